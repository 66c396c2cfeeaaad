/*
 * Shows a full-size splash image inside a layout whose child appearance and disappearance are
 * animated as horizontal slides. A LayoutTransition is attached at construction. When the view is
 * attached to a window, the image view is built and the slide-in and slide-out animators are
 * installed. Both animators move the child by a fraction of its own width through a custom
 * property. The drawable and duration are read at attach time, while the start and end callbacks
 * are read from their fields when the animations fire.
 */
package com.brimemex.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimemex.dialog.Callback;
import com.brimemex.graphics.ResourceManager;

public class SplashScreenView extends FractionLinearLayout {

    // Private Fields

    private static final Property<View, Float> FRACTION_TRANSLATION_X =
            new Property<View, Float>(Float.class, "fractionTranslationX") {

                @Override
                public Float get(View view) {
                    // A zero width, as before layout, reads as 0 rather than dividing by zero.
                    return view.getWidth() == 0 ? 0f : view.getTranslationX() / view.getWidth();
                }

                @Override
                public void set(View view, Float value) {
                    // The fraction is turned back into pixels: 0.5 on a view 200 px wide sets a
                    // translation of 100 px.
                    view.setTranslationX(value * view.getWidth());
                }
            };

    private ImageView splash;
    private boolean visible ;

    private LayoutTransition transition;
    private int animationDuration;

    private Drawable splashImageDrawable;
    private Callback animationStartListener;
    private Callback animationEndListener;


    // Constructor

    public SplashScreenView(Context context) {
        super (context);
        init() ;
    }

    // Private Methods

    private void init() {

        // Created once per view and kept in a field so make() can install its animators later.
        transition = new LayoutTransition();
        setLayoutTransition(transition);
    }

    /**
     * The drawable and duration are read at this moment, so later setter calls do not change the
     * image or the animators built here.
     */
    private void make() {

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        splash = new ImageView(getContext());
        ResourceManager.setDrawable(splash, splashImageDrawable);
        addView(splash, param);

        // The target is null because LayoutTransition assigns each animated view as the target.
        // The fraction is applied as a share of that view's width. Slide-in runs from 1 to 0.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(null, FRACTION_TRANSLATION_X, 1f, 0f)
                .setDuration(animationDuration);

        slideIn.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

                // The start callback is read from the field when the slide-in begins, so it has to
                // be set by then.
                animationStartListener.callback();

                super.onAnimationStart(animation);
            }
        });

        // Slide-out runs to 1.1 widths rather than 1, so the image ends a tenth of its width past
        // the edge.
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(null, FRACTION_TRANSLATION_X, 0f, 1.1f)
                .setDuration(animationDuration);

        slideOut.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // The end callback fires only after the slide-out has finished, once the image has
                // left its place.
                animationEndListener.callback();

                super.onAnimationEnd(animation);
            }
        });

        // From here on, a child shown or hidden in this layout slides in or out with these
        // animators.
        transition.setAnimator(LayoutTransition.APPEARING, slideIn);
        transition.setAnimator(LayoutTransition.DISAPPEARING, slideOut);
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Building on attach rather than in the constructor lets setters called after construction
        // take effect.
        make();
    }

    private void showSplash() {
        if (!visible) {
            // Making the child visible lets the layout transition run the APPEARING slide-in; the
            // flag check skips the call when already marked visible.
            splash.setVisibility(VISIBLE);
            visible = true;
        }
    }

    private void hideSplash() {
        if (visible) {
            // GONE lets the transition run the DISAPPEARING slide-out, which then fires the end
            // callback.
            splash.setVisibility(GONE);
            visible = false;
        }
    }

    private void triggerSplash() {
        if (visible) {
            hideSplash();
        } else {
            showSplash();
        }
    }

    // Getter Methods

    public Drawable getSplashImageDrawable() {
        return splashImageDrawable;
    }

    public Callback getAnimationStartListener() {
        return animationStartListener;
    }

    public Callback getAnimationEndListener() {
        return animationEndListener;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    // Setter Methods

    public void setSplashImageDrawable(Drawable drawable) {
        splashImageDrawable = drawable;
    }

    public void setAnimationStartListener(Callback listener) {
        animationStartListener = listener;
    }

    public void setAnimationEndListener(Callback listener) {
        animationEndListener = listener;
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }


}
