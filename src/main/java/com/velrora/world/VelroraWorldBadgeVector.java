/*
 * Holds a pointer to a native badge list and frees it through delete or the finalizer when it is
 * owned. delete is synchronized, so an explicit call and the finalizer cannot both free it.
 */
package com.velrora.world;

/**
 * A native list of the badges a user holds.
 */
public class VelroraWorldBadgeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldBadgeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldBadgeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldBadgeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
