/*
 * Longitudes are bounded by plain minimum and maximum here, while the library picks the shorter
 * span across the antimeridian.
 */
package com.google.android.gms.maps.model;

/** Stand-in for the Maps v2 bounds: the south-west and north-east corners around the included points. */
public class LatLngBounds {
  public final LatLng southwest;
  public final LatLng northeast;

  LatLngBounds(LatLng southwest, LatLng northeast) {
    this.southwest = southwest;
    this.northeast = northeast;
  }

  public static class Builder {
    private double mSouth = Double.MAX_VALUE, mWest = Double.MAX_VALUE, mNorth = -Double.MAX_VALUE, mEast = -Double.MAX_VALUE;

    public Builder include(LatLng point) {
      mSouth = Math.min(mSouth, point.latitude);
      mNorth = Math.max(mNorth, point.latitude);
      mWest = Math.min(mWest, point.longitude);
      mEast = Math.max(mEast, point.longitude);
      return this;
    }

    /** Throws IllegalStateException when no point was included. */
    public LatLngBounds build() {
      if (mSouth > mNorth)
        throw new IllegalStateException("no included points");
      return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
    }
  }
}
