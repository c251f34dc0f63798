/*
 * Lets Java receive audio events from native code. The no-argument constructor creates a native
 * callback object and then connects it back to this Java instance, so native calls reach the
 * overrides of a subclass. Called directly from Java, each on... method forwards to its JNI
 * counterpart with this wrapper's pointer.
 */
package com.velrora.unifeye.ndk;

/**
 * Audio callback of the SDK, a director class: the SDK calls the overrides of a Java subclass.
 */
public class IUnifeyeMobileAudioCallback {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IUnifeyeMobileAudioCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IUnifeyeMobileAudioCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IUnifeyeMobileAudioCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IUnifeyeMobileAudioCallback() {
    // The native object is created first and owned by this wrapper, so swigCPtr and swigCMemOwn
    // are already set when the connect call below reads them.
    this(AS_UnifeyeSDKMobileJNI.new_IUnifeyeMobileAudioCallback(), true);
    // Connecting hands this instance, its pointer and its ownership flag to the native side, which
    // needs them before it can call back into Java.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

  public void onAudioPause() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_onAudioPause(swigCPtr, this);
  }

  public void onAudioRestart() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_onAudioRestart(swigCPtr, this);
  }

  public void onAudioStop() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_onAudioStop(swigCPtr, this);
  }

  /**
   * The buffer crosses as the pointer from ByteBuffer.getCPtr together with the Java buffer object
   * itself.
   */
  public void onAudioSample(ByteBuffer samples) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_onAudioSample(swigCPtr, this, ByteBuffer.getCPtr(samples), samples);
  }
}
