/*
 * Holds the twelve texts shown by the license-check dialogs. The full constructor passes each text
 * through Html.fromHtml and keeps only the plain string, which strips tags and styling. The empty
 * constructor leaves every field null until the setters fill it. The setters store their text as
 * given, with no HTML conversion, so markup passed to a setter stays in the string. ErrorMsg can
 * only be set through the full constructor.
 */
package com.brimemex.appbehavior;

import android.text.Html;

public class LicenseDialogBehavior {
	private String CheckLicense;
	private String CheckingLicense;
	private String SorryText;
	private String DontAllowText;
	private String AllowText;
	private String ErrorMsg;

	private String Title;
	private String Body;
	private String RetryBody;

	private String BuyText;
	private String RetryText;
	private String QuitText;

	public LicenseDialogBehavior() {

	}

	/**
	 * The parameter order differs from the order in which the fields are declared: title, body and
	 * retry body come before the buy, retry and quit labels.
	 */
	public LicenseDialogBehavior(String checkLicense, String checkingLicense,
			String sorryText, String dontAllowText, String allowText,
			String errorMsg, String title, String body, String retryBody,
			String buyText, String retryText, String quitText) {
		// toString drops the spans that fromHtml builds, so "<b>Buy</b>" becomes plain "Buy" and
		// the bold is lost.
		CheckingLicense = Html.fromHtml(checkingLicense).toString();
		CheckLicense = Html.fromHtml(checkLicense).toString();
		SorryText = Html.fromHtml(sorryText).toString();
		DontAllowText = Html.fromHtml(dontAllowText).toString();
		AllowText = Html.fromHtml(allowText).toString();
		ErrorMsg = Html.fromHtml(errorMsg).toString();
		Title = Html.fromHtml(title).toString();
		Body = Html.fromHtml(body).toString();
		RetryBody = Html.fromHtml(retryBody).toString();
		BuyText = Html.fromHtml(buyText).toString();
		RetryText = Html.fromHtml(retryText).toString();
		QuitText = Html.fromHtml(quitText).toString();

	}

	public String getCheckLicense() {
		return CheckLicense;
	}

	public String getCheckingLicense() {
		return CheckingLicense;
	}

	public String getSorryText() {
		return SorryText;
	}

	public String getDontAllowText() {
		return DontAllowText;
	}

	public String getAllowText() {
		return AllowText;
	}

	public String getTitle() {
		return Title;
	}

	public String getBody() {
		return Body;
	}

	public String getRetryBody() {
		return RetryBody;
	}

	public String getBuyText() {
		return BuyText;
	}

	public String getRetryText() {
		return RetryText;
	}

	public String getQuitText() {
		return QuitText;
	}

	/**
	 * This stores the text as is, unlike the constructor, so markup is not converted here.
	 */
	public void setCheckLicense(String checkLicense) {
		CheckLicense = checkLicense;
	}

	public void setCheckingLicense(String checkingLicense) {
		CheckingLicense = checkingLicense;
	}

	public void setSorryText(String sorryText) {
		SorryText = sorryText;
	}

	public void setDontAllowText(String dontAllowText) {
		DontAllowText = dontAllowText;
	}

	public void setAllowText(String allowText) {
		AllowText = allowText;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setBody(String body) {
		Body = body;
	}

	public void setRetryBody(String retryBody) {
		RetryBody = retryBody;
	}

	public void setBuyText(String buyText) {
		BuyText = buyText;
	}

	public void setRetryText(String retryText) {
		RetryText = retryText;
	}

	public void setQuitText(String quitText) {
		QuitText = quitText;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}
}
