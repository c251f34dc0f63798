/*
 * Wraps a native position record. Every getter and setter reads or writes a native field directly
 * through JNI, so nothing is cached in Java and a change shows in every wrapper of the same
 * pointer. Coordinates made by the public value constructors own their native memory and free it
 * in delete.
 */
package com.velrora.unifeye.ndk;

/**
 * A position: latitude and longitude in degrees, altitude in metres and its accuracy in metres.
 */
public class LLACoordinate {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public LLACoordinate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LLACoordinate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_LLACoordinate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public LLACoordinate() {
    // Creates a native coordinate with its default field values, owned by this wrapper.
    this(AS_UnifeyeSDKMobileJNI.new_LLACoordinate__SWIG_2(), true);
  }

  public LLACoordinate(double latitude, double longitude, double altitude, double accuracy) {
    this(AS_UnifeyeSDKMobileJNI.new_LLACoordinate__SWIG_0(latitude, longitude, altitude, accuracy), true);
  }

  public LLACoordinate(LLACoordinate other) {
    // Copies other into new native memory owned by this wrapper, so the copy stays valid after
    // other is deleted, and setters on one leave the other unchanged.
    this(AS_UnifeyeSDKMobileJNI.new_LLACoordinate__SWIG_1(LLACoordinate.getCPtr(other), other), true);
  }

  public double getLatitude() {
    return AS_UnifeyeSDKMobileJNI.LLACoordinate_latitude_get(swigCPtr, this);
  }

  public void setLatitude(double value) {
    AS_UnifeyeSDKMobileJNI.LLACoordinate_latitude_set(swigCPtr, this, value);
  }

  public double getLongitude() {
    return AS_UnifeyeSDKMobileJNI.LLACoordinate_longitude_get(swigCPtr, this);
  }

  public void setLongitude(double value) {
    AS_UnifeyeSDKMobileJNI.LLACoordinate_longitude_set(swigCPtr, this, value);
  }

  public double getAltitude() {
    return AS_UnifeyeSDKMobileJNI.LLACoordinate_altitude_get(swigCPtr, this);
  }

  public void setAltitude(double value) {
    AS_UnifeyeSDKMobileJNI.LLACoordinate_altitude_set(swigCPtr, this, value);
  }

  public double getAccuracy() {
    return AS_UnifeyeSDKMobileJNI.LLACoordinate_accuracy_get(swigCPtr, this);
  }

  public void setAccuracy(double value) {
    AS_UnifeyeSDKMobileJNI.LLACoordinate_accuracy_set(swigCPtr, this, value);
  }

  public String toString() {
    // Each field is read through its own JNI call. For latitude 48.1, longitude 11.6, altitude 520
    // and accuracy 5 the result is "48.1,11.6,520.0 (5.0 m)", with no spaces between the three
    // values.
    return getLatitude() + "," + getLongitude() + "," + getAltitude() + " (" + getAccuracy() + " m)";
  }
}
