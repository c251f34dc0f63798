/*
 * Holds only a pointer to a native rating list, and nothing here reads it. delete() frees the list
 * once when it is owned, and otherwise just zeroes the pointer.
 */
package com.velrora.world;

/**
 * A native list of channel ratings.
 */
public class VelroraWorldRatingVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldRatingVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRatingVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRatingVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
