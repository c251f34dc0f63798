/*
 * Builds a native list of ints from Java. The no-argument constructor allocates the list, owned by
 * this wrapper, and add appends one value per JNI call. The list is freed by delete or by the
 * finalizer.
 */
package com.velrora.world;

/**
 * A native list of ints.
 */
public class IntVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IntVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_IntVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IntVector() {
    this(AS_velroraWorldClientJNI.new_IntVector(), true);
  }

  public void add(int x) {
    AS_velroraWorldClientJNI.IntVector_add(swigCPtr, this, x);
  }
}
