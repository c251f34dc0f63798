/*
 * Rates a channel through a native request. setChannelID and setRating fill it, getRating reads
 * the rating back from the native side, getRequestURI names the target and handleResponse takes
 * the reply. Every call goes through swigCPtr, so after delete() they all pass pointer 0.
 */
package com.velrora.world;

/**
 * Rates a channel.
 */
public class VelroraWorldRequestChannelsRatingsCreate extends VelroraWorldRequest {
  private long swigCPtr;

  /**
   * Two pointers are kept: the upcast one for the base request and the raw one for the rating
   * calls.
   */
  public VelroraWorldRequestChannelsRatingsCreate(long cPtr, boolean cMemoryOwn) {
    super(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsCreate_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestChannelsRatingsCreate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRequestChannelsRatingsCreate(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VelroraWorldRequestChannelsRatingsCreate() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldRequestChannelsRatingsCreate(), true);
  }

  public void setChannelID(int channelID) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsCreate_setChannelID(swigCPtr, this, channelID);
  }

  /**
   * Reads from the native object rather than from a Java copy, so it reflects whatever the native
   * setter stored.
   */
  public int getRating() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsCreate_getRating(swigCPtr, this);
  }

  public void setRating(int rating) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsCreate_setRating(swigCPtr, this, rating);
  }

  public int handleResponse(String data, int dataLength) {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsCreate_handleResponse(swigCPtr, this, data, dataLength);
  }

  public String getRequestURI() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsCreate_getRequestURI(swigCPtr, this);
  }
}
