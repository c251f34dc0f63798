/*
 * The flag is only stored; the stub map draws no compass.
 */
package com.google.android.gms.maps;

/** Stand-in for the Maps v2 UI settings. */
public class UiSettings {
  private boolean mCompassEnabled;

  public void setCompassEnabled(boolean enabled) {
    mCompassEnabled = enabled;
  }

  public boolean isCompassEnabled() {
    return mCompassEnabled;
  }
}
