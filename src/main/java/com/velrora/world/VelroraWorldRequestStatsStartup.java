/*
 * Reports an app start. setDevice, setUDID and setVersion fill the native request. getRequestURI
 * gives where the request goes, and handleResponse takes the server's reply and returns an int
 * result. The pointer is the only thing this class keeps in a Java field.
 */
package com.velrora.world;

/**
 * Tells the server that the app has started.
 */
public class VelroraWorldRequestStatsStartup extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestStatsStartup(long cPtr, boolean cMemoryOwn) {
    super(AS_velroraWorldClientJNI.VelroraWorldRequestStatsStartup_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestStatsStartup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is already false when super.delete() runs, because this method clears it
   * before the native delete. A second call finds pointer 0 here and only reaches the base.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRequestStatsStartup(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VelroraWorldRequestStatsStartup() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldRequestStatsStartup(), true);
  }

  public void setDevice(String device) {
    AS_velroraWorldClientJNI.VelroraWorldRequestStatsStartup_setDevice(swigCPtr, this, device);
  }

  public void setUDID(String udid) {
    AS_velroraWorldClientJNI.VelroraWorldRequestStatsStartup_setUDID(swigCPtr, this, udid);
  }

  public void setVersion(String version) {
    AS_velroraWorldClientJNI.VelroraWorldRequestStatsStartup_setVersion(swigCPtr, this, version);
  }

  public int handleResponse(String data, int dataLength) {
    return AS_velroraWorldClientJNI.VelroraWorldRequestStatsStartup_handleResponse(swigCPtr, this, data, dataLength);
  }

  public String getRequestURI() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestStatsStartup_getRequestURI(swigCPtr, this);
  }
}
