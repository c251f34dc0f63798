/*
 * Lets Java read a native customization list. size() reports the count from the native side, and
 * get(i) wraps element i without taking ownership.
 */
package com.velrora.world;

/**
 * A native list of POI customizations.
 */
public class VelroraWorldPOICustomizationVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldPOICustomizationVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldPOICustomizationVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldPOICustomizationVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return AS_velroraWorldClientJNI.VelroraWorldPOICustomizationVector_size(swigCPtr, this);
  }

  /**
   * Valid indices run from 0 to size() - 1, so for a list of 3, get(2) is the last element. The
   * wrapper is created fresh on every call.
   */
  public VelroraWorldPOICustomization get(int i) {
    return new VelroraWorldPOICustomization(AS_velroraWorldClientJNI.VelroraWorldPOICustomizationVector_get(swigCPtr, this, i), false);
  }
}
