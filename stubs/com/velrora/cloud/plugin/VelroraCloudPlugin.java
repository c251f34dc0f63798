package com.velrora.cloud.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.velrora.cloud.plugin.data.VelroraCloudDataManager;
import com.velrora.cloud.plugin.data.VelroraCloudDataSource;
import com.velrora.junaio.JunaioManager;
import com.velrora.junaio.WebViewActivity;
import com.velrora.unifeye.UnifeyeSensorsManager;
import com.velrora.unifeye.ndk.LLACoordinate;

/**
 * Replacement for the maker's cloud plug-in (its entry point), in the parts that the other version
 * calls. It does the real work by handing on to the program's own classes: the data manager, data
 * source, sensors and remote assets stand on JunaioManager's JunaioDataManager, UnifeyeSensorsManager
 * and RemoteAssetsManager, and links open in the program's WebViewActivity.
 */
public class VelroraCloudPlugin {
  private static final String TAG = "VelroraCloudPlugin";
  private static final String PREFERENCES = "velroraCloudPlugin";
  private static final String PREFERENCE_VERSION = "version";

  /** The plug-in's cache folder; null until the start-up service has prepared the storage. */
  public static String mCacheDir;
  /** What was logged while Settings.enableErrorLog was on. */
  public static StringBuilder errorLog = new StringBuilder();

  private static VelroraCloudDataSource sDataSource;

  /** The plug-in's settings, as the app sets them from its preferences. */
  public static class Settings {
    public static int cameraWidth;
    public static int cameraHeight;
    public static boolean developerMode;
    public static boolean enableErrorLog;
    public static boolean disableCache;
    /** null unless the location is set by hand. */
    public static LLACoordinate overrideLocation;
    public static boolean isSeeThroughModeEnabled;
    public static boolean isStereoModeEnabled;
    public static boolean useImperialUnits;

    public static void reset() {
      cameraWidth = 0;
      cameraHeight = 0;
      developerMode = false;
      enableErrorLog = false;
      disableCache = false;
      overrideLocation = null;
      isSeeThroughModeEnabled = false;
      isStereoModeEnabled = false;
      useImperialUnits = false;
    }
  }

  public static void log(String msg) {
    log(Log.DEBUG, TAG, msg);
  }

  public static void log(String tag, String msg) {
    log(Log.DEBUG, tag, msg);
  }

  public static void log(String tag, String msg, Throwable t) {
    log(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(t));
  }

  public static void log(int priority, String msg) {
    log(priority, TAG, msg);
  }

  public static void log(int priority, String msg, Throwable t) {
    log(priority, TAG, msg + "\n" + Log.getStackTraceString(t));
  }

  public static void log(int priority, String tag, String msg) {
    Log.println(priority, tag, String.valueOf(msg));
    if (Settings.enableErrorLog && priority >= Log.ERROR)
      errorLog.append(tag).append(": ").append(msg).append('\n');
  }

  public static synchronized VelroraCloudDataSource getDataSource() {
    if (sDataSource == null)
      sDataSource = new VelroraCloudDataSource();
    return sDataSource;
  }

  public static VelroraCloudDataManager getDataManager() {
    return VelroraCloudDataManager.getDataManager();
  }

  /** The sensors, on the program's sensors manager (made here when the program has none yet). */
  public static synchronized VelroraCloudSensorsManager getSensorsManager(Context context) {
    if (JunaioManager.sensorsManager == null)
      JunaioManager.sensorsManager = new UnifeyeSensorsManager(context.getApplicationContext());
    return new VelroraCloudSensorsManager(JunaioManager.sensorsManager);
  }

  public static VelroraCloudRemoteAssetsManager getRemoteAssetsManager(Context context) {
    return new VelroraCloudRemoteAssetsManager();
  }

  /** Opens a link in the program's web view; the callers' flags ask for nothing else. */
  public static void openURL(Context context, String url, boolean external, boolean fromUser) {
    Intent intent = new Intent(context, WebViewActivity.class).putExtra(context.getPackageName() + "URL", url);
    if (!(context instanceof android.app.Activity))
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /** The app's version code when this was last asked (0 the first time); it stores the current one. */
  public static int getStoredVersion(Context context) {
    SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    int stored = preferences.getInt(PREFERENCE_VERSION, 0);
    try {
      int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      preferences.edit().putInt(PREFERENCE_VERSION, current).apply();
    } catch (PackageManager.NameNotFoundException e) {
      log(Log.ERROR, "getStoredVersion", e);
    }
    return stored;
  }
}
