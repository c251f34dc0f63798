/*
 * Wraps a native request object by address and forwards location, orientation, a data string, an
 * event enum and an item ID string to AS_velroraWorldClientJNI. Besides getRequestURI, it reads a
 * second string from the native side through getTrackingDataURL. getResult wraps the returned
 * address as an owning POI vector. Lifetime follows the own-then-delete-once pattern of the other
 * request wrappers.
 */
package com.velrora.world;

public class VelroraWorldRequestPOIsEvent extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestPOIsEvent(long cPtr, boolean cMemoryOwn)
  {
    super(AS_velroraWorldClientJNI.VelroraWorldRequestPOIsEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestPOIsEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // With a nonzero swigCPtr and a false ownership flag, this wrapper does not free the native
    // object and only forgets the address.
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRequestPOIsEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VelroraWorldRequestPOIsEvent() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldRequestPOIsEvent(), true);
  }

  public String getTrackingDataURL() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsEvent_getTrackingDataURL(swigCPtr, this);
  }

  public VelroraWorldPOIVector getResult() {
    return new VelroraWorldPOIVector(AS_velroraWorldClientJNI.VelroraWorldRequestPOIsEvent_getResult(swigCPtr, this), true);
  }

  public void setLocation(double latitude, double longitude, double altitude) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsEvent_setLocation(swigCPtr, this, latitude, longitude, altitude);
  }

  public void setOrientation(double headingInDegrees, double accel_x, double accel_y) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsEvent_setOrientation(swigCPtr, this, headingInDegrees, accel_x, accel_y);
  }

  public void setData(String data) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsEvent_setData(swigCPtr, this, data);
  }

  public void setEventType(VelroraWorldEvent action) {
    // The event is sent as its integer swigValue, so a null action throws NullPointerException
    // before the native call.
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsEvent_setEventType(swigCPtr, this, action.swigValue());
  }

  public void setPOIID(String poiid) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsEvent_setPOIID(swigCPtr, this, poiid);
  }

  public int handleResponse(String data, int dataLength) {
    // This data string goes straight to the native call together with dataLength, apart from any
    // value given to setData.
    return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsEvent_handleResponse(swigCPtr, this, data, dataLength);
  }

  public String getRequestURI() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsEvent_getRequestURI(swigCPtr, this);
  }

}
