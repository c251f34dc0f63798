/*
 * Maps hardware key releases to listener calls. Volume up and D-pad left become a right swipe,
 * volume down and D-pad right a left swipe, Enter a tap, and Back a back press.
 */
package com.velrora.junaio.glass;

import android.view.KeyEvent;

import com.velrora.junaio.interfaces.VelroraGestureDetector;
import com.velrora.junaio.utils.JunaioDebug;

public class VuzixM100GestureDetector extends VelroraGestureDetector implements KeyEvent.Callback {

	/**
	 * Returning false for every key except Back leaves those key-down events unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is taken here and goes to the listener once, in onKeyUp.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
	}

	@Override
	public boolean onKeyUp(int keycode, KeyEvent event) {
		JunaioDebug.Log.d("onKeyUp %s", event.toString());
		switch (event.getKeyCode()){
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				mListener.onSwipeRight(1);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mListener.onSwipeLeft(1);
				break;
			case KeyEvent.KEYCODE_ENTER:
				mListener.onTap(1);
				break;
			case KeyEvent.KEYCODE_BACK:
				mListener.onBackPressed();
				break;
			default: break;
		}
		// Key releases are never reported as consumed, even when they were forwarded.
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

}
