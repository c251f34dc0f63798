/*
 * Turns Glass touchpad input into calls on the inherited listener. The constructor builds a Glass
 * GestureDetector with this object as its base listener. Raw events passed to onMotionEvent go to
 * that detector, which calls back onGesture once it recognizes a gesture, and each gesture becomes
 * one listener call whose result is returned.
 */
package com.velrora.junaio.glass;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.glass.touchpad.Gesture;
import com.google.android.glass.touchpad.GestureDetector;
import com.velrora.junaio.interfaces.VelroraGestureDetector;

/**
 * Forwards Glass touchpad gestures to the listener.
 */
public class GlassVelroraGestureDetector extends VelroraGestureDetector implements GestureDetector.BaseListener
{
	GestureDetector mGlassGestureDetector;

	public GlassVelroraGestureDetector(Context context){
		mGlassGestureDetector = createGestureDetector(context);
	}

	private GestureDetector createGestureDetector(Context context)
	{
	    GestureDetector gestureDetector = new GestureDetector(context);
	    //Create a base listener for generic gestures
	    gestureDetector.setBaseListener( this );
	    // Changes in finger count are ignored.
	    gestureDetector.setFingerListener(new GestureDetector.FingerListener() {
	        @Override
	        public void onFingerCountChanged(int previousCount, int currentCount) {
	        }
	      });
	    // Returning false leaves scroll events unconsumed.
	    gestureDetector.setScrollListener(new GestureDetector.ScrollListener() {
	        @Override
	        public boolean onScroll(float displacement, float delta, float velocity) {
	        	return false;
	        }
	      });
	    return gestureDetector;
	}

	@Override
	public boolean onGesture(Gesture gesture) {
		// With no listener set, no gesture is consumed.
		if (mListener == null){
			return false;
		}
		switch (gesture){
			case TAP:
				// The argument is a count: 1 here, 2 for the two-finger tap below.
				return mListener.onTap(1);

			case TWO_TAP:
				return mListener.onTap(2);

			case SWIPE_RIGHT:
				return mListener.onSwipeRight(1);

			case SWIPE_LEFT:
				return mListener.onSwipeLeft(1);

			case SWIPE_DOWN:
				return mListener.onSwipeDown(1);

			case SWIPE_UP:
				return mListener.onSwipeUp(1);

			case LONG_PRESS:
				return mListener.onLongPress(1);

			// Any other gesture kind is reported as a single tap.
			default:
				return mListener.onTap(1);

		}
	}

	@Override
	public boolean onMotionEvent(MotionEvent event) {
		return mGlassGestureDetector.onMotionEvent(event);
	}

	/**
	 * Key presses are never consumed here, so only touchpad gestures reach the listener.
	 */
	public boolean onKeyDown(int keycode, KeyEvent event) {
		return false;
	}

	
}
