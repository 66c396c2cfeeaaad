/*
 * Slides a FrameLayout in and out with ObjectAnimator. The constructor reads the styled
 * attributes, adds a full-size ImageView and a close slider over its top, and leaves itself
 * INVISIBLE; setContentType adds a WebView beneath them the first time HTML is chosen. open()
 * animates translation from offset() to 0 and may then post autoClose; close() runs the reverse,
 * hides the view and calls closeListener on a new thread. The opened flag turns repeated open or
 * close calls into no-ops.
 */
package com.brimemex.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brimemex.dialog.Callback;
import com.brimemex.general_surgery_apocketcards.R;

/**
 * Overlay that slides in over a screen (a guideline's sponsor image or legal-info page) and slides
 * out again, either when its close slider is tapped or, with automaticClose, after counter ms.
 * XML attributes (R.styleable.OverlayNotificationView, read by index): animationType, viewType,
 * counter, automaticClose, manualOpen (false: opens by itself once attached).
 */
public class OverlayNotificationView extends FrameLayout {

    // animationType values: the direction the overlay slides in
    public static final int ANIMATION_BOTTOM_TO_TOP = 1;
    public static final int ANIMATION_TOP_TO_BOTTOM = 2;
    public static final int ANIMATION_LEFT_TO_RIGHT = 4;
    public static final int ANIMATION_RIGHT_TO_LEFT = 8;

    // viewType values: what the overlay shows
    public static final int IMAGE = 1;
    public static final int TEXT = 2;
    public static final int HTML = 3;
    public static final int LIST = 4;

    private static final int ANIMATION_DURATION = 500;

    private int animationType;
    private int contentType;
    private int counter;
    private boolean automaticClose;
    private boolean manualOpen;
    /**
     * True from the start of open() to the start of close(); it keeps a second slide in the same
     * direction from starting.
     */
    private boolean opened;

    private ImageView contentImage;
    private WebView contentHtml;
    private ImageView closeSlider;
    private int openCloseButtonHeight;
    private Callback closeListener;

