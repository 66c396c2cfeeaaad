/*
 * Builds a HeaderBehavior from the "WhyToBecomeMemberInfo" block of the shared
 * Constants.BehavioralFileObject. ExpandCollapseImg is not read from JSON here, so it stays null
 * until setExpandCollapseImg is called.
 */
package com.brimemex.appbehavior;

import android.content.Context;

public class MemberBehavior extends HeaderBehavior {
	public static final String Member = "WhyToBecomeMemberInfo";
	public static final String EXPAND_COLLAPSE_IMG = "expandCollapseImg";
	private String ExpandCollapseImg;

	public MemberBehavior(Context context) throws ResourceNotFoundOrCorruptException {
		super(Constants.BehavioralFileObject, Member);
	}

	public String getExpandCollapseImg() {
		return ExpandCollapseImg;
	}

	public void setExpandCollapseImg(String expandCollapseImg) {
		ExpandCollapseImg = expandCollapseImg;
	}
}
