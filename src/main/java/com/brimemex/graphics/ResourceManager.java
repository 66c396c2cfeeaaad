/*
 * Static factories that turn colour arrays into backgrounds. createGradientDrawable is the base
 * every other builder starts from. createRectangleShape adds shape, stroke and corner radii on top
 * of it. The selector builders pair two solid fills, or two colours, into pressed and normal
 * states for a view background or for text.
 */
package com.brimemex.graphics;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Backgrounds built from the colour arrays of the behavioural file (Behavior.getColors): one colour
 * gives a plain fill, more a gradient from top to bottom. Colour pairs for selectors are
 * {normal, pressed}.
 */
public class ResourceManager {

	public static void setDrawable(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	public static void setDrawable(View view, int[] colors) {
		setDrawable(view, createGradientDrawable(colors));
	}

	public static GradientDrawable createGradientDrawable(int[] colors) {
		GradientDrawable drawable;
		// A gradient needs two or more colours, so a single colour goes through setColor instead.
		// For example {red} gives a solid fill, while {red, blue} runs red at the top to blue at
		// the bottom. colors must not be null.
		if (colors.length == 1) {
			drawable = new GradientDrawable();
			drawable.setColor(colors[0]);
		} else {
			drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		}
		return drawable;
	}

	/**
	 * A rectangle of the colours; stroke is {width, colour} or null; cornerRadius in px.
	 */
	public static GradientDrawable createRectangleShape(int[] colors, int[] stroke, int cornerRadius) {
		// Passes null radii so the array overload skips setCornerRadii; the single radius is then
		// applied to all four corners.
		GradientDrawable drawable = createRectangleShape(colors, stroke, (int[]) null);
		drawable.setCornerRadius(cornerRadius);
		return drawable;
	}

	/**
	 * A rectangle of the colours; stroke is {width, colour} or null; cornerRadii (px) are
	 * {top-left, top-right, bottom-right, bottom-left} or null for square corners.
	 */
	public static GradientDrawable createRectangleShape(int[] colors, int[] stroke, int[] cornerRadii) {
		GradientDrawable drawable = createGradientDrawable(colors);
		drawable.setShape(GradientDrawable.RECTANGLE);
		if (stroke != null) {
			// stroke[0] is the width in px and stroke[1] the colour; a shorter array throws
			// ArrayIndexOutOfBoundsException.
			drawable.setStroke(stroke[0], stroke[1]);
		}
		if (cornerRadii != null) {
			// setCornerRadii takes eight floats, an x and a y radius for each corner, so each
			// given radius is used twice to make circular corners. For example {8, 8, 0, 0} rounds
			// only the top edge.
			drawable.setCornerRadii(new float[] {
					cornerRadii[0], cornerRadii[0],
					cornerRadii[1], cornerRadii[1],
					cornerRadii[2], cornerRadii[2],
					cornerRadii[3], cornerRadii[3] });
		}
		return drawable;
	}

	public static StateListDrawable createSelectors(Drawable normal, Drawable pressed) {
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable picks the first entry whose states match. The empty set matches
		// everything, so the pressed entry must be added before it or it would never show.
		states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		states.addState(new int[] {}, normal);
		return states;
	}

	/** colors {normal, pressed}; a single colour is used for both. */
	public static StateListDrawable createSelectors(int[] colors) {
		int pressed = colors.length > 1 ? colors[1] : colors[0];
		// Each state becomes a solid fill; colours past index 1 are ignored. For example {white,
		// grey} gives white normally and grey while pressed.
		return createSelectors(createGradientDrawable(new int[] { colors[0] }),
				createGradientDrawable(new int[] { pressed }));
	}

	/** Text colours {normal, pressed}; a single colour is used for both. */
	public static ColorStateList createSelectorsForTextView(int[] colors) {
		int pressed = colors.length > 1 ? colors[1] : colors[0];
		// The colour array lines up with the state array, so pressed comes first here even though
		// it is second in the input, and colors[0] is the default under the empty set.
		return new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {} },
				new int[] { pressed, colors[0] });
	}
}