    /**
     * A single shared instance, so close() can cancel a pending automatic close with
     * removeCallbacks.
     */
    private final Runnable autoClose = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public OverlayNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 to 4 are positions in R.styleable.OverlayNotificationView; when an attribute
        // is absent the defaults apply: slide up, image, no counter, no automatic close, manual
        // open.
        TypedArray attr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OverlayNotificationView, 0, 0);
        animationType = attr.getInt(0, ANIMATION_BOTTOM_TO_TOP);
        contentType = attr.getInt(1, IMAGE);
        counter = attr.getInt(2, 0);
        automaticClose = attr.getBoolean(3, false);
        manualOpen = attr.getBoolean(4, true);
        attr.recycle();

        contentImage = new ImageView(context);
        contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(contentImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        closeSlider = new ImageView(context);
        closeSlider.setVisibility(GONE);
        closeSlider.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addView(closeSlider, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));

        setContentType(contentType);
        // hidden (but laid out, so its size is known) until open()
        setVisibility(INVISIBLE);
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
        // The WebView is made once and only for HTML; switching back to IMAGE hides it rather than
        // removing it.
        if (contentType == HTML && contentHtml == null) {
            contentHtml = new WebView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Copies the slider height set so far, so the web content starts below the slider.
            params.topMargin = openCloseButtonHeight;
            // Index 0 puts the WebView beneath the image and the slider in drawing order.
            addView(contentHtml, 0, params);
        }
        contentImage.setVisibility(contentType == HTML ? GONE : VISIBLE);
        if (contentHtml != null)
            contentHtml.setVisibility(contentType == HTML ? VISIBLE : GONE);
    }

    public void setHtmlUrl(String url) {
        if (contentHtml == null)
            setContentType(HTML);
        contentHtml.loadUrl(url.contains("://") ? url : "file://" + url);
    }

    public void setContentImageDrawable(Drawable drawable) {
        contentImage.setImageDrawable(drawable);
    }

    public void setCloseSliderImageDrawable(Drawable drawable) {
        closeSlider.setImageDrawable(drawable);
        // Only the slider's click and the autoClose timer call close(), so without a slider image
        // the overlay closes only by timer, or never when automatic close is off.
        closeSlider.setVisibility(VISIBLE);
    }

    /**
     * Height in px of the close slider at the top; the content starts below it.
     */
    public void setOpenCloseButtonHeight(int height) {
        openCloseButtonHeight = height;
        closeSlider.getLayoutParams().height = height;
        ((LayoutParams) contentImage.getLayoutParams()).topMargin = height;
        if (contentHtml != null)
            ((LayoutParams) contentHtml.getLayoutParams()).topMargin = height;
        requestLayout();
    }

    /**
     * Time in ms the overlay stays open when it closes automatically.
     */
    public void setCounter(int counter) {
        // Read when the slide-in finishes; 0 or less means no automatic close.
        this.counter = counter;
    }

    public void setAutomaticClose(boolean automaticClose) {
        this.automaticClose = automaticClose;
    }

    /**
     * Called once the overlay has slid out. It is called on a thread of its own, so it may wait
     * before it posts its work to the UI thread.
     */
    public void setOnViewCloseListener(Callback listener) {
        closeListener = listener;
    }

    public void open() {
        if (opened)
            return;
        opened = true;
        setVisibility(VISIBLE);
        // offset() reads the current bounds; if the view and its parent are not laid out yet it is
        // 0, and the overlay appears without sliding.
        ObjectAnimator slideIn = slide(offset(), 0f);
        slideIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The timer starts only after the slide-in, so counter is time fully shown: with
                // counter 3000, the close begins 3.5 s after open().
                if (automaticClose && counter > 0)
                    postDelayed(autoClose, counter);
            }
        });
        slideIn.start();
    }

    private void close() {
        if (!opened)
            return;
        opened = false;
        // Cancels a pending automatic close when the slider is tapped first.
        removeCallbacks(autoClose);
        ObjectAnimator slideOut = slide(0f, offset());
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
                // Captured in a final local so the thread uses the listener present when the slide
                // ends.
                final Callback listener = closeListener;
                if (listener != null) {
                    // A fresh thread per close, so whatever the callback waits for never holds up
                    // the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listener.callback();
                        }
                    }).start();
                }
            }
        });
        slideOut.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // open() is posted so it runs after onAttachedToWindow returns; each reattachment posts
        // another open(), which reopens an overlay that was closed.
        if (!manualOpen)
            post(new Runnable() {
                @Override
                public void run() {
                    open();
                }
            });
    }

    /**
     * translationX for left and right slides; any other animationType, unknown values included,
     * animates translationY.
     */
    private boolean isHorizontal() {
        return animationType == ANIMATION_LEFT_TO_RIGHT || animationType == ANIMATION_RIGHT_TO_LEFT;
    }

    /**
     * Where the overlay is when closed: one own width or height off its place, on the side it
     * comes from.
     */
    private float offset() {
        // Example, parent 1080x1920, overlay left 0, top 400, right 1080, bottom 1600:
        // top-to-bottom starts at -1600, left-to-right at -1080, right-to-left at 1080,
        // bottom-to-top at 1520, each placing the overlay just past the parent's edge.
        View parent = (View) getParent();
        switch (animationType) {
        case ANIMATION_TOP_TO_BOTTOM:
            return -getBottom();
        case ANIMATION_LEFT_TO_RIGHT:
            return -getRight();
        case ANIMATION_RIGHT_TO_LEFT:
            return parent.getWidth() - getLeft();
        default:
            return parent.getHeight() - getTop();
        }
    }

    private ObjectAnimator slide(float from, float to) {
        return ObjectAnimator.ofFloat(this, isHorizontal() ? "translationX" : "translationY", from, to)
                .setDuration(ANIMATION_DURATION);
    }
}
