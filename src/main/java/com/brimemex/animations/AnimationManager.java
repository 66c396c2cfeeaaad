/*
 * Runs view-swap transitions between an outgoing and an incoming View. The two static flips turn
 * the views around the vertical axis one after the other. The two slides move them across the
 * screen at the same time, and they need an instance because they read the width taken from the
 * Display once at construction. A helper paints a bitmap of one view onto another. Each transition
 * ends by making the outgoing view GONE, and the flips make both views opaque and VISIBLE when
 * their animations start, so a view hidden by one transition can come back in a later one.
 */
package com.brimemex.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brimemex.utils.io.BitmapsManager;

public class AnimationManager {

	/**
	 * Display width in pixels, read once in the constructor and not refreshed afterwards; each
	 * slide moves its views by exactly this distance.
	 */
	private int screenWidth;
	
	public AnimationManager(Display display){
		Point size = new Point();
		display.getSize(size);
		this.screenWidth=size.x;
	}
	/**
	 * Out turns from 0 to 90 degrees, then in turns from -90 to 0, so the whole flip lasts twice
	 * duration (300 ms gives 600 ms).
	 */
	public static void doRightflipAnimation(final View out, final View in, int duration) {
		// Resetting X to 0 puts both views in the same spot, so in appears where out was even if
		// an earlier slide left a translation.
		out.setX(0);
		in.setX(0);
		ObjectAnimator xr1;
		final ObjectAnimator xr2 = ObjectAnimator.ofFloat(out,
				"rotationY", 0, 90);
		xr1 = ObjectAnimator.ofFloat(in,
				"rotationY", -90, 0);
		xr1.addListener(new Animator.AnimatorListener() {

			public void onAnimationStart(Animator animation) {
				in.setAlpha(1);
				in.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animator animation) {

			}

			public void onAnimationEnd(Animator animation) {
			}

			public void onAnimationCancel(Animator animation) {

			}

		});
		
		xr2.addListener(new Animator.AnimatorListener() {

			public void onAnimationStart(Animator animation) {
				out.setAlpha(1);
				out.setVisibility(View.VISIBLE);
				// Hides in while out is still turning, because both views now overlap; the start
				// callback of in's animator makes it opaque again.
				in.setAlpha(0);
			}

			public void onAnimationRepeat(Animator animation) {

			}

			public void onAnimationEnd(Animator animation) {
				out.setVisibility(View.GONE);
			}

			public void onAnimationCancel(Animator animation) {

			}

		});

		xr1.setDuration(duration);
		xr2.setDuration(duration);
		xr1.setInterpolator(new AccelerateDecelerateInterpolator());
		xr2.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimatorSet set1 = new AnimatorSet();
		// before() chains the animators so in only starts turning once out is edge-on at 90
		// degrees and has been set to GONE.
		set1.play(xr2).before(xr1);
		set1.start();
	}

