/*
 * Header settings for the support screen, loaded by HeaderBehavior from the
 * "SupportViewController" section of the shared behavioral object.
 */
package com.brimemex.appbehavior;

public class SupportBehaviour extends HeaderBehavior {

	public final static String SUPPORT_CONTROLLER = "SupportViewController";

	public SupportBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehavioralFileObject, SUPPORT_CONTROLLER);
	}

}
