/*
 * An ImageView that serves as an on-screen pointer: it can be moved to given coordinates from any
 * thread, and it builds synthetic touch and mouse events and dispatches them to itself. doClick
 * sends a down-then-up touch pair at one point. The mouse methods send hover enter, move and exit
 * events built by obtain. mouseStart stamps the down time that the later hover events reuse, so it
 * should be called before mouseMove and mouseEnd.
 */
package com.velrora.junaio.cursor;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.widget.ImageView;

public class Cursor extends ImageView
{

	public Cursor(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public Cursor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public Cursor(Context context)
	{
		super(context);
	}
	
	public void updatePosition(final float x, final float y)
	{
		// Posting defers setX and setY to the UI thread, so callers on other threads can move the
		// cursor; x and y are final so the Runnable can capture them.
		this.post(new Runnable()
		{
			
			@Override
			public void run()
			{
				setX(x);
				setY(y);
				
				Log.i("Cursor", "setting " + x + " " + y);
			}
		});

	}

	public void doClick(float x, float y)
	{
		// Single-pointer ACTION_DOWN at (x, y) with down time and event time both set to now, then
		// the ACTION_UP that completes the click.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), 
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 
				x, y, 0);
		dispatchTouchEvent(event);
		// The up event reuses the down event's down time so the pair reads as one gesture, e.g.
		// down at 1000 ms and up at 1003 ms.
		dispatchTouchEvent(MotionEvent.obtain(event.getDownTime(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}
	
	@Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
		Log.i("Cursor.onGenericMotionEvent", ev.toString());
		// Any generic motion that reaches this view also moves the cursor to the event's position
		// before default handling runs.
		updatePosition(ev.getX(), ev.getY());
		return super.onGenericMotionEvent(ev);
	}
	
	private long downTime;
	
	public void mouseStart(int x, int y)
	{
		// Kept for mouseMove and mouseEnd; until the first mouseStart it is 0.
		downTime = SystemClock.uptimeMillis();
	    MotionEvent event = obtain(x, y, downTime, MotionEvent.ACTION_HOVER_ENTER, 0);
		dispatchGenericMotionEvent(event);
	}
	
	public void mouseMove(int x, int y)
	{
	    MotionEvent event = obtain(x, y, downTime, MotionEvent.ACTION_HOVER_MOVE, 0);
		dispatchGenericMotionEvent(event);
	}

	public void mouseEnd(int x, int y)
	{
	    MotionEvent event = obtain(x, y, downTime, MotionEvent.ACTION_HOVER_EXIT, 0);
		dispatchGenericMotionEvent(event);
	}

	/**
	 * Builds a one-pointer mouse event with pointer id 0, mouse tool and source, pressure, size
	 * and precision of 1, and no meta state or flags; the event time is now, while downTime comes
	 * from the caller.
	 */
	private MotionEvent obtain(int x, int y, long downTime, int action, int buttonState)
	{
		long eventTime = SystemClock.uptimeMillis();
		int metaState = 0;
		PointerProperties [] pProps = new PointerProperties [1];
		PointerProperties pProp = new PointerProperties ();
		pProp.toolType = MotionEvent.TOOL_TYPE_MOUSE;
		pProp.id = 0;
		pProps [0] = pProp;
		PointerCoords [] pCoords = new PointerCoords [1];
		PointerCoords pCoord = new PointerCoords ();
		pCoord.x = x;
		pCoord.y = y;
		pCoord.orientation = 0;
		pCoord.pressure = 1;
		pCoord.size = 1;
		pCoords [0] = pCoord;
		float xPrecision = 1f;
		float yPrecision = 1f;
		int deviceId = 0;
		int edgeFlags = 0;
		int source = InputDevice.SOURCE_MOUSE;
		int flags = 0;
		final MotionEvent obtain = MotionEvent.obtain(downTime, eventTime, action, 1,
		        pProps, pCoords, metaState, buttonState, xPrecision, yPrecision, deviceId,
		        edgeFlags, source, flags);
		return obtain;
	}
	
	
}
