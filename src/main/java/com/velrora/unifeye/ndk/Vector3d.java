/*
 * Wraps a native three-float vector whose components are read and written through JNI on each
 * call, so no value is cached in Java. Both public value constructors allocate native memory that
 * this wrapper owns and frees in delete.
 */
package com.velrora.unifeye.ndk;

/**
 * A vector of three floats.
 */
public class Vector3d {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Vector3d(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Vector3d obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_Vector3d(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Vector3d(float x, float y, float z) {
    this(AS_UnifeyeSDKMobileJNI.new_Vector3d__SWIG_0(x, y, z), true);
  }

  public Vector3d(Vector3d other) {
    // Copies the components of other into a new native vector, so later setters on either vector
    // leave the other unchanged.
    this(AS_UnifeyeSDKMobileJNI.new_Vector3d__SWIG_1(Vector3d.getCPtr(other), other), true);
  }

  public float getX() {
    return AS_UnifeyeSDKMobileJNI.Vector3d_x_get(swigCPtr, this);
  }

  public void setX(float value) {
    AS_UnifeyeSDKMobileJNI.Vector3d_x_set(swigCPtr, this, value);
  }

  public float getY() {
    return AS_UnifeyeSDKMobileJNI.Vector3d_y_get(swigCPtr, this);
  }

  public void setY(float value) {
    AS_UnifeyeSDKMobileJNI.Vector3d_y_set(swigCPtr, this, value);
  }

  public float getZ() {
    return AS_UnifeyeSDKMobileJNI.Vector3d_z_get(swigCPtr, this);
  }

  public void setZ(float value) {
    AS_UnifeyeSDKMobileJNI.Vector3d_z_set(swigCPtr, this, value);
  }

  /**
   * True while all three values are 0.
   */
  public boolean isNull() {
    // The test runs natively on the current components, so it reflects every setter call made
    // before it.
    return AS_UnifeyeSDKMobileJNI.Vector3d_isNull(swigCPtr, this);
  }
}
