package com.brimemex.general_surgery_apocketcards;

/**
 * Callback invoked when a backup restore has happened.
 */
public interface onBackupRestoreCall {

	/**
	 * Takes no arguments and returns nothing, so no restore details are passed.
	 */
	void onBackupRestore();
}
