/*
 * Values are stored as given, while the library clamps latitude and wraps longitude.
 */
package com.google.android.gms.maps.model;

/** Stand-in for the Maps v2 position: latitude and longitude in degrees. */
public class LatLng {
  public final double latitude;
  public final double longitude;

  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }
}
