package com.velrora.sdk;

import android.util.Log;

/** Stand-in for the AR SDK's debug log: writes to android.util.Log. */
public class VelroraDebug {
  private static final String TAG = "VelroraSDK";

  public static void log(int priority, String msg) {
    log(priority, TAG, msg);
  }

  public static void log(int priority, String tag, String msg) {
    Log.println(priority, tag, msg == null ? "null" : msg);
  }
}
