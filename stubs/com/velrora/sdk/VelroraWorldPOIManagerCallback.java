package com.velrora.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.velrora.junaio.WebViewActivity;
import com.velrora.sdk.jni.EVISUAL_SEARCH_STATE;
import com.velrora.sdk.jni.IARELObject;

/**
 * Stand-in for the AR SDK's POI manager callback, the base that the app extends: the AR view calls it
 * for its events (SDK ready, screenshot, radar, map and list, visual search, POI details). It opens
 * web sites in the program's WebViewActivity; it plays no AREL audio, so there is none to pause; the
 * rest is for the app to override.
 */
public abstract class VelroraWorldPOIManagerCallback {
  protected final Activity mActivity;
  /** Whether a POI detail screen is open over the AR view. */
  public boolean mPOIDetailOpenedState;

  public VelroraWorldPOIManagerCallback(Activity activity) {
    mActivity = activity;
  }

  public void onSDKReady() {
  }

  protected void onSaveScreenshot(Bitmap screenshot, boolean saveToGalleryWithoutDialog) {
  }

  /** How the AR view hands on a screenshot that it took. */
  public void saveScreenshot(Bitmap screenshot, boolean saveToGalleryWithoutDialog) {
    onSaveScreenshot(screenshot, saveToGalleryWithoutDialog);
  }

  public void onRadarVisibilityChanged(boolean visible) {
  }

  public void onRadarPicked() {
  }

  public void setMapListVisibility(boolean visible) {
  }

  public void onVisualSearchStatusChanged(EVISUAL_SEARCH_STATE state) {
  }

  public void openPOIDetail(IARELObject poi) {
  }

  /** Opens a web site of a POI in the web view. */
  public void openWebsite(String id, String url, boolean external) {
    mActivity.startActivity(new Intent(mActivity, WebViewActivity.class).putExtra(mActivity.getPackageName() + "URL", url));
  }

  public void pauseAudio() {
  }

  public void resumeAudio() {
  }
}
