/*
 * Wraps a native request object by address and forwards the fields of a new item to
 * AS_velroraWorldClientJNI: location and orientation, channel and group IDs, text fields, two
 * integer limits, and resource, thumbnail and icon sources. getResult returns a String directly
 * rather than a wrapped native object. getResourceLength and getResourceFile read resource details
 * back. Lifetime follows the own-then-delete-once pattern shared by the other request wrappers.
 */
package com.velrora.world;

public class VelroraWorldRequestPOIsCreate extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestPOIsCreate(long cPtr, boolean cMemoryOwn)
  {
    super(AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestPOIsCreate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRequestPOIsCreate(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VelroraWorldRequestPOIsCreate() {
    // Passing true makes this wrapper the owner, so delete or finalize frees the native object at
    // most once.
    this(AS_velroraWorldClientJNI.new_VelroraWorldRequestPOIsCreate(), true);
  }

  public String getResult() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_getResult(swigCPtr, this);
  }

  public void setLocation(double latitude, double longitude, double altitude) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setLocation(swigCPtr, this, latitude, longitude, altitude);
  }

  public void setOrientation(double headingInDegrees, double accel_x, double accel_y) {
    // The heading and two acceleration components go to the native side as three doubles in this
    // order.
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setOrientation(swigCPtr, this, headingInDegrees, accel_x, accel_y);
  }

  public void setChannel(int channel) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setChannel(swigCPtr, this, channel);
  }

  public void setName(String name) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setName(swigCPtr, this, name);
  }

  public void setDescription(String description) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setDescription(swigCPtr, this, description);
  }

  public void setPhone(String phone) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setPhone(swigCPtr, this, phone);
  }

  public void setMail(String mail) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setMail(swigCPtr, this, mail);
  }

  public void setHomepage(String homepage) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setHomepage(swigCPtr, this, homepage);
  }

  public void setGroupID(int groupID) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setGroupID(swigCPtr, this, groupID);
  }

  public void setMinAccuracy(int minAccuracyInMeters) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setMinAccuracy(swigCPtr, this, minAccuracyInMeters);
  }

  public void setMaxDistance(int maxDistanceInMeters) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setMaxDistance(swigCPtr, this, maxDistanceInMeters);
  }

  public void setResource(String resourceUrl) {
    // The two setResource overloads reach different native entry points: this one sends a URL
    // string, the next sends raw bytes with an explicit length.
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setResource__SWIG_0(swigCPtr, this, resourceUrl);
  }

  public void setResource(byte[] resourceData, int dataLength) {
    // The length is sent as given and is not taken from resourceData.length, so the caller must
    // keep the two consistent.
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setResource__SWIG_1(swigCPtr, this, resourceData, dataLength);
  }

  public void setResourceFile(String fullResourceName) {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setResourceFile(swigCPtr, this, fullResourceName);
  }

  public void setThumbnail(String thumbnailUrl) {
    // The string overload sends a thumbnail URL; the no-argument overload below calls a separate
    // native entry point with no value.
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setThumbnail__SWIG_0(swigCPtr, this, thumbnailUrl);
  }

  public void setThumbnail() {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setThumbnail__SWIG_1(swigCPtr, this);
  }

  public void setIcon(String iconUrl) {
    // Icons use the same pair of overloads: one takes a URL string and the other takes nothing.
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setIcon__SWIG_0(swigCPtr, this, iconUrl);
  }

  public void setIcon() {
    AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_setIcon__SWIG_1(swigCPtr, this);
  }

  public int getResourceLength() {
    // Returned as an int, read from the native object at the time of the call.
    return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_getResourceLength(swigCPtr, this);
  }

  public String getResourceFile() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_getResourceFile(swigCPtr, this);
  }

  public int handleResponse(String data, int dataLength) {
    return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_handleResponse(swigCPtr, this, data, dataLength);
  }

  public String getRequestURI() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsCreate_getRequestURI(swigCPtr, this);
  }

}
