/*
 * Reads a native channel filter through swigCPtr. The fid, value, title and input kind come fresh
 * from the native object on each call, and setValue writes the value back there. Filters taken
 * from a filter list do not own their element, so their delete() only zeroes the pointer.
 */
package com.velrora.world;

/**
 * A filter of a channel: its value goes into the channel's POI searches as the parameter named by the fid.
 */
public class VelroraWorldChannelFilter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldChannelFilter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldChannelFilter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldChannelFilter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getFid() {
    return AS_velroraWorldClientJNI.VelroraWorldChannelFilter_fid_get(swigCPtr, this);
  }

  public String getValue() {
    return AS_velroraWorldClientJNI.VelroraWorldChannelFilter_value_get(swigCPtr, this);
  }

  public void setValue(String value) {
    AS_velroraWorldClientJNI.VelroraWorldChannelFilter_value_set(swigCPtr, this, value);
  }

  public String getTitle() {
    return AS_velroraWorldClientJNI.VelroraWorldChannelFilter_title_get(swigCPtr, this);
  }

  public VelroraWorldChannelFilterType getFilterType() {
    // The native kind arrives as an int and is mapped with swigToEnum, which throws
    // IllegalArgumentException for a number that no constant carries.
    return VelroraWorldChannelFilterType.swigToEnum(AS_velroraWorldClientJNI.VelroraWorldChannelFilter_filterType_get(swigCPtr, this));
  }
}
