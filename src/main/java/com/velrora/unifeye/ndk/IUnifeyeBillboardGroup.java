/*
 * Wraps a native billboard group. Each method passes the group's pointer, together with this
 * wrapper, to a JNI call, and billboards go in and out as geometry wrappers turned into their
 * native pointers.
 */
package com.velrora.unifeye.ndk;

/**
 * A group of billboards that the renderer spreads so that they overlap less.
 */
public class IUnifeyeBillboardGroup {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * cMemoryOwn decides whether delete frees the native group; pass false for a pointer that native
   * code still owns, so delete only clears it.
   */
  public IUnifeyeBillboardGroup(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IUnifeyeBillboardGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IUnifeyeBillboardGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBillboardExpandFactors(float minScale, float expandFactor, float maxOverlap) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeBillboardGroup_setBillboardExpandFactors(swigCPtr, this, minScale, expandFactor, maxOverlap);
  }

  /**
   * A null billboard is sent as pointer 0, as getCPtr gives; the boolean that the native call
   * reports is returned unchanged.
   */
  public boolean addBillboard(IUnifeyeMobileGeometry billboard) {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeBillboardGroup_addBillboard(swigCPtr, this, IUnifeyeMobileGeometry.getCPtr(billboard), billboard);
  }

  public boolean removeBillboard(IUnifeyeMobileGeometry billboard) {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeBillboardGroup_removeBillboard(swigCPtr, this, IUnifeyeMobileGeometry.getCPtr(billboard), billboard);
  }
}
