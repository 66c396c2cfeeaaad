/*
 * Animatable property that gives translationX as a fraction of view width: 0.5 on a 400 px view
 * means 200 px. At zero width, get returns 0 and set uses Float.MAX_VALUE.
 */
package com.brimemex.animations;

import android.util.Property;
import android.view.View;

public class FractionXProperty extends Property<View, Float> {

	public FractionXProperty() {
		super(Float.class, "fractionX");
	}

	@Override
	public Float get(View view) {
		int width = view.getWidth();
		if(width==0)
			return 0f;
		return view.getTranslationX() / (float)width;
	}

	@Override
	public void set(View view, Float value) {
		int width = view.getWidth();
		view.setTranslationX(width > 0 ? value.floatValue() * width : Float.MAX_VALUE);
	}

}
