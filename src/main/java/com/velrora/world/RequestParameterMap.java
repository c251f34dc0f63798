/*
 * Holds a pointer to a native parameter map; delete frees the map only when this wrapper owns it,
 * and then zeroes the pointer so later calls, including the finalizer's, do nothing.
 */
package com.velrora.world;

/**
 * A native map of request parameter names to values.
 */
public class RequestParameterMap {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public RequestParameterMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RequestParameterMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_RequestParameterMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
