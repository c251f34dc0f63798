/*
 * Holds a native list of channel filters that can only be read. size() asks the native list.
 * get(i) wraps element i in a filter that does not own it, so the list keeps ownership and
 * deleting that filter never frees the element.
 */
package com.velrora.world;

/**
 * A native list of channel filters.
 */
public class VelroraWorldChannelFilterVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldChannelFilterVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldChannelFilterVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldChannelFilterVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return AS_velroraWorldClientJNI.VelroraWorldChannelFilterVector_size(swigCPtr, this);
  }

  /**
   * The index is an int, while size() returns a long.
   */
  public VelroraWorldChannelFilter get(int i) {
    return new VelroraWorldChannelFilter(AS_velroraWorldClientJNI.VelroraWorldChannelFilterVector_get(swigCPtr, this, i), false);
  }
}
