/*
 * A DialogFragment that builds an AlertDialog with an optional message, a title and up to two
 * buttons. Each button runs its Callback with no arguments and ignores the result. Constructors
 * and setters only store state, and onCreateDialog reads it when the fragment creates its dialog.
 * Changes made after that point show only the next time the dialog is created. If the dialog is
 * cancelled, CancelCallback runs, or NegativeCallback when no cancel callback is set. show() adds
 * the fragment through a transaction the caller supplies.
 */
package com.brimemex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MessageAlertDialog  extends DialogFragment{
	/**
	 * An empty string means no message. It must not be null, because onCreateDialog calls equals
	 * on it.
	 */
	private String Message = "";
	private String PositiveButtonText;
	private String NegativeButtonText;
	private Callback PositiveCallback;
	private Callback NegativeCallback;
	private Callback CancelCallback;
	/**
	 * Both flags default to false. With the no-argument or message-only constructor, no buttons
	 * appear unless setPositiveButton or setNegativeButton turns them on.
	 */
	private boolean PositiveButton;
	private boolean NegativeButton;
	/**
	 *  title of dialog
	 */
	private String title; 
	
	public MessageAlertDialog() {
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
	}

	public MessageAlertDialog(String Message) {
		this.Message = Message;
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
	}

	/**
	 * Shows only the positive button. The negative flag stays false even if a NegativeCallback is
	 * set later.
	 */
	public MessageAlertDialog(String Message, Callback PositiveCallback) {
		this.Message = Message;
		this.PositiveCallback = PositiveCallback;
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
		PositiveButton = true;
		NegativeButton = false;
	}

	/**
	 * Both buttons are shown. Cancelling falls back to NegativeCallback because CancelCallback
	 * stays null.
	 */
	public MessageAlertDialog(String Message, final Callback PositiveCallback, final Callback NegativeCallback) {
		this.Message = Message;
		this.PositiveCallback = PositiveCallback;
		this.NegativeCallback = NegativeCallback;
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
		PositiveButton = true;
		NegativeButton = true;
	}

	public MessageAlertDialog(String Message, final Callback PositiveCallback, final Callback NegativeCallback,
			Callback CancelCallback) {
		this.Message = Message;
		this.PositiveCallback = PositiveCallback;
		this.NegativeCallback = NegativeCallback;
		this.CancelCallback = CancelCallback;
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
		PositiveButton = true;
		NegativeButton = true;
	}

	/**
	 * Returns the commit identifier. With allowStateLost true, the commit does not throw after the
	 * activity state is saved, but the added fragment may be lost if that state is restored.
	 */
	public int show(FragmentTransaction transaction, String tag, boolean allowStateLost) {
		transaction.add(this, tag);
		if (allowStateLost) return transaction.commitAllowingStateLoss();
		return transaction.commit();
	}

	public String getPositiveButtonText() {
		return PositiveButtonText;
	}

	public void setPositiveButtonText(String positiveButtonText) {
		PositiveButtonText = positiveButtonText;
	}

	public String getNegativeButtonText() {
		return NegativeButtonText;
	}

	public void setNegativeButtonText(String navigateButtonText) {
		NegativeButtonText = navigateButtonText;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// For example, with only NegativeCallback set, cancelling runs it. With both set, only
		// CancelCallback runs. With neither, nothing runs.
		if (CancelCallback == null) { 
			if (NegativeCallback != null) NegativeCallback.callback();
		}
		else CancelCallback.callback();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The dialog returned by onCreateDialog already exists here, so these flags act on it.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		// Calling setMessage("") before creation leaves the dialog without a message area.
		if (!Message.equals("")) builder.setMessage(Message);
		if(PositiveButton) builder.setPositiveButton(PositiveButtonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// A null callback makes the button just close the dialog.
				if (PositiveCallback != null) PositiveCallback.callback();
			}
		});
		if (NegativeButton) builder.setNegativeButton(NegativeButtonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (NegativeCallback != null) NegativeCallback.callback();
			}
		});
		builder.setTitle(title);
		// Create the AlertDialog object and return it
		return builder.create();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isNegativeButton() {
		return NegativeButton;
	}

	/**
	 * Only read in onCreateDialog, so call this before the fragment is shown.
	 */
	public void setNegativeButton(boolean negativeButton) {
		NegativeButton = negativeButton;
	}

	public boolean isPositiveButton() {
		return PositiveButton;
	}

	public void setPositiveButton(boolean positiveButton) {
		PositiveButton = positiveButton;
	}

	public Callback getPositiveCallback() {
		return PositiveCallback;
	}

	public void setPositiveCallback(Callback positiveCallback) {
		PositiveCallback = positiveCallback;
	}

	public Callback getNegativeCallback() {
		return NegativeCallback;
	}

	public void setNegativeCallback(Callback negativeCallback) {
		NegativeCallback = negativeCallback;
	}

	public String getMessage() {
		return Message;
	}

	/**
	 * Same rule as the field: pass an empty string, not null, to show no message.
	 */
	public void setMessage(String message) {
		Message = message;
	}

	public Callback getCancelCallback() {
		return CancelCallback;
	}

	public void setCancelCallback(Callback cancelCallback) {
		CancelCallback = cancelCallback;
	}
}
