/*
 * Wraps a native channel-category list behind the pointer in swigCPtr, with swigCMemOwn saying
 * whether delete() frees it. The no-argument constructor allocates a new list that this object
 * owns. Every other call passes the pointer and this object to the native side, so after delete()
 * those calls get pointer 0.
 */
package com.velrora.world;

/**
 * A native list of channel categories. get() hands out views that the list owns; add() copies.
 */
public class VelroraWorldChannelCategoryVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldChannelCategoryVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldChannelCategoryVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native list at most once, because the flag is cleared before the native delete. The
   * pointer is zeroed even for a list this object does not own.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldChannelCategoryVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VelroraWorldChannelCategoryVector() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldChannelCategoryVector(), true);
  }

  public long size() {
    return AS_velroraWorldClientJNI.VelroraWorldChannelCategoryVector_size(swigCPtr, this);
  }

  public void clear() {
    AS_velroraWorldClientJNI.VelroraWorldChannelCategoryVector_clear(swigCPtr, this);
  }

  public void add(VelroraWorldChannelCategory x) {
    AS_velroraWorldClientJNI.VelroraWorldChannelCategoryVector_add(swigCPtr, this, VelroraWorldChannelCategory.getCPtr(x), x);
  }

  public VelroraWorldChannelCategory get(int i) {
    return new VelroraWorldChannelCategory(AS_velroraWorldClientJNI.VelroraWorldChannelCategoryVector_get(swigCPtr, this, i), false);
  }
}
