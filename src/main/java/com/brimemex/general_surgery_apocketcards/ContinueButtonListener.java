/*
 * One callback whose varargs carry whatever values the caller hands on to the activity.
 */
package com.brimemex.general_surgery_apocketcards;

/**
 * Implemented by the host activity; the splash screen calls it when it is done or continue is
 * pressed.
 */
public interface ContinueButtonListener {
	public void onContinueButtonListener(Object... val);
}
