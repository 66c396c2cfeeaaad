// Stand-in for the Google Play Licensing Verification Library (not served by any registry):
// the callback with int reason codes (see Policy).
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
