/*
 * Builds four horizontal slide animations for swapping views, each lasting 400 ms. Distances are
 * fractions of the parent's width, so 1.0 means one full parent width. Each call returns a new
 * instance.
 */
package com.brimemex.general_surgery_apocketcards;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class ViewAnimation {

	// The below functions obtain animations for view one to animate to left
	// while other comes
	// in from the right.
	public final static Animation outtoLeftAnimation() {

		// Moves from the current position (0) to one parent width left (-1.0), leaving y
		// unchanged.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		outtoLeft.setDuration(400);

		return outtoLeft;

	}


	public final static Animation infromRightAnimation() {

		// Starts one parent width to the right (1.0) and ends in place, pairing with
		// outtoLeftAnimation.
		Animation infromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		infromRight.setDuration(400);

		return infromRight;

	}

	public final static Animation outtoRightAnimation() {

		// Moves from its place to one parent width right, the reverse of infromRightAnimation.
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		outtoRight.setDuration(400);

		return outtoRight;

	}

	public final static Animation infromLeftAnimation() {

		// Starts one parent width to the left and ends in place, pairing with outtoRightAnimation.
		Animation infromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		infromLeft.setDuration(400);

		return infromLeft;

	}
}
