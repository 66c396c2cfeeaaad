/*
 * Builds a two-stage flip between a ViewAnimator's children and starts it. flipTransition creates
 * two FlipAnimation instances. The outgoing child turns from flat to edge-on. The incoming child
 * turns from edge-on on the opposite side back to flat, and its start is delayed so it begins as
 * the first half ends. FlipAnimation gets the view's size in initialize and then builds each
 * frame's matrix in applyTransformation.
 */
package com.brimemex.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * Card flip between the children of a ViewAnimator: the shown child turns edge-on around its
 * vertical centre line, then the next one turns in from the other side.
 */
public class AnimationFactory {

	public static enum FlipDirection {
		LEFT_RIGHT, RIGHT_LEFT
	}

	/**
	 * Length of each half in milliseconds, so a whole flip takes 500 ms.
	 */
	private static final int HALF_FLIP_DURATION = 250;

	/**
	 * LEFT_RIGHT moves to the next child, RIGHT_LEFT to the previous one, turning the other way.
	 */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
		// The sign sets which way the cards turn: LEFT_RIGHT turns the outgoing child to +90 and
		// brings the incoming one in from -90, and RIGHT_LEFT mirrors both.
		float degrees = dir == FlipDirection.LEFT_RIGHT ? 90 : -90;

		Animation outFlip = new FlipAnimation(0, degrees);
		outFlip.setDuration(HALF_FLIP_DURATION);
		// Accelerating out and decelerating in makes the turn fastest at the edge-on moment, where
		// the two halves meet.
		outFlip.setInterpolator(new AccelerateInterpolator());

		// The incoming child starts edge-on and waits until the outgoing one has turned away.
		Animation inFlip = new FlipAnimation(-degrees, 0);
		inFlip.setDuration(HALF_FLIP_DURATION);
		inFlip.setStartOffset(HALF_FLIP_DURATION);
		inFlip.setInterpolator(new DecelerateInterpolator());

		// Both animations must be set before showNext or showPrevious, because the ViewAnimator
		// applies them during the change of child.
		viewAnimator.setOutAnimation(outFlip);
		viewAnimator.setInAnimation(inFlip);
		if (dir == FlipDirection.LEFT_RIGHT)
			viewAnimator.showNext();
		else
			viewAnimator.showPrevious();
	}

	/** Rotation about the Y axis through the view's centre, with camera perspective. */
	private static class FlipAnimation extends Animation {
		private final float fromDegrees;
		private final float toDegrees;
		private float centerX;
		private float centerY;
		private Camera camera;

		FlipAnimation(float fromDegrees, float toDegrees) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The rotation axis is the vertical line through the view's centre, for example x =
			// 150 for a 300 px wide view.
			centerX = width / 2f;
			centerY = height / 2f;
			// The Camera is created here rather than in the constructor, so it exists only once
			// the animation has been given a size.
			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear between the two angles by interpolated time; for 0 to 90 at time 0.5 this
			// gives 45 degrees.
			float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
			Matrix matrix = t.getMatrix();
			camera.save();
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			// Restoring the camera keeps its rotation from building up across frames.
			camera.restore();
			// The camera rotates about the origin, so the centre is moved to the origin first and
			// moved back afterwards, turning the view about its own centre.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
