/*
 * Holds a pointer to a native geometry list and frees it at most once, either through an explicit
 * delete call or from the finalizer when the garbage collector reclaims the wrapper.
 */
package com.velrora.unifeye.ndk;

/**
 * A native list of geometries.
 */
public class IGeometryVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IGeometryVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGeometryVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IGeometryVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
