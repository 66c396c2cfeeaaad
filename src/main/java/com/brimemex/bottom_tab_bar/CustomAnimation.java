/*
 * Builds four horizontal slide animations. Each is a TranslateAnimation measured in multiples of
 * the animated view's own width, with no vertical movement. The out variants move a view from its
 * place to one width off to the left or right, and the in variants bring it back from one width
 * off, so outtoLeft paired with infromRight slides content leftwards.
 */
package com.brimemex.bottom_tab_bar;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class CustomAnimation {

	public static Animation outtoLeftAnimation() {

		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		// All four use 500 ms, so a paired in and out animation finishes together.
		outtoLeft.setDuration(500);
		return outtoLeft;
	}

	public static Animation infromRightAnimation() {
		Animation infromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		infromRight.setDuration(500);
		return infromRight;
	}

	public static Animation outtoRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				+1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		outtoRight.setDuration(500);
		return outtoRight;
	}

	public static Animation infromLeftAnimation() {
		Animation infromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		infromLeft.setDuration(500);
		return infromLeft;
	}

}
