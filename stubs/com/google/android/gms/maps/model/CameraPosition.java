/*
 * Keeps only the target, with no zoom, tilt or bearing.
 */
package com.google.android.gms.maps.model;

/** Stand-in for the Maps v2 camera position: the point in the middle of the map. */
public class CameraPosition {
  public final LatLng target;

  public CameraPosition(LatLng target) {
    this.target = target;
  }
}
