package com.velrora.cloud.plugin.view;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrora.unifeye.ndk.LLACoordinate;

/**
 * Part of the cloud plug-in replacement: an arrow that points at a place, turned by the bearing to it
 * less the compass heading.
 */
public class PointerImageView extends ImageView {
  private float mBearing;
  private float mHeading;

  public PointerImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Points from one place to the other. */
  public void setDirection(LLACoordinate from, LLACoordinate to) {
    float[] results = new float[2];
    Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
    mBearing = results[1];
    setRotation(mBearing - mHeading);
  }

  /** Turns the arrow for a compass heading in degrees. */
  public void updateOrientation(float compassHeading) {
    mHeading = compassHeading;
    setRotation(mBearing - mHeading);
  }
}
