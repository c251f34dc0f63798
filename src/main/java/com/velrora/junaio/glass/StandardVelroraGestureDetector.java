/*
 * Recognizes horizontal flings in standard Android touch events and reports them to the inherited
 * listener as swipes. onMotionEvent feeds each event to a platform GestureDetector, whose inner
 * listener checks each fling's distance, drift and speed.
 */
package com.velrora.junaio.glass;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velrora.junaio.interfaces.VelroraGestureDetector;
import com.velrora.junaio.utils.JunaioDebug;

/**
 * Detects horizontal flings and forwards them to the listener as swipes.
 */
public class StandardVelroraGestureDetector extends VelroraGestureDetector
{
	private final GestureDetector mGestureDetector = new GestureDetector(new JunaioGestureDetector());

	@Override
	public boolean onMotionEvent(MotionEvent event)
	{
		return mGestureDetector.onTouchEvent(event);
	}

	class JunaioGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onDown(MotionEvent e)
		{
			// Claiming the down event makes onTouchEvent return true for it, so a caller that
			// relies on that result keeps passing along the moves that end in a fling.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			if (mListener == null)
			{
				return false;
			}

			try
			{
				// Example: a fling from (500, 400) to (300, 440) with velocityX -900 has a drift
				// of 40, which is at most 250. It travels 200 to the left, more than 120, at a
				// speed of 900, more than 200, so it becomes a left swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				{
					return false;
				}

				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					mListener.onSwipeLeft(1);
				}
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					mListener.onSwipeRight(1);
				}
			}
			catch (Exception e)
			{
				JunaioDebug.Log.e("Swipe not handled: %s", e.getMessage());
			}
			// A fling is never reported as consumed, even when a swipe was sent.
			return false;
		}
	}
}