	/**
	 * Mirror of doRightflipAnimation: out turns from 0 to -90 and in from 90 to 0, so the turn
	 * goes the other way.
	 */
	public static void doLeftflipAnimation(final View out, final View in, int duration) {
		out.setX(0);
		in.setX(0);
		final ObjectAnimator xr2 = ObjectAnimator.ofFloat(out, "rotationY", 0,
				-90);
		ObjectAnimator xr1 = ObjectAnimator
				.ofFloat(in, "rotationY", 90, 0);
		xr1.addListener(new Animator.AnimatorListener() {

			public void onAnimationStart(Animator animation) {
				in.setAlpha(1);
				in.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animator animation) {

			}

			public void onAnimationEnd(Animator animation) {
			}

			public void onAnimationCancel(Animator animation) {

			}

		});
		xr2.addListener(new Animator.AnimatorListener() {

			public void onAnimationStart(Animator animation) {
				out.setAlpha(1);
				out.setVisibility(View.VISIBLE);
				in.setAlpha(0);
			}

			public void onAnimationRepeat(Animator animation) {

			}

			public void onAnimationEnd(Animator animation) {
				out.setVisibility(View.GONE);
			}

			public void onAnimationCancel(Animator animation) {

			}

		});

		xr1.setDuration(duration);
		xr2.setDuration(duration);
		xr1.setInterpolator(new AccelerateDecelerateInterpolator());
		xr2.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimatorSet set1 = new AnimatorSet();
		set1.play(xr2).before(xr1);
		set1.start();
	}
	/**
	 * Out leaves past the left edge while in enters from the right, both over duration; with
	 * screenWidth 1080, out goes from translationX 0 to -1080 and in from 1080 to 0.
	 */
	public void slideLeft(final View out, final View in, int duration, boolean fadeEffect) {
		in.setAlpha(0);
		AnimatorSet setIn = new AnimatorSet();
		AnimatorSet setOut = new AnimatorSet();
		out.setX(0);
		ObjectAnimator xr2 = ObjectAnimator.ofFloat(out,
				"translationX", 0, -screenWidth);
		ObjectAnimator xr1 = ObjectAnimator.ofFloat(in,
				"translationX", screenWidth, 0);
		setOut.play(xr2);
		setIn.play(xr1);
		xr1.setDuration(duration);
		xr2.setDuration(duration);
		
		// With fadeEffect, each slide is paired with an alpha animation between 1 and 0.3 of the
		// same length, played together in the same set.
		if(fadeEffect){
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(out,
					"alpha", 1, 0.3f);
			ObjectAnimator fadeIn = ObjectAnimator.ofFloat(in, "alpha", 0.3f, 1);
			fadeOut.setDuration(duration);
			fadeIn.setDuration(duration);
			setOut.play(xr2).with(fadeOut);
			setIn.play(xr1).with(fadeIn);
			out.setAlpha(0);
		}
		
		setOut.addListener(new Animator.AnimatorListener() {

			public void onAnimationStart(Animator animation) {
				out.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animator animation) {
				out.setVisibility(View.VISIBLE);
			}

			// End and cancel both leave out transparent and GONE, so a caller that reuses out must
			// restore its alpha and visibility.
			public void onAnimationEnd(Animator animation) {
				out.setAlpha(0);
				out.setVisibility(View.GONE);
			}

			public void onAnimationCancel(Animator animation) {
				out.setAlpha(0);
				out.setVisibility(View.GONE);
			}
			

		});
		
		setIn.addListener(new Animator.AnimatorListener() {

			public void onAnimationStart(Animator animation) {
				in.setAlpha(1);
			}

			public void onAnimationRepeat(Animator animation) {

			}

			public void onAnimationEnd(Animator animation) {
			}

			public void onAnimationCancel(Animator animation) {

			}

		});
		
		// The sets are started separately and not chained, so both slides run at the same time.
		setOut.start();
		setIn.start();

		
	}

	/**
	 * Mirror of slideLeft: out moves from 0 to screenWidth and in from -screenWidth to 0.
	 */
	public void slideRight(final View out, final View in, int duration, boolean fadeEffect) {
		in.setAlpha(0);
		AnimatorSet setIn = new AnimatorSet();
		AnimatorSet setOut = new AnimatorSet();
		out.setX(0);
		ObjectAnimator xr2 = ObjectAnimator.ofFloat(out,
				"translationX", 0, screenWidth);
		ObjectAnimator xr1 = ObjectAnimator.ofFloat(in,
				"translationX", -screenWidth, 0);
		setOut.play(xr2);
		setIn.play(xr1);
		xr1.setDuration(duration);
		xr2.setDuration(duration);
		
		if(fadeEffect){
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(out,
					"alpha", 1, 0.3f);
			ObjectAnimator fadeIn = ObjectAnimator.ofFloat(in, "alpha", 0.3f, 1);
			fadeOut.setDuration(duration);
			fadeIn.setDuration(duration);
			setOut.play(xr2).with(fadeOut);
			setIn.play(xr1).with(fadeIn);
			out.setAlpha(0);
		}
		
		setOut.addListener(new Animator.AnimatorListener() {

			public void onAnimationStart(Animator animation) {
				out.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animator animation) {
				out.setVisibility(View.VISIBLE);
			}

			public void onAnimationEnd(Animator animation) {
				out.setAlpha(0);
				out.setVisibility(View.GONE);
			}

			public void onAnimationCancel(Animator animation) {
				out.setAlpha(0);
				out.setVisibility(View.GONE);
			}
			

		});
		
		setIn.addListener(new Animator.AnimatorListener() {

			public void onAnimationStart(Animator animation) {
				in.setAlpha(1);
			}

			public void onAnimationRepeat(Animator animation) {

			}

			public void onAnimationEnd(Animator animation) {
			}

			public void onAnimationCancel(Animator animation) {

			}

		});
		
		setOut.start();
		setIn.start();

		
	}
	/**
	 * Draws a bitmap of tocContent as outView's background and returns that same outView, now
	 * VISIBLE. The lint suppression covers setBackground, which is only reached on API 16 and up;
	 * older versions take setBackgroundDrawable.
	 */
	@SuppressLint("NewApi")
	public static View prepareFlipOutView(Resources res, View tocContent, View outView){
		Bitmap bm=BitmapsManager.createBitmap(tocContent);
		outView.setVisibility(View.VISIBLE);
		if(Build.VERSION.SDK_INT<16)
			outView.setBackgroundDrawable(new BitmapDrawable(res, bm));
		else
			outView.setBackground(new BitmapDrawable(res, bm));
		return outView;
	}
}
