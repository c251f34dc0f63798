package com.velrora.cloud.plugin;

import com.velrora.unifeye.UnifeyeSensorsManager;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Vector3d;

/** Part of the cloud plug-in replacement: the sensors, on the program's UnifeyeSensorsManager. */
public class VelroraCloudSensorsManager {
  private final UnifeyeSensorsManager mSensors;

  VelroraCloudSensorsManager(UnifeyeSensorsManager sensors) {
    mSensors = sensors;
  }

  /** The current location, the one set by hand where there is one. */
  public LLACoordinate getLocation() {
    return mSensors.getGPSReading();
  }

  /** Sets the location by hand; null goes back to the device's location. */
  public void setManualLocation(LLACoordinate location) {
    if (location == null)
      mSensors.resetManualLocation();
    else
      mSensors.setManualLocation(location);
  }

  /** The compass heading in degrees, 0 while there is no reading. */
  public float getHeading() {
    Vector3d orientation = mSensors.getOrientationReading();
    return orientation == null ? 0 : orientation.getX();
  }
}
