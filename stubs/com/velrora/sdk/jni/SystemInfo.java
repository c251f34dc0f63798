package com.velrora.sdk.jni;

/** Stand-in for the AR SDK's system information. */
public class SystemInfo {
  public static int getAvailableCPUCores() {
    return Runtime.getRuntime().availableProcessors();
  }
}
