/*
 * Answers without looking at the device, unlike the library, which checks the installed Play
 * services.
 */
package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check: it answers the status in the setting
 * {@link #availability}, SUCCESS unless a test sets another.
 */
public class GooglePlayServicesUtil {
  public static int availability = ConnectionResult.SUCCESS;

  public static int isGooglePlayServicesAvailable(Context context) {
    return availability;
  }
}
