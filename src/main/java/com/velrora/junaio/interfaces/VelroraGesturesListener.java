/*
 * Gesture callbacks: swipes, tap and long press carry the finger count and return whether they
 * were handled, while cursor moves and clicks carry x and y.
 */
package com.velrora.junaio.interfaces;

/**
 * Callback target installed through VelroraGestureDetector.setVelroraGesturesListener.
 */
public interface VelroraGesturesListener {
	
	boolean onSwipeUp(int fingers);
	
	boolean onSwipeDown(int fingers);
	
	boolean onSwipeLeft(int fingers);
	
	boolean onSwipeRight(int fingers);
	
	boolean onTap(int fingers);
	
	boolean onLongPress(int fingers);

	void onMoveCursor(int x, int y);

	void onClickAt(int x, int y);

	void onBackPressed();
}
