/*
 * Implemented by the hosting activity, which receives the tapped tab's profile id.
 */
package com.brimemex.general_surgery_apocketcards;

interface Tabbarinterface {

	public void tabbaritemclicked(String tag);
}
