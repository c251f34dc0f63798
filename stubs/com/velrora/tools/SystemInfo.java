package com.velrora.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Replacement for the maker's device information helper: the device checks read Build, the ABI is the
 * first of Build.SUPPORTED_ABIS, and the internet check asks the connectivity manager.
 */
public class SystemInfo {
  public static boolean isGoogleGlass() {
    return Build.MODEL != null && Build.MODEL.startsWith("Glass");
  }

  public static boolean isEPSONMoverio() {
    return "EPSON".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.startsWith("embt");
  }

  public static boolean isVuzixM100() {
    return "Vuzix".equalsIgnoreCase(Build.MANUFACTURER) && "M100".equals(Build.MODEL);
  }

  public static boolean isWearableDevice() {
    return isGoogleGlass() || isEPSONMoverio() || isVuzixM100();
  }

  public static String getDeviceABI() {
    return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
  }

  public static boolean checkInternetConnection(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
