/*
 * Closes as soon as it is created and returns RESULT_CANCELED to the caller, with a done value of
 * 0 and the caller's fromWhere echoed back.
 */
package com.brimemex.expansion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 *-----------------------------------------------------------------------------------------------------
 * StartActivity: stand-in for the APK expansion-file download screen. The Google Play download
 * service cannot be reached, so nothing is downloaded: it finishes at once with the result of a
 * failed download ("done" 0, "fromWhere" passed back).
 *-----------------------------------------------------------------------------------------------------
 */
public class StartActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		// When the caller gave no fromWhere, EXP_ONSTART_DETECT is returned instead.
		result.putExtra("fromWhere", getIntent().getIntExtra("fromWhere", Constants.EXP_ONSTART_DETECT));
		result.putExtra("done", 0);
		// The result must be set before finish so that the caller's onActivityResult receives it.
		setResult(RESULT_CANCELED, result);
		finish();
	}// end of onCreate
}// end of StartActivity
