/*
 * Reads the UserGuideViewController section of the shared behavior object through HeaderBehavior
 * and adds nothing of its own.
 */
package com.brimemex.appbehavior;

public class UserGuideBehaviour extends HeaderBehavior {
	
	public static final String USER_GUIDE = "UserGuideViewController";
	
	public UserGuideBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehavioralFileObject, USER_GUIDE);
	}

}
