/*
 * Gives read access to a native list of doubles, such as the result of a coordinate conversion, by
 * size and index through JNI.
 */
package com.velrora.world;

/**
 * A native list of doubles.
 */
public class DoubleVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public DoubleVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DoubleVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_DoubleVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return AS_velroraWorldClientJNI.DoubleVector_size(swigCPtr, this);
  }

  /**
   * Indexes run from 0 to size() minus 1. size returns a long, so a loop counter compared against
   * it needs a cast to int for this call.
   */
  public double get(int i) {
    return AS_velroraWorldClientJNI.DoubleVector_get(swigCPtr, this, i);
  }
}
