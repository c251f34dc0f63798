/*
 * Wraps a native category record of an id and a name. It can be made with default values, copied,
 * or wrapped around an existing pointer, and its fields are read and written through JNI.
 */
package com.velrora.world;

/**
 * A channel category. A null name is refused with a NullPointerException.
 */
public class VelroraWorldChannelCategory {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldChannelCategory(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldChannelCategory obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldChannelCategory(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VelroraWorldChannelCategory() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldChannelCategory__SWIG_0(), true);
  }

  public VelroraWorldChannelCategory(VelroraWorldChannelCategory other) {
    // Copies other into new native memory owned by this wrapper, so setCategoryId or setName on
    // the copy leave other unchanged.
    this(AS_velroraWorldClientJNI.new_VelroraWorldChannelCategory__SWIG_1(VelroraWorldChannelCategory.getCPtr(other), other), true);
  }

  public int getCategoryId() {
    return AS_velroraWorldClientJNI.VelroraWorldChannelCategory_categoryId_get(swigCPtr, this);
  }

  public void setCategoryId(int value) {
    AS_velroraWorldClientJNI.VelroraWorldChannelCategory_categoryId_set(swigCPtr, this, value);
  }

  public String getName() {
    return AS_velroraWorldClientJNI.VelroraWorldChannelCategory_name_get(swigCPtr, this);
  }

  public void setName(String value) {
    // The new name is written into the native record, and getName then reads it back from there.
    AS_velroraWorldClientJNI.VelroraWorldChannelCategory_name_set(swigCPtr, this, value);
  }
}
