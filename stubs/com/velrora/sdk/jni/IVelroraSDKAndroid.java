package com.velrora.sdk.jni;

/** Stand-in for the AR SDK's Android entry point: it loads the SDK's native libraries (stand-ins here). */
public class IVelroraSDKAndroid {
  public static void loadNativeLibs() {
    System.loadLibrary("as_unifeyesdkmobile");
  }
}
