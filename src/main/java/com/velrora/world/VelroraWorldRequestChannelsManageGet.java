/*
 * Wraps a native request object by address and forwards a channel ID, the response text and result
 * reads to AS_velroraWorldClientJNI. Construction and release follow the same pattern as the other
 * request wrappers here.
 */
package com.velrora.world;

public class VelroraWorldRequestChannelsManageGet extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestChannelsManageGet(long cPtr, boolean cMemoryOwn)
  {
    super(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsManageGet_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestChannelsManageGet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      // The ownership flag is cleared before the native delete and swigCPtr is zeroed after it, so
      // a second delete, such as a later finalize, skips the native free.
      if(swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRequestChannelsManageGet(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VelroraWorldRequestChannelsManageGet() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldRequestChannelsManageGet(), true);
  }

  public VelroraWorldChannel getResult() {
    // Each call builds a new wrapper and passes true as its ownership flag for the returned native
    // address.
    return new VelroraWorldChannel(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsManageGet_getResult(swigCPtr, this), true);
  }

  public int handleResponse(String data, int dataLength) {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsManageGet_handleResponse(swigCPtr, this, data, dataLength);
  }

  public String getRequestURI() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsManageGet_getRequestURI(swigCPtr, this);
  }

  public void setChannelID(int channelid) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsManageGet_setChannelID(swigCPtr, this, channelid);
  }

}
