// Stand-in for the Google Play Licensing Verification Library (not served by any registry):
// the Policy type with the int answer codes LicenseCheckerCallback receives.
package com.google.android.vending.licensing;

/**
 * It has no allowAccess or processServerResponse, unlike the library's Policy.
 */
public interface Policy {

	int LICENSED = 0x0100;
	int NOT_LICENSED = 0x0231;
	int RETRY = 0x0123;
}
