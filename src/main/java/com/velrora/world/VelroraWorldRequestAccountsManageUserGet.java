/*
 * Asks for a user's details. setUserName fills the native request, handleResponse feeds it the
 * reply, and getResult then hands back the user read from that reply. As in the other requests,
 * delete() releases this class's native part before the base part.
 */
package com.velrora.world;

/**
 * Reads the details of the authenticated user.
 */
public class VelroraWorldRequestAccountsManageUserGet extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestAccountsManageUserGet(long cPtr, boolean cMemoryOwn) {
    super(AS_velroraWorldClientJNI.VelroraWorldRequestAccountsManageUserGet_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestAccountsManageUserGet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRequestAccountsManageUserGet(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VelroraWorldRequestAccountsManageUserGet() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldRequestAccountsManageUserGet(), true);
  }

  public void setUserName(String userName) {
    AS_velroraWorldClientJNI.VelroraWorldRequestAccountsManageUserGet_setUserName(swigCPtr, this, userName);
  }

  /**
   * The user is a copy that the caller owns, so it outlives this request.
   */
  public VelroraWorldUser getResult() {
    // The true flag makes the returned wrapper free the copy in its own delete(), independently of
    // this request.
    return new VelroraWorldUser(AS_velroraWorldClientJNI.VelroraWorldRequestAccountsManageUserGet_getResult(swigCPtr, this), true);
  }

  /**
   * Call this before getResult, which returns what the native request holds at that moment.
   */
  public int handleResponse(String data, int dataLength) {
    return AS_velroraWorldClientJNI.VelroraWorldRequestAccountsManageUserGet_handleResponse(swigCPtr, this, data, dataLength);
  }

  public String getRequestURI() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestAccountsManageUserGet_getRequestURI(swigCPtr, this);
  }
}
