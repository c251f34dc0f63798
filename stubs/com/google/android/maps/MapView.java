package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps v1 add-on's MapView. It draws no tiles: it keeps a centre and a zoom
 * level (256 pixels for the whole world at level 0, twice as many each level up), derives the visible
 * span from them and its size, draws its overlays on a plain background, and hands taps to them.
 */
public class MapView extends ViewGroup
{
	static final int MAX_ZOOM = 21;

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoom = 1;

	/**
	 * The key is ignored here; the add-on needs a valid one to fetch its tiles.
	 */
	public MapView(Context context, String apiKey)
	{
		super(context);
		setWillNotDraw(false);
	}

	public List<Overlay> getOverlays()
	{
		return mOverlays;
	}

	public MapController getController()
	{
		return mController;
	}

	/**
	 * Ignores the flag, where the add-on shows its zoom buttons when it is true.
	 */
	public void setBuiltInZoomControls(boolean on)
	{
	}

	public GeoPoint getMapCenter()
	{
		return mCenter;
	}

	public int getZoomLevel()
	{
		return mZoom;
	}

	void setCenter(GeoPoint center)
	{
		mCenter = center;
		invalidate();
	}

	int setZoom(int zoom)
	{
		mZoom = Math.max(1, Math.min(MAX_ZOOM, zoom));
		invalidate();
		return mZoom;
	}

	private double microdegreesPerPixel(int zoom)
	{
		return 360e6 / (256.0 * (1 << zoom));
	}

	int latitudeSpanAt(int zoom)
	{
		return (int) (getHeight() * microdegreesPerPixel(zoom) * Math.cos(Math.toRadians(mCenter.getLatitudeE6() / 1e6)));
	}

	int longitudeSpanAt(int zoom)
	{
		return (int) (getWidth() * microdegreesPerPixel(zoom));
	}

	public int getLatitudeSpan()
	{
		return latitudeSpanAt(mZoom);
	}

	public int getLongitudeSpan()
	{
		return longitudeSpanAt(mZoom);
	}

	/** Where a point appears in this view. */
	public Point toPixels(GeoPoint point)
	{
		double perPixel = microdegreesPerPixel(mZoom);
		double latPerPixel = perPixel * Math.cos(Math.toRadians(mCenter.getLatitudeE6() / 1e6));
		return new Point((int) Math.round(getWidth() / 2 + (point.getLongitudeE6() - mCenter.getLongitudeE6()) / perPixel),
				(int) Math.round(getHeight() / 2 - (point.getLatitudeE6() - mCenter.getLatitudeE6()) / latPerPixel));
	}

	/** The point that appears at a position in this view. */
	public GeoPoint fromPixels(int x, int y)
	{
		double perPixel = microdegreesPerPixel(mZoom);
		double latPerPixel = perPixel * Math.cos(Math.toRadians(mCenter.getLatitudeE6() / 1e6));
		return new GeoPoint((int) (mCenter.getLatitudeE6() - (y - getHeight() / 2) * latPerPixel),
				(int) (mCenter.getLongitudeE6() + (x - getWidth() / 2) * perPixel));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		mController.onSized();
	}

	/**
	 * Places no children, where the add-on lays out child views by their MapView.LayoutParams.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
		// Each overlay draws only once, with shadow false, where the add-on first runs a pass with
		// shadow true.
		for (Overlay overlay : new ArrayList<Overlay>(mOverlays))
			overlay.draw(canvas, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			GeoPoint point = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = mOverlays.size() - 1; i >= 0; i--)
				if (mOverlays.get(i).onTap(point, this))
					break;
		}
		return isClickable() || super.onTouchEvent(event);
	}
}
