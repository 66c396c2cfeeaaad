/*
 * Turns gestures from an Android GestureDetector into Callback calls with the integer codes
 * declared here. A horizontal fling gives SWIPE with SWIPE_NEXT or SWIPE_BACK, while double taps,
 * long presses and confirmed single taps give their own codes. setAction() must be called first: a
 * fling, double tap or long press without a callback throws a RuntimeException, whereas a single
 * tap is then ignored.
 */
package com.brimemex.content_view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brimemex.dialog.Callback;

public class TouchActionDetector extends GestureDetector.SimpleOnGestureListener{
			public static final int ACTION=0;
			public static final int SWIPE_TYPE=1;
			public static final int DUOBLE_TAP=100;
			public static final int SINGLE_TAP=101;
			public static final int SWIPE=102;
			public static final int SWIPE_NEXT=103;
			public static final int SWIPE_BACK=104;
			public static final int LONG_PRESS=105;
	
			private Callback callback;
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				if(callback==null){
					throw new RuntimeException("Action is not set.");
				}
				// A swipe needs more than 270 pixels of horizontal travel and a horizontal speed
				// above 200 pixels per second. Right to left is NEXT and left to right is BACK.
				// Example: moving from x 600 to 250 at 800 px/s gives 350 > 270, so SWIPE_NEXT.
				// Shorter or slower flings are consumed without a callback.
				if(e1.getX()-e2.getX()> 270  && Math.abs(velocityX) > 200){
					callback.callback(SWIPE, SWIPE_NEXT);
				}
				else if (e2.getX()-e1.getX() > 270  && Math.abs(velocityX) > 200) {
					callback.callback(SWIPE, SWIPE_BACK);
				}				
				return true;
			}
			
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if(callback==null){
					throw new RuntimeException("Action is not set.");
				}
				callback.callback(DUOBLE_TAP);
				return true;
			}
			@Override
			public void onLongPress(MotionEvent e) {
				if(callback==null){
					throw new RuntimeException("Action is not set.");
				}
				callback.callback(LONG_PRESS);
				super.onLongPress(e);
			}
			
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if(callback!=null){
				callback.callback(SINGLE_TAP);
				}
				return super.onSingleTapConfirmed(e);
			}

			public void setAction(Callback callback){
				this.callback=callback;
			}
		}
