/*
 * One no-argument callback, so the activity gathers whatever state it needs itself.
 */
package com.brimemex.general_surgery_apocketcards;

/**
 * Implemented by the host activity; fragments call it from onStart.
 */
public interface AppResumeListener {
	public void onAppResume();
}
