package com.velrora.cloud.plugin.data;

import android.content.Context;

import com.velrora.junaio.JunaioDataManager;
import com.velrora.junaio.JunaioManager;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.world.VelroraWorldRequest;

/**
 * Part of the cloud plug-in replacement: the request queue and the session, which are the program's
 * JunaioDataManager (the same queue, user and error messages, with one callback at a time), plus the
 * selected AREL object.
 */
public class VelroraCloudDataManager {
  /** The program's data manager callback, under the plug-in's name. */
  public interface Callback extends JunaioDataManager.Callback {
  }

  private static VelroraCloudDataManager sInstance;
  private IARELObject mSelectedPOI;

  public static synchronized VelroraCloudDataManager getDataManager() {
    if (sInstance == null)
      sInstance = new VelroraCloudDataManager();
    return sInstance;
  }

  private static JunaioDataManager data() {
    return JunaioManager.dataManager;
  }

  public IARELObject getSelectedPOI() {
    return mSelectedPOI;
  }

  public void selectPOI(IARELObject poi) {
    mSelectedPOI = poi;
  }

  /** The one callback that hears of requests; null for none. */
  public void registerCallback(Callback callback) {
    data().registerCallback(callback);
  }

  public void addRequest(VelroraWorldRequest request) {
    data().addRequest(request);
  }

  public void cancelCurrentRequest() {
    data().cancelCurrentRequest();
  }

  public String getLastNetworkErrorMessage(Context context) {
    return data().getLastNetworkErrorMessage(context);
  }

  public boolean isGuestUser() {
    return data().isGuestUser();
  }

  public String getUsername() {
    return data().getUsername();
  }
}
