package com.google.android.gms.maps.model;

/** Stand-in for the Maps v2 marker options. */
public class MarkerOptions {
  LatLng mPosition;
  String mTitle;
  BitmapDescriptor mIcon;

  public MarkerOptions position(LatLng position) {
    mPosition = position;
    return this;
  }

  public MarkerOptions title(String title) {
    mTitle = title;
    return this;
  }

  public MarkerOptions flat(boolean flat) {
    // Ignores the flag, where Maps v2 lays a flat marker on the map surface.
    return this;
  }

  public MarkerOptions icon(BitmapDescriptor icon) {
    mIcon = icon;
    return this;
  }
}
