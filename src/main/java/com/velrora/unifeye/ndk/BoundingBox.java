/*
 * Wraps a native box reached through the JNI class: the wrapper holds the native pointer and frees
 * it only when it owns it.
 */
package com.velrora.unifeye.ndk;

/**
 * The box around a geometry.
 */
public class BoundingBox {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * With cMemoryOwn true, delete or finalization frees the native object; with false, this wrapper
   * never frees it.
   */
  public BoundingBox(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null box is passed to native code as 0.
   */
  public static long getCPtr(BoundingBox obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the pointer is zeroed, so a second call,
   * from finalize or elsewhere, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_BoundingBox(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public BoundingBox(Vector2d min, Vector2d max) {
    this(AS_UnifeyeSDKMobileJNI.new_BoundingBox(Vector2d.getCPtr(min), min, Vector2d.getCPtr(max), max), true);
  }

  public Vector2d getMin() {
    long cPtr = AS_UnifeyeSDKMobileJNI.BoundingBox_min_get(swigCPtr, this);
    // The returned Vector2d does not own its memory, so calling delete on it frees nothing; a
    // native 0 gives null.
    return (cPtr == 0) ? null : new Vector2d(cPtr, false);
  }

  public Vector2d getMax() {
    long cPtr = AS_UnifeyeSDKMobileJNI.BoundingBox_max_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector2d(cPtr, false);
  }
}
