/*
 * Gives indexed read access to a native list of behaviors, with size and get each crossing into
 * native code.
 */
package com.velrora.world;

/**
 * A native list of POI behaviors.
 */
public class VelroraWorldBehaviorVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldBehaviorVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldBehaviorVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldBehaviorVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return AS_velroraWorldClientJNI.VelroraWorldBehaviorVector_size(swigCPtr, this);
  }

  public VelroraWorldBehavior get(int i) {
    // The element wrapper does not own its memory, so it is valid only while this list is alive,
    // and deleting it frees nothing.
    return new VelroraWorldBehavior(AS_velroraWorldClientJNI.VelroraWorldBehaviorVector_get(swigCPtr, this, i), false);
  }
}
