/*
 * Offers only the resource source, unlike the library's bitmap, asset and default-marker ones.
 */
package com.google.android.gms.maps.model;

/** Stand-in for the Maps v2 marker image factory. */
public class BitmapDescriptorFactory {
  public static BitmapDescriptor fromResource(int resourceId) {
    return new BitmapDescriptor(resourceId);
  }
}
