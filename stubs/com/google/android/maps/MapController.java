package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 add-on's MapController: moves and zooms its MapView at once.
 */
public class MapController
{
	private final MapView mMapView;

	MapController(MapView mapView)
	{
		mMapView = mapView;
	}

	public void animateTo(GeoPoint point)
	{
		mMapView.setCenter(point);
	}

	public int setZoom(int zoomLevel)
	{
		return mMapView.setZoom(zoomLevel);
	}

	/** Zooms in as far as a span of the given size still fits the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6)
	{
		int zoom = MapView.MAX_ZOOM;
		while (zoom > 1 && (mMapView.latitudeSpanAt(zoom) < latSpanE6 || mMapView.longitudeSpanAt(zoom) < lonSpanE6))
			zoom--;
		mMapView.setZoom(zoom);
	}
}
