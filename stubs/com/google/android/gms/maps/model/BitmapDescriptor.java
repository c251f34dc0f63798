/*
 * Holds only a resource id, no bitmap.
 */
package com.google.android.gms.maps.model;

/** Stand-in for the Maps v2 marker image: a drawable resource. */
public class BitmapDescriptor {
  final int mResourceId;

  BitmapDescriptor(int resourceId) {
    mResourceId = resourceId;
  }
}
