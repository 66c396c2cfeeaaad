package com.brimemex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * AlertDialog that, when contentAsHtml is set, shows the page at htmlPage in a WebView instead of
 * a text message.
 */
public class CustomDialog extends AlertDialog implements View.OnClickListener{
		private Context context;
		private WebView webview;
		private boolean contentAsHtml;
		/**
		 * bgColor, dialogRadius and dialogStroke are only stored and returned in this class.
		 */
		private int[] bgColor;
		private int[] dialogRadius;
		private int[] dialogStroke;
		private String htmlPage;
		
		/**
		 * to create a custom dialog object with a Context
		 * @param context to create dialog
		 */
		public CustomDialog(Context context) {
			super(context);
			this.context = context;
			// Touching outside the dialog does not dismiss it.
			setCanceledOnTouchOutside(false);
		}
		
		/**
		 * to set Content as Html Page or not
		 * @param contentAsHtml boolean field if set true use html as content
		 * don't use setMessage method 
		 */
		public void setContentAsHtml(boolean contentAsHtml) {
			this.contentAsHtml = contentAsHtml;
		}
		
		/* (non-Javadoc)
		 * @see android.app.AlertDialog#onCreate(android.os.Bundle)
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
		/* (non-Javadoc)
		 * @see android.app.AlertDialog#onContentChanged()
		 */
		@Override
		public void onContentChanged() {
			super.onContentChanged();
		}
		
		/* (non-Javadoc)
		 * @see android.app.AlertDialog#show()
		 */
		@Override
		public void show() {
			// The WebView is built on the first show() and reused afterwards. This must
			// happen before super.show().
			if (contentAsHtml) {
				setMessage(null);
				if (webview == null) {
					// Full width, height 0 with weight 5, so the height comes from the weight within a
					// LinearLayout parent.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,5);
					webview = new WebView(context);  
					webview.setLayoutParams(param);
					this.setView(webview);
				}
				// htmlPage is passed to loadUrl, so it must be a URL rather than markup. It must
				// be set before show().
				webview.loadUrl(htmlPage);
			}
			super.show();
		}
		
		@Override
		public void onClick(View v) {
			
		}
		
		/**
		 * @return if content is html page
		 */
		public boolean isContentAsHtml() {
			return contentAsHtml;
		}

		public int[] getBgColor() {
			return bgColor;
		}

		public void setBgColor(int[] bgColor) {
			this.bgColor = bgColor;
		}

		public int[] getDialogRadius() {
			return dialogRadius;
		}
		
		public int[] getDialogStroke() {
			return dialogStroke;
		}

		public void setDialogRadius(int[] dialogRadius) {
			this.dialogRadius = dialogRadius;
		}
		
		public void setDialogStroke(int[] dialogStroke) {
			this.dialogStroke = dialogStroke;
		}

		public String getHtmlPage() {
			return htmlPage;
		}

		public void setHtmlPage(String htmlPage) {
			this.htmlPage = htmlPage;
		}
	}
