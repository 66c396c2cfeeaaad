package com.brimemex.general_surgery_apocketcards;

import android.os.Handler;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

/**
 * Forwards license check results to MainActivity.
 */
public class MyLicenseCheckerCallback implements LicenseCheckerCallback {
	
	MainActivity mainActivity;
	LicensingConstants licensingCon;
	Handler mHandler;

	public MyLicenseCheckerCallback(MainActivity mainActivity) {

		this.mainActivity = mainActivity;

		licensingCon = new LicensingConstants();

	}

	public void allow(int policyReason) {

		// Results can arrive after the activity has started finishing. In that case the UI is left
		// alone.
		if (mainActivity.isFinishing()) {

			return;

		}

		// Should allow user access.

		mainActivity.displayResult("Access granted!", 1);

	}

	/**
	 * Neither user nor device is allowed access.
	 */

	public void dontAllow(int policyReason) {

		// displayDialog receives true only when the reason is Policy.RETRY.
		if (mainActivity.isFinishing()) {

			return;

		}

		// Should not allow access. In most cases, the

		// app should assume the user has access unless it

		// encounters this. If it does, the app should inform

		// the user of their unlicensed ways and then either

		// shut down the app or limit the user to a predetermined

		// set of free functions

		mainActivity.displayDialog(policyReason == Policy.RETRY);

	}

	public void applicationError(int errorCode) {

		if (mainActivity.isFinishing()) {

			return;

		}

		// This is a polite way of saying the developer made a mistake

		// while setting up or calling the license checker library.

		// Please check the logs for error messages. If you are seeing this

		// error, your application code must be fixed before publishing

		// your application.

		String result = String.format(mainActivity.licenseDialogBehavior
				.getErrorMsg(), errorCode);

		// getErrorMsg() is used as a format string and must take one integer, the error code. The
		// result is shown with code 2, then displayDialog gets true only for error code 291.
		mainActivity.displayResult(result, 2);

		mainActivity.displayDialog(errorCode == 291);

	}

}
