// Stand-in for the Google Play Licensing Verification Library (not served by any registry).
// There is no Google Play here, so every check is refused: checkAccess always answers
// dontAllow(Policy.NOT_LICENSED), posted on the main looper as an asynchronous answer would be.
// No key or setting allows; answerRetryForTest(true) only changes the refusal reason to RETRY.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

	private static boolean answerRetry;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The key is never decoded, so an invalid key does not throw IllegalArgumentException as it
	 * does in the library.
	 */
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	/** For a test's own call: later refusals give Policy.RETRY instead of Policy.NOT_LICENSED. */
	public static void answerRetryForTest(boolean retry) {
		answerRetry = retry;
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		final int reason = answerRetry ? Policy.RETRY : Policy.NOT_LICENSED;
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow(reason);
			}
		});
	}

	/** Drops an answer that has not been delivered yet. */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
