/*
 * Shows a dialog with one button, filled from intent extras, and returns a result to the caller.
 * By default the title, message and button text come as string resource ids. When "iscustom" is
 * true they come as literal strings instead. Pressing the button sets result code 1 with "result"
 * true and finishes. In custom mode a "forWhich" of 1 finishes without setting a result.
 */
package com.brimemex.general_surgery_apocketcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class OneButtonDialogActivity extends Activity {

	Intent intent;
	int alerttypecode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_btn_dialog);
		intent = getIntent();

		// In the default mode every id extra must be present; a missing one gives 0, and
		// getString(0) throws.
		boolean iscustom = intent.getBooleanExtra("iscustom", false);

		if (!iscustom) {
			((TextView) findViewById(R.id.title)).setText(getString(intent
					.getIntExtra("title", 0)));
			((TextView) findViewById(R.id.message)).setText(getString(intent
					.getIntExtra("message", 0)));
			((TextView) findViewById(R.id.positiveButton)).setText(getString(intent
					.getIntExtra("positiveButton", 0)));

			((TextView) findViewById(R.id.positiveButton))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The received intent is reused as the result data, so the caller gets
							// its own extras back plus "result".
							intent.putExtra("result", true);
							setResult(1, intent);
							finish();

						}
					});
		}

		else {
			((TextView) findViewById(R.id.title)).setText(intent
					.getStringExtra("title"));
			((TextView) findViewById(R.id.message)).setText(intent
					.getStringExtra("message"));
			((TextView) findViewById(R.id.positiveButton)).setText(intent
					.getStringExtra("positiveButton"));

			((TextView) findViewById(R.id.positiveButton))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// A missing "forWhich" reads as 0 and takes the default branch.
							switch (intent.getIntExtra("forWhich", 0)) {
							case 1:

								finish();

								break;

							default:
								intent.putExtra("result", true);
								setResult(1, intent);
								finish();

								break;
							}

						}
					});
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(0);
		finish();
	}
}
