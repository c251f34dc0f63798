/*
 * Only a bounds fit can be expressed here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for a Maps v2 camera update: bounds to fit, with a padding in pixels. */
public class CameraUpdate {
  final LatLngBounds mBounds;
  final int mPadding;

  CameraUpdate(LatLngBounds bounds, int padding) {
    mBounds = bounds;
    mPadding = padding;
  }
}
