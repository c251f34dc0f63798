/*
 * Wraps a native request object by address and forwards a channel ID and an action enum to
 * AS_velroraWorldClientJNI, converting the action back into the enum on read. Results come back
 * only as the int from handleResponse and the text from getRequestURI. Ownership and release
 * follow the shared pattern: the object is owned when built without arguments and freed at most
 * once.
 */
package com.velrora.world;

public class VelroraWorldRequestChannelsSubscribe extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestChannelsSubscribe(long cPtr, boolean cMemoryOwn)
  {
    super(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSubscribe_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestChannelsSubscribe obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRequestChannelsSubscribe(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VelroraWorldRequestChannelsSubscribe() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldRequestChannelsSubscribe(), true);
  }

  public void setChannelID(int channel) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSubscribe_setChannelID(swigCPtr, this, channel);
  }

  public void setAction(VelroraWorldChannelActions action) {
    // A null action throws NullPointerException at swigValue() before the native call.
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSubscribe_setAction(swigCPtr, this, action.swigValue());
  }

  public VelroraWorldChannelActions getAction() {
    // The native side returns an int, which VelroraWorldChannelActions.swigToEnum turns back into
    // a constant.
    return VelroraWorldChannelActions.swigToEnum(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSubscribe_getAction(swigCPtr, this));
  }

  public int handleResponse(String data, int dataLength) {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSubscribe_handleResponse(swigCPtr, this, data, dataLength);
  }

  public String getRequestURI() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSubscribe_getRequestURI(swigCPtr, this);
  }

}
