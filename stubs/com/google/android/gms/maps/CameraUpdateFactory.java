/*
 * Offers only the bounds-fitting update, of the library's many kinds.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for the Maps v2 camera update factory. */
public class CameraUpdateFactory {
  public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
    return new CameraUpdate(bounds, padding);
  }
}
