/*
 * Checks that RotatedLayout maps a touch on its 480x800 area into the rotated child's coordinates.
 * touch builds the layout and touches it, and the tests read the child's position from mTouched.
 */
package com.velrora.junaio;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RotatedLayoutTest
{
	/**
	 * The x and y of the last touch the child received, in the child's own coordinates.
	 */
	private final float[] mTouched = new float[2];

	/** Inflates the toast layout (a RotatedLayout), lays it out at 480x800 and touches it at (100, 50). */
	private void touch(int orientation)
	{
		RotatedLayout layout = (RotatedLayout) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.toast, null);
		View child = layout.findViewById(R.id.textToast);
		// Making the child fill the layout means its coordinates depend on the rotation alone.
		child.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		child.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				mTouched[0] = event.getX();
				mTouched[1] = event.getY();
				return true;
			}
		});
		layout.setOrientation(orientation);
		layout.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		layout.layout(0, 0, 480, 800);
		long now = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
	}

	@Test
	public void portraitTouchReachesChildAtRotatedCoordinates()
	{
		touch(RotatedLayout.ORIENTATION_PORTRAIT);
		// Portrait maps the touch at (100, 50) to x = 800 − 50 = 750 and y = 100.
		assertEquals(750f, mTouched[0], 0.01f);
		assertEquals(100f, mTouched[1], 0.01f);
	}

	@Test
	public void invertedPortraitTouchIsRotatedTheOtherWay()
	{
		touch(RotatedLayout.ORIENTATION_PORTRAIT_INVERTED);
		// Inverted portrait maps the same touch to x = 50 and y = 480 − 100 = 380.
		assertEquals(50f, mTouched[0], 0.01f);
		assertEquals(380f, mTouched[1], 0.01f);
	}
}
