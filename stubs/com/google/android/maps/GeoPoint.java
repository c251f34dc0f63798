package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 add-on's GeoPoint: a position in microdegrees.
 */
public class GeoPoint
{
	/**
	 * Unlike the add-on's GeoPoint, this one has no equals or hashCode, so two points with the
	 * same coordinates are not equal.
	 */
	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6)
	{
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6()
	{
		return mLatitudeE6;
	}

	public int getLongitudeE6()
	{
		return mLongitudeE6;
	}
}
