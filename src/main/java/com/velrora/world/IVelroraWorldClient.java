/*
 * Configures and drives a native content client. The setters hand settings such as API level,
 * device id, language, user agent, cookies file, date and credentials to the native side.
 * performRequest then sends a request object, whose results are read back from that same object
 * afterwards.
 */
package com.velrora.world;

/**
 * A client that performs requests against the content server.
 */
public class IVelroraWorldClient {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IVelroraWorldClient(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IVelroraWorldClient obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_IVelroraWorldClient(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static DoubleVector convertLLAAndTranslationToLLA(double latitude, double longitude, double translationX, double translationY) {
    // Static, so no client is needed; the native result comes back as a list owned by the caller,
    // which frees it in delete.
    return new DoubleVector(AS_velroraWorldClientJNI.IVelroraWorldClient_convertLLAAndTranslationToLLA(latitude, longitude, translationX, translationY), true);
  }

  /**
   * Each setter passes its value straight to the native client through JNI, and nothing is stored
   * on the Java side.
   */
  public void setAPILevel(int level) {
    AS_velroraWorldClientJNI.IVelroraWorldClient_setAPILevel(swigCPtr, this, level);
  }

  public void setUDID(String udid) {
    AS_velroraWorldClientJNI.IVelroraWorldClient_setUDID(swigCPtr, this, udid);
  }

  public void setLanguage(String language) {
    AS_velroraWorldClientJNI.IVelroraWorldClient_setLanguage(swigCPtr, this, language);
  }

  public void setUserAgent(String userAgent) {
    AS_velroraWorldClientJNI.IVelroraWorldClient_setUserAgent(swigCPtr, this, userAgent);
  }

  public void setCookiesFile(String cookiesFile) {
    AS_velroraWorldClientJNI.IVelroraWorldClient_setCookiesFile(swigCPtr, this, cookiesFile);
  }

  public void setDate(String date) {
    AS_velroraWorldClientJNI.IVelroraWorldClient_setDate(swigCPtr, this, date);
  }

  public String md5HexDigest(String text) {
    return AS_velroraWorldClientJNI.IVelroraWorldClient_md5HexDigest(swigCPtr, this, text);
  }

  public void setAuthentication(String md5User, String md5Password) {
    AS_velroraWorldClientJNI.IVelroraWorldClient_setAuthentication(swigCPtr, this, md5User, md5Password);
  }

  /**
   * Blocks until the request is answered, and returns an ASWorldReturnCode value.
   */
  public int performRequest(VelroraWorldRequest request) {
    // The request travels both as its native pointer and as the Java object. Convert the int with
    // ASWorldReturnCode.swigToEnum; for example, 404 maps to AS_WORLD_API_NOTFOUND.
    return AS_velroraWorldClientJNI.IVelroraWorldClient_performRequest(swigCPtr, this, VelroraWorldRequest.getCPtr(request), request);
  }

  public void cancelRequest() {
    AS_velroraWorldClientJNI.IVelroraWorldClient_cancelRequest(swigCPtr, this);
  }
}
