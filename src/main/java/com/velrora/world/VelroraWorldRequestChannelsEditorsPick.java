/*
 * Holds the address of a native request object in swigCPtr and forwards each method to a matching
 * static function on AS_velroraWorldClientJNI, passing both the address and the wrapper. The
 * no-argument constructor allocates the native object and owns it. delete, called directly or from
 * finalize, frees it at most once and then lets the superclass release its own part. Setters pass
 * location and group down, and getResult and getTotalResults read back through the same address.
 */
package com.velrora.world;

public class VelroraWorldRequestChannelsEditorsPick extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestChannelsEditorsPick(long cPtr, boolean cMemoryOwn)
  {
    // The superclass keeps the address returned by the upcast call, while swigCPtr keeps the
    // original address for this class's own native calls.
    super(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsEditorsPick_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestChannelsEditorsPick obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRequestChannelsEditorsPick(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VelroraWorldRequestChannelsEditorsPick() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldRequestChannelsEditorsPick(), true);
  }

  public VelroraWorldChannelVector getResult() {
    return new VelroraWorldChannelVector(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsEditorsPick_getResult(swigCPtr, this), true);
  }

  public void setLocation(double latitude, double longitude, double altitude) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsEditorsPick_setLocation(swigCPtr, this, latitude, longitude, altitude);
  }

  public void setGroup(IntVector group) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsEditorsPick_setGroup(swigCPtr, this, IntVector.getCPtr(group), group);
  }

  public long getTotalResults() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsEditorsPick_getTotalResults(swigCPtr, this);
  }

  public int handleResponse(String data, int dataLength) {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsEditorsPick_handleResponse(swigCPtr, this, data, dataLength);
  }

  public String getRequestURI() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsEditorsPick_getRequestURI(swigCPtr, this);
  }

}
