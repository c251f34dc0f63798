/*
 * Wraps a native POI list that can be created, filled and read, but has no clear(). The
 * no-argument constructor makes a list that this object owns and frees in delete().
 */
package com.velrora.world;

/**
 * A native list of POIs. get() hands out views that the list owns; add() copies.
 */
public class VelroraWorldPOIVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldPOIVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldPOIVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldPOIVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VelroraWorldPOIVector() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldPOIVector(), true);
  }

  public long size() {
    return AS_velroraWorldClientJNI.VelroraWorldPOIVector_size(swigCPtr, this);
  }

  public void add(VelroraWorldPOI x) {
    // Only the POI's pointer is used natively. Passing the wrapper as well keeps it reachable for
    // the length of the native call.
    AS_velroraWorldClientJNI.VelroraWorldPOIVector_add(swigCPtr, this, VelroraWorldPOI.getCPtr(x), x);
  }

  public VelroraWorldPOI get(int i) {
    // The returned POI belongs to the list, so deleting it leaves the element in place.
    return new VelroraWorldPOI(AS_velroraWorldClientJNI.VelroraWorldPOIVector_get(swigCPtr, this, i), false);
  }
}
