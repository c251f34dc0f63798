/*
 * Wraps a native request object by address and forwards channel ID, page and limit to
 * AS_velroraWorldClientJNI. getResult wraps the returned address as a rating vector. The object is
 * owned when built with the no-argument constructor and is freed at most once by delete or
 * finalize.
 */
package com.velrora.world;

public class VelroraWorldRequestChannelsRatingsGet extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestChannelsRatingsGet(long cPtr, boolean cMemoryOwn)
  {
    super(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsGet_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestChannelsRatingsGet obj) {
    // Returns 0 for a null wrapper, so an absent object is passed on as a zero address.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      // A wrapper built with cMemoryOwn false never frees the native object; only swigCPtr is
      // cleared.
      if(swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRequestChannelsRatingsGet(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VelroraWorldRequestChannelsRatingsGet() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldRequestChannelsRatingsGet(), true);
  }

  public VelroraWorldRatingVector getResult() {
    return new VelroraWorldRatingVector(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsGet_getResult(swigCPtr, this), true);
  }

  public int handleResponse(String data, int dataLength) {
    // The wrapper is passed along with its own address, which keeps it reachable, and so not
    // finalized, while the native call runs.
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsGet_handleResponse(swigCPtr, this, data, dataLength);
  }

  public String getRequestURI() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsGet_getRequestURI(swigCPtr, this);
  }

  public void setLimit(int limit) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsGet_setLimit(swigCPtr, this, limit);
  }

  public void setPage(int page) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsGet_setPage(swigCPtr, this, page);
  }

  public void setChannelID(int channel) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsRatingsGet_setChannelID(swigCPtr, this, channel);
  }

}
