/*
 * Wraps a native channel list that Java code can build and read. The no-argument constructor
 * allocates a list that this object owns. add passes the channel's pointer for the native side to
 * copy. get(i) returns a channel that does not own its element.
 */
package com.velrora.world;

/**
 * A native list of channels. get() hands out views that the list owns; add() copies.
 */
public class VelroraWorldChannelVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldChannelVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldChannelVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // delete() is synchronized and can be called more than once: a second call finds pointer 0 and
    // does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldChannelVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VelroraWorldChannelVector() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldChannelVector(), true);
  }

  public long size() {
    return AS_velroraWorldClientJNI.VelroraWorldChannelVector_size(swigCPtr, this);
  }

  public void clear() {
    AS_velroraWorldClientJNI.VelroraWorldChannelVector_clear(swigCPtr, this);
  }

  public void add(VelroraWorldChannel x) {
    // A null channel is passed as pointer 0 by getCPtr.
    AS_velroraWorldClientJNI.VelroraWorldChannelVector_add(swigCPtr, this, VelroraWorldChannel.getCPtr(x), x);
  }

  public VelroraWorldChannel get(int i) {
    return new VelroraWorldChannel(AS_velroraWorldClientJNI.VelroraWorldChannelVector_get(swigCPtr, this, i), false);
  }
}
