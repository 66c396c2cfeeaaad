/*
 * Shows the login page in a WebView and watches the addresses it navigates to. Navigations to the
 * DocCheck answer address never load; shouldOverrideUrlLoading turns them into a result. A success
 * sets the result and finishes. A failure opens a dialog from DocCheckBehavior, whose callbacks
 * either reload the login page or cancel. Until the first page finishes loading, only the logo is
 * visible.
 */
package com.brimemex.general_surgery_apocketcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.DocCheckBehavior;
import com.brimemex.appbehavior.DocCheckConstants;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.utils.io.LogCatManager;

/**
 * DocCheck sign-in for medical professionals. Shows the DocCheck login page
 * (https://login.doccheck.com/code/countryCode/loginId/templateName/) in a WebView; the page sends
 * its answer to a doccheck://login... address: a successful sign-in ends this activity with RESULT_OK
 * and LOGIN_RESULT true, a failed one ("result=failed") shows the loginFailedPopUp. Back leaves it
 * with RESULT_CANCELED.
 */
public class DocCheckLogin extends Activity {

	/**
	 * Result extra key, set to true on RESULT_OK.
	 */
	public static final String LOGIN_RESULT = "LOGIN_RESULT";

	private ImageView imgDC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_datacheck);
		imgDC = (ImageView) findViewById(R.id.imgDC);
		imgDC.setImageResource(R.drawable.imgdokcheck);

		Intent intent = getIntent();
		// The URL is built from three intent extras in that order; a missing extra is concatenated
		// as the text null.
		final String loginUrl = Constants.APDocCheckLoginUrl + "/code/"
				+ intent.getStringExtra(DocCheckConstants.CONST_COUNTRYCODE) + "/"
				+ intent.getStringExtra(DocCheckConstants.CONST_LOGINID) + "/"
				+ intent.getStringExtra(DocCheckConstants.CONST_TEMPLATENAME) + "/";

		// The DocCheck logo stays until the login page has loaded.
		WebView webView = new WebView(this);
		webView.setVisibility(View.INVISIBLE);
		// JavaScript is enabled for the login page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The failure check must come before the general one, because a failed answer also
				// starts with the answer prefix and would otherwise finish as a success.
				if (url.startsWith(Constants.APDocCheckLoginProtocol + "://"
						+ Constants.APDocCheckLoginAction) && url.contains("result=failed")) {
					showLoginFailed(view, loginUrl);
					// Returning true keeps the WebView from loading the custom-scheme address.
					return true;
				}
				if (url.startsWith(Constants.APDocCheckLoginProtocol + "://"
						+ Constants.APDocCheckLoginAction)) {
					Intent result = new Intent();
					result.putExtra(LOGIN_RESULT, true);
					setResult(RESULT_OK, result);
					finish();
					return true;
				}
				// All other addresses load normally inside the WebView.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every page load, including reloads after a failure; once the logo is
				// gone it stays hidden.
				imgDC.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}
		});
		// The WebView is added over the inflated layout, so the logo underneath shows until
		// onPageFinished.
		addContentView(webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl(loginUrl);
	}

	/** The section's loginFailedPopUp: [1] signs in again, [0] leaves with RESULT_CANCELED. */
	private void showLoginFailed(final WebView webView, final String loginUrl) {
		try {
			MessageDialog failed = new DocCheckBehavior().getFailedDialog();
			// The first callback reloads the original login URL in the same WebView. The second
			// cancels and finishes.
			MessageAlertDialog dialog = new MessageAlertDialog(failed.getMessage(), new Callback() {
				@Override
				public Object callback(Object... params) {
					webView.loadUrl(loginUrl);
					return null;
				}
			}, new Callback() {
				@Override
				public Object callback(Object... params) {
					setResult(RESULT_CANCELED);
					finish();
					return null;
				}
			});
			dialog.setTitle(failed.getTitle());
			// The captions need at least two entries; index 1 labels the retry button and index 0
			// the cancel button.
			dialog.setPositiveButtonText(failed.getButtonText()[1]);
			dialog.setNegativeButtonText(failed.getButtonText()[0]);
			dialog.show(getFragmentManager(), "docCheckFailed");
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			// When the dialog cannot be built, the activity closes without setting a result, so
			// the caller receives RESULT_CANCELED.
			finish();
		}
	}
}
