/*
 * Wraps a native tracking result and reads its quality and its location through JNI on every call.
 */
package com.velrora.unifeye.ndk;

/**
 * The tracking result of one coordinate system.
 */
public class Pose {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Pose(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Pose obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_Pose(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float getQuality() {
    return AS_UnifeyeSDKMobileJNI.Pose_quality_get(swigCPtr, this);
  }

  /**
   * The position of a location marker, as a copy that the caller owns.
   */
  public LLACoordinate getLlaCoordinate() {
    // Ownership true means that deleting the returned coordinate, or its finalizer, frees that
    // native copy, while deleting this pose leaves the copy intact.
    return new LLACoordinate(AS_UnifeyeSDKMobileJNI.Pose_llaCoordinate_get(swigCPtr, this), true);
  }
}
