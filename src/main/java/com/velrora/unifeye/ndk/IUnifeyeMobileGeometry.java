/*
 * Wraps a native geometry object, held as a raw address, so Java code can place, rotate, scale,
 * show, texture and animate it. Each method passes the stored address and this wrapper to a static
 * method of AS_UnifeyeSDKMobileJNI, which does the work natively. The ownership flag decides
 * whether delete frees the native object or only drops the address. Getters that return Vector3d,
 * Vector4d, LLACoordinate or BoundingBox wrap the returned address with ownership set, so those
 * results free their own native memory. After delete the address is zero, and later calls pass
 * zero to the native side.
 */
package com.velrora.unifeye.ndk;

public class IUnifeyeMobileGeometry {
  /**
   * Address of the native object; zero once delete has run or when constructed with zero.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the native object; false for objects it only refers to.
   */
  protected boolean swigCMemOwn;

  /**
   * Stores the given address as is; passing cMemoryOwn as true hands responsibility for freeing it
   * to this wrapper.
   */
  public IUnifeyeMobileGeometry(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Maps a null wrapper to address zero, so null arguments reach native calls as a zero address.
   */
  public static long getCPtr(IUnifeyeMobileGeometry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Runs delete when the garbage collector reclaims the wrapper, so owned native memory is still
   * released if delete was never called.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so an explicit delete and the finalizer cannot both free the object; the flag is
   * cleared before the native free and the address zeroed after, making a second call do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IUnifeyeMobileGeometry(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Compares native addresses only, so two wrappers of the same object are equal whatever their
   * ownership; two deleted wrappers both hold zero and compare equal.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof IUnifeyeMobileGeometry)
      equal = (((IUnifeyeMobileGeometry)obj).swigCPtr == this.swigCPtr);
    return equal;
  }
  
  public int hashCode()
  {
      // Keeps the low 32 bits of the address, for example 0x100000010 gives 16; equal addresses
      // give equal hashes, matching equals.
      return (int)swigCPtr;
  }

  public void setMoveTranslation(Vector3d position, boolean mulCurrent) {
    // The argument wrapper is passed along with its address, which keeps it reachable during the
    // native call so its finalizer cannot free it mid-call; the one-argument overload uses a
    // separate entry point without the flag.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveTranslation__SWIG_0(swigCPtr, this, Vector3d.getCPtr(position), position, mulCurrent);
  }

  public void setMoveTranslation(Vector3d position) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveTranslation__SWIG_1(swigCPtr, this, Vector3d.getCPtr(position), position);
  }

  public Vector3d getMoveTranslation() {
    // The result owns the returned native object and frees it on its own delete or collection.
    return new Vector3d(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getMoveTranslation(swigCPtr, this), true);
  }

  public void setMoveTranslationLLA(LLACoordinate llaCoorindate) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveTranslationLLA(swigCPtr, this, LLACoordinate.getCPtr(llaCoorindate), llaCoorindate);
  }

  public LLACoordinate getMoveTranslationLLA() {
    return new LLACoordinate(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getMoveTranslationLLA(swigCPtr, this), true);
  }

  public Vector3d getMoveTranslationLLACartesian() {
    return new Vector3d(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getMoveTranslationLLACartesian(swigCPtr, this), true);
  }

  public void setMoveScale(Vector3d mScale, boolean multCurrent) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveScale__SWIG_0(swigCPtr, this, Vector3d.getCPtr(mScale), mScale, multCurrent);
  }

  public void setMoveScale(Vector3d mScale) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveScale__SWIG_1(swigCPtr, this, Vector3d.getCPtr(mScale), mScale);
  }

  public Vector3d getMoveScale() {
    return new Vector3d(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getMoveScale(swigCPtr, this), true);
  }

  public void setMoveRotation(Vector4d mQuat, boolean mulCurrent) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveRotation__SWIG_0(swigCPtr, this, Vector4d.getCPtr(mQuat), mQuat, mulCurrent);
  }

  public void setMoveRotation(Vector4d mQuat) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveRotation__SWIG_1(swigCPtr, this, Vector4d.getCPtr(mQuat), mQuat);
  }

  public Vector4d getMoveRotation() {
    return new Vector4d(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getMoveRotation(swigCPtr, this), true);
  }

  public void setMoveRotation(Vector3d eulerAngle, boolean mulCurrent) {
    // Java chooses this overload over the quaternion one by argument type, Vector3d against
    // Vector4d, and each variant calls its own native entry point.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveRotation__SWIG_2(swigCPtr, this, Vector3d.getCPtr(eulerAngle), eulerAngle, mulCurrent);
  }

  public void setMoveRotation(Vector3d eulerAngle) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveRotation__SWIG_3(swigCPtr, this, Vector3d.getCPtr(eulerAngle), eulerAngle);
  }

  public boolean getIsRendered() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getIsRendered(swigCPtr, this);
  }

  public void setOcclusionMode(boolean occlusionmode) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setOcclusionMode(swigCPtr, this, occlusionmode);
  }

  public void setVisible(boolean visible) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setVisible(swigCPtr, this, visible);
  }

  public boolean getIsVisible() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getIsVisible(swigCPtr, this);
  }

  public void setTransparency(short transparency) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setTransparency(swigCPtr, this, transparency);
  }

  public void startAnimation(String animationName, boolean loop) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_startAnimation(swigCPtr, this, animationName, loop);
  }

  public void setAnimationSpeed(float fps) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setAnimationSpeed(swigCPtr, this, fps);
  }

  public BoundingBox getBoundingBox() {
    return new BoundingBox(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getBoundingBox(swigCPtr, this), true);
  }

  public void setSceneLighting(boolean bEnable) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setSceneLighting(swigCPtr, this, bEnable);
  }

  public boolean getSceneLighting() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getSceneLighting(swigCPtr, this);
  }

  public void setSceneShadingSmooth(boolean bEnable) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setSceneShadingSmooth(swigCPtr, this, bEnable);
  }

  public boolean getSceneShadingSmooth() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getSceneShadingSmooth(swigCPtr, this);
  }

  public void setCos(int cosID) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setCos(swigCPtr, this, cosID);
  }

  public int getCos() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getCos(swigCPtr, this);
  }

  public UnifeyeMobileGeometryType getType() {
    // Converts the native integer through swigToEnum, which throws IllegalArgumentException for a
    // value matching no constant.
    return UnifeyeMobileGeometryType.swigToEnum(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getType(swigCPtr, this));
  }

  public void setText(String textString) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setText(swigCPtr, this, textString);
  }

  public void setColor(short r, short g, short b) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setColor(swigCPtr, this, r, g, b);
  }

  public void setLLALimitsEnabled(boolean checkLimits) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setLLALimitsEnabled(swigCPtr, this, checkLimits);
  }

  public void setPickingEnabled(boolean isPickingEnabled) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setPickingEnabled(swigCPtr, this, isPickingEnabled);
  }

  public void setMovieTexture(String filepath, boolean looping, boolean transparent) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMovieTexture__SWIG_0(swigCPtr, this, filepath, looping, transparent);
  }

  public void setMovieTexture(String filepath, boolean looping) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMovieTexture__SWIG_1(swigCPtr, this, filepath, looping);
  }

  public void stopMovieTexture() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_stopMovieTexture(swigCPtr, this);
  }

  public void setTexture(String texturePath) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setTexture__SWIG_0(swigCPtr, this, texturePath);
  }

  public void setTexture(String textureName, ImageStruct image) {
    // A null image is sent as address zero alongside the null reference.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setTexture__SWIG_1(swigCPtr, this, textureName, ImageStruct.getCPtr(image), image);
  }

}
