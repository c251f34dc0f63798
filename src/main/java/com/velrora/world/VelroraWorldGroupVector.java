/*
 * Holds only a pointer to a native group list and can release it. delete() frees the list once if
 * this object owns it, and otherwise just drops the pointer.
 */
package com.velrora.world;

/**
 * A native list of the groups a user belongs to.
 */
public class VelroraWorldGroupVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldGroupVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldGroupVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldGroupVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
