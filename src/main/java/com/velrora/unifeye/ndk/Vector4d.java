/*
 * Holds a pointer to a native four-float vector and frees it in delete or the finalizer when this
 * wrapper owns it; the pointer is then zeroed, so a second delete does nothing.
 */
package com.velrora.unifeye.ndk;

/**
 * A vector of four floats, such as a rotation quaternion.
 */
public class Vector4d {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Vector4d(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Vector4d obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_Vector4d(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
