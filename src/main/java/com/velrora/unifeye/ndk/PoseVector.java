/*
 * Holds a pointer to a native pose list and releases it at most once: delete frees the list only
 * when this wrapper owns it, then clears the pointer so later calls do nothing.
 */
package com.velrora.unifeye.ndk;

/**
 * A native list of poses.
 */
public class PoseVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public PoseVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PoseVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_PoseVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
