/*
 * Builds an account-creation request on the native side. The setters store the username, password,
 * mail and newsletter choice in the native request. getRequestURI gives the address the request
 * goes to, and handleResponse takes the reply. Fill the fields before the request is sent, since
 * the setters only write into the native object.
 */
package com.velrora.world;

/**
 * Creates a user account.
 */
public class VelroraWorldRequestAccountsCreate extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestAccountsCreate(long cPtr, boolean cMemoryOwn) {
    // The base class receives the pointer converted to the request base type. swigCPtr keeps this
    // class's own pointer for the calls below.
    super(AS_velroraWorldClientJNI.VelroraWorldRequestAccountsCreate_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestAccountsCreate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRequestAccountsCreate(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VelroraWorldRequestAccountsCreate() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldRequestAccountsCreate(), true);
  }

  public void setUsername(String username) {
    AS_velroraWorldClientJNI.VelroraWorldRequestAccountsCreate_setUsername(swigCPtr, this, username);
  }

  public void setPassword(String password) {
    AS_velroraWorldClientJNI.VelroraWorldRequestAccountsCreate_setPassword(swigCPtr, this, password);
  }

  public void setMail(String mail) {
    AS_velroraWorldClientJNI.VelroraWorldRequestAccountsCreate_setMail(swigCPtr, this, mail);
  }

  public void setNewsletter(boolean newsletter) {
    AS_velroraWorldClientJNI.VelroraWorldRequestAccountsCreate_setNewsletter(swigCPtr, this, newsletter);
  }

  /**
   * Passes the reply text and its length to the native handler and returns its int result
   * unchanged.
   */
  public int handleResponse(String data, int dataLength) {
    return AS_velroraWorldClientJNI.VelroraWorldRequestAccountsCreate_handleResponse(swigCPtr, this, data, dataLength);
  }

  public String getRequestURI() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestAccountsCreate_getRequestURI(swigCPtr, this);
  }
}
