/*
 * Static entry points that forward to native functions in AS_UnifeyeSDKMobileJNI. Two string
 * properties are set and read through native accessors. The factories turn a returned native
 * pointer into a Java wrapper, and a pointer of 0 becomes null, so callers must check for null
 * before use.
 */
package com.velrora.unifeye.ndk;

public class AS_UnifeyeSDKMobile {
  public static void setAS_AndroidIMEI(String value) {
    AS_UnifeyeSDKMobileJNI.AS_AndroidIMEI_set(value);
  }

  public static String getAS_AndroidIMEI() {
    return AS_UnifeyeSDKMobileJNI.AS_AndroidIMEI_get();
  }

  public static void setAS_AndroidIMSI(String value) {
    AS_UnifeyeSDKMobileJNI.AS_AndroidIMSI_set(value);
  }

  public static String getAS_AndroidIMSI() {
    return AS_UnifeyeSDKMobileJNI.AS_AndroidIMSI_get();
  }

  public static IUnifeyeMobile CreateUnifeyeMobileNullRenderer() {
    long cPtr = AS_UnifeyeSDKMobileJNI.CreateUnifeyeMobileNullRenderer();
    // Ownership is false here, so delete() on this wrapper only zeroes its pointer and never
    // reaches delete_IUnifeyeMobile.
    return (cPtr == 0) ? null : new IUnifeyeMobile(cPtr, false);
  }

  public static IUnifeyeMobileAndroid CreateUnifeyeMobileAndroid(int width, int height, int x, int y, boolean useStereoRendering) {
    // Like the shorter overloads below, the wrapper owns the native object, so its delete() frees it.
    long cPtr = AS_UnifeyeSDKMobileJNI.CreateUnifeyeMobileAndroid__SWIG_0(width, height, x, y, useStereoRendering);
    return (cPtr == 0) ? null : new IUnifeyeMobileAndroid(cPtr, true);
  }

  /**
   * Each shorter overload calls its own native entry point with fewer arguments; nothing on the
   * Java side supplies values for the omitted x, y or useStereoRendering.
   */
  public static IUnifeyeMobileAndroid CreateUnifeyeMobileAndroid(int width, int height, int x, int y) {
    long cPtr = AS_UnifeyeSDKMobileJNI.CreateUnifeyeMobileAndroid__SWIG_1(width, height, x, y);
    return (cPtr == 0) ? null : new IUnifeyeMobileAndroid(cPtr, true);
  }

  public static IUnifeyeMobileAndroid CreateUnifeyeMobileAndroid(int width, int height, int x) {
    long cPtr = AS_UnifeyeSDKMobileJNI.CreateUnifeyeMobileAndroid__SWIG_2(width, height, x);
    return (cPtr == 0) ? null : new IUnifeyeMobileAndroid(cPtr, true);
  }

  public static IUnifeyeMobileAndroid CreateUnifeyeMobileAndroid(int width, int height) {
    long cPtr = AS_UnifeyeSDKMobileJNI.CreateUnifeyeMobileAndroid__SWIG_3(width, height);
    return (cPtr == 0) ? null : new IUnifeyeMobileAndroid(cPtr, true);
  }

}
