/*
 * Creates a gesture detector suited to the running device and holds the VelroraGesturesListener
 * that recognised gestures go to. newInstance checks SystemInfo in a fixed order, Glass, then
 * Moverio, then Vuzix M100; Moverio and every unmatched device get StandardVelroraGestureDetector.
 * mListener stays null until set, directly or through the two-argument newInstance.
 */
package com.velrora.junaio.interfaces;

import android.content.Context;
import android.view.MotionEvent;

import com.velrora.junaio.glass.GlassVelroraGestureDetector;
import com.velrora.junaio.glass.StandardVelroraGestureDetector;
import com.velrora.junaio.glass.VuzixM100GestureDetector;
import com.velrora.tools.SystemInfo;

public abstract class VelroraGestureDetector {

	protected VelroraGesturesListener mListener;

	public void setVelroraGesturesListener(VelroraGesturesListener listener)
	{
		mListener = listener;
	}
	
	public static VelroraGestureDetector newInstance(Context pContext)
	{
		if (SystemInfo.isGoogleGlass())
		{
			return new GlassVelroraGestureDetector(pContext);
		}
		else if (SystemInfo.isEPSONMoverio())
		{
			return new StandardVelroraGestureDetector();
		}
		else if (SystemInfo.isVuzixM100())
		{
			return new VuzixM100GestureDetector();
		}
		else 
		{
			return new StandardVelroraGestureDetector();
		}
	}

	public static VelroraGestureDetector newInstance(Context pContext, VelroraGesturesListener pListener)
	{
		VelroraGestureDetector detector = newInstance(pContext);
		detector.setVelroraGesturesListener(pListener);
		
		return detector;
	}

	/**
	 * Returns false, reporting the event as not handled, unless a subclass overrides it.
	 */
	public boolean onMotionEvent(MotionEvent event) {
		
		return false;
	}
}
