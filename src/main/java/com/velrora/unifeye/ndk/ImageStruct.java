/*
 * Wraps a native image record holding a pixel buffer, width, height, color format and an origin
 * flag. Fields live only in native memory and each getter or setter reads or writes them through
 * JNI accessors. The public constructors allocate the record and own it, and delete or
 * finalization frees it.
 */
package com.velrora.unifeye.ndk;

/**
 * Image structure
 **/
public class ImageStruct {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ImageStruct(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(ImageStruct obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Same release rule as the other wrappers: only an owning wrapper frees the record, and the
   * address is always zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_ImageStruct(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setWidth(int value) {
    AS_UnifeyeSDKMobileJNI.ImageStruct_width_set(swigCPtr, this, value);
  }

  public int getWidth() {
    return AS_UnifeyeSDKMobileJNI.ImageStruct_width_get(swigCPtr, this);
  }

  public void setHeight(int value) {
    AS_UnifeyeSDKMobileJNI.ImageStruct_height_set(swigCPtr, this, value);
  }

  public int getHeight() {
    return AS_UnifeyeSDKMobileJNI.ImageStruct_height_get(swigCPtr, this);
  }

  public void setColorFormat(ECOLOR_FORMAT value) {
    // Sends the enum's integer code; a null value throws NullPointerException before any native
    // call.
    AS_UnifeyeSDKMobileJNI.ImageStruct_colorFormat_set(swigCPtr, this, value.swigValue());
  }

  public ECOLOR_FORMAT getColorFormat() {
    return ECOLOR_FORMAT.swigToEnum(AS_UnifeyeSDKMobileJNI.ImageStruct_colorFormat_get(swigCPtr, this));
  }

  public void setOriginIsUpperLeft(boolean value) {
    AS_UnifeyeSDKMobileJNI.ImageStruct_originIsUpperLeft_set(swigCPtr, this, value);
  }

  public boolean getOriginIsUpperLeft() {
    return AS_UnifeyeSDKMobileJNI.ImageStruct_originIsUpperLeft_get(swigCPtr, this);
  }

  public ImageStruct() {
    // Allocates an empty native record and takes ownership of it.
    this(AS_UnifeyeSDKMobileJNI.new_ImageStruct__SWIG_0(), true);
  }

  public ImageStruct(byte[] _buffer, int _width, int _height, ECOLOR_FORMAT _colorFormat, boolean _originIsUpperLeft) {
    // The byte array and the color format's integer code go straight to the native constructor; a
    // null format throws NullPointerException first.
    this(AS_UnifeyeSDKMobileJNI.new_ImageStruct__SWIG_1(_buffer, _width, _height, _colorFormat.swigValue(), _originIsUpperLeft), true);
  }

}
