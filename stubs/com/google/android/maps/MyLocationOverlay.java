package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Stand-in for the Google Maps v1 add-on's MyLocationOverlay: shows the device's position, fed by the
 * location manager, as a blue dot.
 */
public class MyLocationOverlay extends Overlay implements LocationListener
{
	private final Context mContext;
	private final MapView mMapView;
	private Location mLocation;

	public MyLocationOverlay(Context context, MapView mapView)
	{
		mContext = context;
		mMapView = mapView;
	}

	/** Starts listening to every location provider; false when none could be used. */
	public boolean enableMyLocation()
	{
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = false;
		for (String provider : lm.getProviders(true))
		{
			try
			{
				Location last = lm.getLastKnownLocation(provider);
				if (last != null && mLocation == null)
					mLocation = last;
				lm.requestLocationUpdates(provider, 1000, 0, this);
				enabled = true;
			}
			catch (SecurityException e)
			{
			}
		}
		return enabled;
	}

	/** Stops listening to the location providers. */
	public void disableMyLocation()
	{
		((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	public GeoPoint getMyLocation()
	{
		return mLocation == null ? null : new GeoPoint((int) (mLocation.getLatitude() * 1E6), (int) (mLocation.getLongitude() * 1E6));
	}

	/**
	 * Draws only a plain 8-pixel dot; the add-on also shows the fix's accuracy around it.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		if (mLocation == null)
			return;
		Point p = mapView.toPixels(getMyLocation());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		canvas.drawCircle(p.x, p.y, 8, paint);
	}

	public void onLocationChanged(Location location)
	{
		mLocation = location;
		mMapView.invalidate();
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	public void onProviderEnabled(String provider)
	{
	}

	public void onProviderDisabled(String provider)
	{
	}
}
