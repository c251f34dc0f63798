/*
 * Keeps the down point, the last x and time and the most fingers seen since the last down, so
 * onMotionEvent must get the whole sequence from ACTION_DOWN on; the gesture is chosen only on
 * ACTION_UP.
 */
package com.google.android.glass.touchpad;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Stand-in for the Glass GDK's touchpad gesture detector (a device): it turns motion events into
 * gestures. A touch that moves less than a slop is a tap (a two-finger tap with two pointers down),
 * or a long press when held 500 ms or more; one that moves further is a swipe along its longer axis.
 * The finger listener hears each change of the pointer count, the scroll listener each horizontal move.
 */
public class GestureDetector {
  private static final float SLOP = 24;
  private static final long LONG_PRESS_MILLIS = 500;

  public interface BaseListener {
    boolean onGesture(Gesture gesture);
  }

  public interface FingerListener {
    void onFingerCountChanged(int previousCount, int currentCount);
  }

  public interface ScrollListener {
    boolean onScroll(float displacement, float delta, float velocity);
  }

  private BaseListener mBaseListener;
  private FingerListener mFingerListener;
  private ScrollListener mScrollListener;
  private float mDownX, mDownY, mLastX;
  private long mLastTime;
  private int mFingers, mMostFingers;

  public GestureDetector(Context context) {
  }

  public GestureDetector setBaseListener(BaseListener listener) {
    mBaseListener = listener;
    return this;
  }

  public GestureDetector setFingerListener(FingerListener listener) {
    mFingerListener = listener;
    return this;
  }

  public GestureDetector setScrollListener(ScrollListener listener) {
    mScrollListener = listener;
    return this;
  }

  public boolean onMotionEvent(MotionEvent event) {
    int fingers = event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
        ? event.getPointerCount() - 1 : event.getPointerCount();
    if (fingers != mFingers && mFingerListener != null)
      mFingerListener.onFingerCountChanged(mFingers, fingers);
    mFingers = fingers;
    mMostFingers = Math.max(mMostFingers, fingers);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        mDownX = mLastX = event.getX();
        mDownY = event.getY();
        mLastTime = event.getEventTime();
        mMostFingers = fingers;
        return true;
      case MotionEvent.ACTION_MOVE:
        float delta = event.getX() - mLastX;
        long millis = Math.max(1, event.getEventTime() - mLastTime);
        mLastX = event.getX();
        mLastTime = event.getEventTime();
        return mScrollListener != null && mScrollListener.onScroll(event.getX() - mDownX, delta, delta * 1000 / millis);
      case MotionEvent.ACTION_UP:
        return mBaseListener != null && mBaseListener.onGesture(gesture(event));
      default:
        return false;
    }
  }

  private Gesture gesture(MotionEvent up) {
    float dx = up.getX() - mDownX, dy = up.getY() - mDownY;
    if (Math.abs(dx) < SLOP && Math.abs(dy) < SLOP) {
      if (mMostFingers >= 2)
        return Gesture.TWO_TAP;
      return up.getEventTime() - up.getDownTime() >= LONG_PRESS_MILLIS ? Gesture.LONG_PRESS : Gesture.TAP;
    }
    if (Math.abs(dx) >= Math.abs(dy))
      return dx > 0 ? Gesture.SWIPE_RIGHT : Gesture.SWIPE_LEFT;
    return dy > 0 ? Gesture.SWIPE_DOWN : Gesture.SWIPE_UP;
  }
}
