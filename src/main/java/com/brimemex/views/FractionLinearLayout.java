/*
 * The getter and setter pair lets ObjectAnimator animate by fraction, converting with the current
 * width on every call.
 */
package com.brimemex.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * LinearLayout with the animatable property "fractionTranslationX": translationX as a share of
 * the view's width (1 = one full width to the right).
 */
public class FractionLinearLayout extends LinearLayout {

    public FractionLinearLayout(Context context) {
        super(context);
    }

    public float getFractionTranslationX() {
        int width = getWidth();
        // Before layout the width is 0, so the getter returns 0 instead of dividing by zero, and
        // the setter moves nothing.
        return width == 0 ? 0f : getTranslationX() / width;
    }

    public void setFractionTranslationX(float fraction) {
        setTranslationX(fraction * getWidth());
    }
}
