/*
 * Reads a native list of strings by index through JNI, with size giving the count; the list is
 * freed only if this wrapper owns it.
 */
package com.velrora.world;

/**
 * A native list of strings.
 */
public class StringVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return AS_velroraWorldClientJNI.StringVector_size(swigCPtr, this);
  }

  public String get(int i) {
    // Valid indexes run from 0 to size() minus 1; for a list of 3 strings, these are get(0)
    // through get(2).
    return AS_velroraWorldClientJNI.StringVector_get(swigCPtr, this, i);
  }
}
