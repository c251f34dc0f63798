package com.velrora.cloud.plugin;

import android.content.Context;

import com.velrora.junaio.JunaioManager;

/** Part of the cloud plug-in replacement: the downloaded assets, kept by the program's RemoteAssetsManager. */
public class VelroraCloudRemoteAssetsManager {
  public void clearCache(Context context) {
    if (JunaioManager.remoteAssetsManager != null)
      JunaioManager.remoteAssetsManager.clearCache();
  }
}
