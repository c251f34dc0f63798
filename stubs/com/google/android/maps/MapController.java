package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 add-on's MapController: moves and zooms its MapView at once.
 */
public class MapController
{
	private final MapView mMapView;
	private int[] mPendingSpan;

	MapController(MapView mapView)
	{
		mMapView = mapView;
	}

	/**
	 * Jumps to the point at once, where the add-on animates the move.
	 */
	public void animateTo(GeoPoint point)
	{
		mMapView.setCenter(point);
	}

	public int setZoom(int zoomLevel)
	{
		mPendingSpan = null;
		return mMapView.setZoom(zoomLevel);
	}

	/** Zooms in as far as a span of the given size still fits the view; before layout, once it has a size. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6)
	{
		if (mMapView.getWidth() == 0 || mMapView.getHeight() == 0)
		{
			mPendingSpan = new int[] { latSpanE6, lonSpanE6 };
			return;
		}
		int zoom = MapView.MAX_ZOOM;
		while (zoom > 1 && (mMapView.latitudeSpanAt(zoom) < latSpanE6 || mMapView.longitudeSpanAt(zoom) < lonSpanE6))
			zoom--;
		mMapView.setZoom(zoom);
	}

	void onSized()
	{
		int[] span = mPendingSpan;
		mPendingSpan = null;
		if (span != null)
			zoomToSpan(span[0], span[1]);
	}
}
