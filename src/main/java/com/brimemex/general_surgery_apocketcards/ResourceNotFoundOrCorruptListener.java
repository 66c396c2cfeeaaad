/*
 * A callback whose variable-length Object arguments let each caller choose what details to pass.
 */
package com.brimemex.general_surgery_apocketcards;

public interface ResourceNotFoundOrCorruptListener {

	public void onResourceNotFoundOrCorrupt( Object ... arg );
	
}
