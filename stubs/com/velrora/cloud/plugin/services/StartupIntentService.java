package com.velrora.cloud.plugin.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.junaio.JunaioDataManager;
import com.velrora.junaio.JunaioManager;
import com.velrora.junaio.MainActivity;

/**
 * Part of the cloud plug-in replacement: the start-up service. It prepares the storage as the program's
 * start does (the cache on external storage, the cookies, the remote assets and data managers) and
 * answers the ResultReceiver in the extra "receiver": 100 without external storage, 101 without
 * writable internal storage, 105 on any other failure, 0 when the plug-in is ready.
 */
public class StartupIntentService extends IntentService {
  public static final int RESULT_READY = 0;
  public static final int RESULT_NO_EXTERNAL_STORAGE = 100;
  public static final int RESULT_NO_INTERNAL_STORAGE = 101;
  public static final int RESULT_UNKNOWN_ERROR = 105;

  public StartupIntentService() {
    super("StartupIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    ResultReceiver receiver = intent.getParcelableExtra("receiver");
    int result;
    try {
      JunaioManager.PACKAGE_NAME = getPackageName();
      if (!MainActivity.initRemoteAssetsManager()) {
        result = RESULT_NO_EXTERNAL_STORAGE;
      } else if (!getFilesDir().canWrite()) {
        result = RESULT_NO_INTERNAL_STORAGE;
      } else {
        JunaioManager.remoteAssetsManager.autoClearCache(24L);
        if (JunaioManager.dataManager == null)
          JunaioManager.dataManager = new JunaioDataManager(getApplicationContext());
        VelroraCloudPlugin.mCacheDir = JunaioManager.mCacheDir;
        result = RESULT_READY;
      }
    } catch (Exception e) {
      VelroraCloudPlugin.log(Log.ERROR, "StartupIntentService", e);
      result = RESULT_UNKNOWN_ERROR;
    }
    if (receiver != null)
      receiver.send(result, Bundle.EMPTY);
  }
}
