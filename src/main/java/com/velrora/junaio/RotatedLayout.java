/*
 * Turns its children by 0, 90, 180 or 270 degrees within the same screen area and maps input to
 * match. In the portrait modes, onMeasure and onLayout give children swapped width and height.
 * onMeasure also rebuilds a forward matrix from this view's pixels into child space, plus its
 * inverse. Drawing and dirty areas go through the inverse, and touch and trackball points through
 * the forward matrix, so both matrices are only current after a measure pass.
 */
package com.velrora.junaio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A view group that orients its child by 0, 90, 180 or 270 degrees
 * 
 */
public class RotatedLayout extends FrameLayout
{
	public static final int ORIENTATION_PORTRAIT = 0;
	public static final int ORIENTATION_LANDSCAPE = 1;
	public static final int ORIENTATION_PORTRAIT_INVERTED = 2;
	public static final int ORIENTATION_LANDSCAPE_INVERTED = 3;

	/**
	 * Maps this view's coordinates into child coordinates; mReverse is its inverse and places
	 * child content on screen.
	 */
	private Matrix mForward;
	private Matrix mReverse;
	/**
	 * Scratch objects reused on every event and invalidation, so these paths allocate nothing.
	 */
	private RectF mDirtyRect;
	private float[] mPoint;

	private int mOrientation;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public RotatedLayout(Context context)
	{
		super(context);
		init();
	}

	public RotatedLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		setClipChildren(false);

		mForward = new Matrix();
		mReverse = new Matrix();

		mForward.reset();
		mReverse.reset();

		mDirtyRect = new RectF();
		mPoint = new float[2];

		mOrientation = ORIENTATION_LANDSCAPE;
	}

	public void setOrientation(int orientation)
	{
		if (mOrientation != orientation)
		{
			mOrientation = orientation;
			// The next layout pass runs onMeasure, which rebuilds both matrices.
			requestLayout();
			invalidate();
		}
	}

	public int getOrientation()
	{
		return mOrientation;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		canvas.save();
		canvas.concat(mReverse);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		mPoint[0] = event.getX();
		mPoint[1] = event.getY();
		mForward.mapPoints(mPoint);
		// Children get points in their rotated space; e.g. inverted landscape on an 800x480 view
		// turns (100, 50) into (700, 430).
		event.setLocation(mPoint[0], mPoint[1]);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event)
	{
		mPoint[0] = event.getX();
		mPoint[1] = event.getY();
		mForward.mapPoints(mPoint);
		event.setLocation(mPoint[0], mPoint[1]);
		return super.dispatchTrackballEvent(event);
	}

	@Override
	public ViewParent invalidateChildInParent(final int[] location, final Rect dirty)
	{
		// Child dirty area is mapped to screen space and invalidated here, so null stops the
		// default walk up.
		dirty.offset(location[0], location[1]);
		mDirtyRect.set(dirty);
		mReverse.mapRect(mDirtyRect);
		mDirtyRect.roundOut(dirty);
		invalidate(dirty);
		return null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (mOrientation == ORIENTATION_PORTRAIT || mOrientation == ORIENTATION_PORTRAIT_INVERTED)
		{
			// Swapped bounds make FrameLayout position children against the rotated width and
			// height.
			super.onLayout(changed, t, l, b, r);
		}
		else
		{
			super.onLayout(changed, l, t, r, b);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		if (mOrientation == ORIENTATION_PORTRAIT || mOrientation == ORIENTATION_PORTRAIT_INVERTED)
		{
			super.onMeasure(heightMeasureSpec, widthMeasureSpec);
			// Children were measured rotated, so the sizes are swapped back for the parent.
			setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		}

		mForward.reset();

		switch (mOrientation)
		{
			case ORIENTATION_PORTRAIT:
				// (x, y) becomes (H - y, x), so the view's top-left maps to the child's top-right.
				mForward.setRotate(90);
				mForward.postTranslate(getMeasuredHeight(), 0);
				break;
			case ORIENTATION_PORTRAIT_INVERTED:
				mForward.setRotate(270);
				mForward.postTranslate(0, getMeasuredWidth());
				break;
			case ORIENTATION_LANDSCAPE:
				break;
			case ORIENTATION_LANDSCAPE_INVERTED:
				mForward.setRotate(180);
				mForward.postTranslate(getMeasuredWidth(), getMeasuredHeight());
				break;
		}

		mReverse.reset();
		mForward.invert(mReverse);
	}
}
