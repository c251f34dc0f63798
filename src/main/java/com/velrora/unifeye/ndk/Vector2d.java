/*
 * Wraps a read-only native pair of floats. The value constructor allocates the pair, owned by this
 * wrapper, and each getter reads the native value through JNI.
 */
package com.velrora.unifeye.ndk;

/**
 * A vector of two floats, such as a screen position.
 */
public class Vector2d {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing pointer; with cMemoryOwn false, delete only clears the pointer and leaves
   * the native vector alive.
   */
  public Vector2d(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Vector2d obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_Vector2d(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Vector2d(float x, float y) {
    this(AS_UnifeyeSDKMobileJNI.new_Vector2d(x, y), true);
  }

  public float getX() {
    return AS_UnifeyeSDKMobileJNI.Vector2d_x_get(swigCPtr, this);
  }

  public float getY() {
    return AS_UnifeyeSDKMobileJNI.Vector2d_y_get(swigCPtr, this);
  }
}
