/*
 * Wraps a native byte block through the JNI class, freeing it only when this wrapper owns it.
 */
package com.velrora.unifeye.ndk;

/**
 * A block of bytes that the SDK hands out, such as audio samples.
 */
public class ByteBuffer {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ByteBuffer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ByteBuffer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared and the pointer zeroed, so later calls, including the one from finalize,
   * do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_ByteBuffer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public byte[] getBuffer() {
    // Gets the block's contents from native code as a Java byte array.
    return AS_UnifeyeSDKMobileJNI.ByteBuffer_getBuffer(swigCPtr, this);
  }
}
