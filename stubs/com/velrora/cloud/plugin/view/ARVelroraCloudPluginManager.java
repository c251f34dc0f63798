package com.velrora.cloud.plugin.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.VelroraCloudSensorsManager;
import com.velrora.cloud.plugin.data.VelroraCloudDataSource;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.junaio.JunaioManager;
import com.velrora.sdk.VelroraWorldPOIManagerCallback;
import com.velrora.sdk.jni.DataSourceEvent;
import com.velrora.sdk.jni.EVISUAL_SEARCH_STATE;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.sdk.jni.IARELObjectVector;
import com.velrora.sdk.jni.IGeometry;
import com.velrora.unifeye.UnifeyeSensorsManager;
import com.velrora.unifeye.ndk.BoundingBox;
import com.velrora.unifeye.ndk.ByteBuffer;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Vector2d;
import com.velrora.unifeye.ndk.Vector3d;
import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.AS_VelroraWorldRequestCommand;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldChannelVector;
import com.velrora.world.VelroraWorldPOIVector;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestChannelsManageGet;
import com.velrora.world.VelroraWorldRequestPOIsSearch;
import com.velrora.world.VelroraWorldRequestPOIsVisualSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the cloud plug-in replacement: the AR view, the base that the app extends. On the AR side it
 * is plain: its GL surface renders nothing and tracks nothing. The rest is real: it loads a channel and
 * its POIs around the sensors' location through the world client and reports them through its callbacks
 * (request callbacks, objects added and removed, scene ready, server events, progress); it keeps the
 * radar's properties and answers its bounding box, hands radar taps and the sensor readings on, finds the
 * POI shown at a point of the surface (as seen from the sensors' location and heading, within the radar's
 * range, in a 60 degree field of view), runs the scan mode (a camera picture sent with the world's visual
 * search, whose matching channels it loads or offers), picks objects, and takes screenshots of the
 * surface's size.
 */
public abstract class ARVelroraCloudPluginManager {
  /** The radar's size in pixels at scale 1. */
  private static final float RADAR_SIZE = 96;
  /** How far the gravity may change between readings while the device counts as held still. */
  private static final float STILL = 1.0f;
  private static final long SCAN_INTERVAL_MILLIS = 2000;
  /** The horizontal field of view in degrees, and how near a tap must be to a POI shown to pick it. */
  private static final double FIELD_OF_VIEW = 60, PICK_RADIUS = 48;

  protected final Activity mActivity;
  /** The AREL web view, null until initARELWebView. */
  public WebView mWebview;
  public boolean mIsInLiveMode;
  public boolean mChannelFinishedLoading;
  public boolean mStereoRenderingEnabled;
  public boolean mPOIDetailOpenedState;
  public VelroraSurfaceView mVelroraSurfaceView;

  private final VelroraCloudDataSource mData = VelroraCloudPlugin.getDataSource();
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private VelroraWorldChannel mChannel;
  private Map<String, String> mFilters;
  private boolean mSDKReady;
  private boolean mSeeThrough;
  private int mRadarAnchor = IGeometry.ANCHOR_TR;
  private Vector3d mRadarTranslation = new Vector3d(0, 0, 0);
  private Vector3d mRadarScale = new Vector3d(1, 1, 1);
  private float mRadarRadius = -1;
  private boolean mScanning;
  private EVISUAL_SEARCH_STATE mScanState;
  private float[] mLastGravity;
  private Camera mCamera;
  private VelroraWorldChannelVector mMatches;

  private final UnifeyeSensorsManager.Callback mSensorsCallback = new UnifeyeSensorsManager.Callback() {
    public void onLocationSensorChanged(LLACoordinate gps) {
      ARVelroraCloudPluginManager.this.onLocationSensorChanged(new LLACoordinate(gps));
    }

    public void onAccelerometerSensorChanged(Vector3d acceleration) {
      onGravitySensorChanged(new float[] { acceleration.getX(), acceleration.getY(), acceleration.getZ() });
    }

    public void onOrientationSensorChanged(Vector3d orientation) {
      onHeadingSensorChanged(new float[] { orientation.getX(), orientation.getY(), orientation.getZ() });
    }
  };

  private final Runnable mTakePicture = new Runnable() {
    public void run() {
      takePicture();
    }
  };

  /** The camera's picture goes to the visual search; an empty one is taken again later. */
  private final Camera.PictureCallback mPictureTaken = new Camera.PictureCallback() {
    public void onPictureTaken(byte[] data, Camera camera) {
      if (mScanning && data != null && data.length > 0)
        visualSearch(data);
      else if (mScanning)
        mHandler.postDelayed(mTakePicture, SCAN_INTERVAL_MILLIS);
    }
  };

  /** A link that another screen (the Glass POI details) hands to the AR view to open. */
  private final BroadcastReceiver mProcessURL = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      getVelroraWorldPOIManagerCallback().openWebsite(null, intent.getStringExtra("url"), false);
    }
  };

  public ARVelroraCloudPluginManager(Activity activity) {
    mActivity = activity;
    mVelroraSurfaceView = new VelroraSurfaceView(activity, this);
    LocalBroadcastManager.getInstance(activity).registerReceiver(mProcessURL, new IntentFilter(activity.getPackageName() + ".PROCESSURL"));
  }

  /** Lets go of the scan camera and of the links, as the activity ends. */
  public void onDestroy() {
    stopScanMode();
    LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mProcessURL);
  }

  public abstract VelroraWorldPOIManagerCallback getVelroraWorldPOIManagerCallback();

  /** Starts the sensors and the surface, as the activity resumes. */
  public void onResume() {
    VelroraCloudPlugin.getSensorsManager(mActivity);
    JunaioManager.sensorsManager.registerCallback(mSensorsCallback);
    JunaioManager.sensorsManager.open(UnifeyeSensorsManager.ALL);
    mVelroraSurfaceView.onResume();
  }

  /** Stops the sensors, the surface and the scan camera, as the activity pauses. */
  public void onPause() {
    JunaioManager.sensorsManager.registerCallback(null);
    JunaioManager.sensorsManager.close();
    mVelroraSurfaceView.onPause();
    releaseCamera();
  }

  // The AR view's events, for the app to override.

  public void onSceneReady() {
    mChannelFinishedLoading = true;
  }

  public void onCodeDetected(String codeType, String codeValue) {
    VelroraCloudPlugin.log("Code detected: " + codeType + " " + codeValue);
  }

  public void onObjectAdded(IARELObject object) {
  }

  public void onObjectRemoved(IARELObject object) {
  }

  public void onRemoveContent() {
  }

  public void onChannelWillChange(long channelID) {
  }

  public void onVisualSearchDone(VelroraWorldChannelVector channels, ByteBuffer imageData, boolean wasSuccess) {
  }

  public void showProgress(boolean show) {
  }

  public void showProgressBar(float progress, boolean show) {
  }

  public void showToast(final String message) {
    mHandler.post(new Runnable() {
      public void run() {
        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
      }
    });
  }

  public void showAlert(String message) {
    new AlertDialog.Builder(mActivity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
  }

  public void showChannelFilter() {
  }

  public void showVisualSearchResults() {
  }

  /**
   * The first surface makes the SDK ready, which then hands on the sensors' location where there is one,
   * since a location set by hand is reported only as it is set.
   */
  public void onSurfaceCreated() {
    if (!mSDKReady) {
      mSDKReady = true;
      getVelroraWorldPOIManagerCallback().onSDKReady();
      LLACoordinate here = VelroraCloudPlugin.getSensorsManager(mActivity).getLocation();
      if (here.getLatitude() != 0 || here.getLongitude() != 0)
        mSensorsCallback.onLocationSensorChanged(here);
    }
  }

  public void onSurfaceDestroyed() {
  }

  public void onSurfaceChanged(int width, int height) {
  }

  public void updateGUI() {
  }

  public void setRadarViewVisibility(boolean visible) {
  }

  public void onRequestStarted() {
  }

  public void onServerEvent(DataSourceEvent event) {
  }

  public void trackAPIUsage(int statusCode, String apiCall, String extraInfo, float requestDuration) {
  }

  /** Keeps the distances of the objects up to date. */
  public void onLocationSensorChanged(LLACoordinate location) {
    IARELObjectVector objects = mData.getAllPOIsForMapAndList();
    for (int i = 0; i < objects.size(); i++)
      if (objects.get(i).hasLLA())
        objects.get(i).setCurrentDistance((float) VelroraCloudUtils.getDistanceBetweenTwoCoordinates(location, objects.get(i).getLocation()));
  }

  public void onHeadingSensorChanged(float[] orientation) {
  }

  /** While scanning, a device that moves is asked to hold still, and scanned again once it does. */
  public void onGravitySensorChanged(float[] gravity) {
    float change = 0;
    for (int i = 0; mLastGravity != null && i < 3; i++)
      change = Math.max(change, Math.abs(gravity[i] - mLastGravity[i]));
    mLastGravity = gravity.clone();
    if (!mScanning || mScanState == EVISUAL_SEARCH_STATE.EVSS_SERVER_COMMUNICATION)
      return;
    if (change > STILL && mScanState != EVISUAL_SEARCH_STATE.EVSS_DEVICE_MOVING) {
      mHandler.removeCallbacks(mTakePicture);
      setScanState(EVISUAL_SEARCH_STATE.EVSS_DEVICE_MOVING);
    } else if (change <= STILL && mScanState == EVISUAL_SEARCH_STATE.EVSS_DEVICE_MOVING) {
      setScanState(EVISUAL_SEARCH_STATE.EVSS_IDLE);
      mHandler.postDelayed(mTakePicture, SCAN_INTERVAL_MILLIS);
    }
  }

  // What the app asks of the AR view.

  /** The current channel, null before one has loaded. */
  public VelroraWorldChannel getChannel() {
    return mChannel;
  }

  /** Loads a channel and then its POIs around the current location, with the filter values given. */
  public void setChannel(int channelID, Map<String, String> filters) {
    mFilters = filters;
    onChannelWillChange(channelID);
    mChannelFinishedLoading = false;
    setObjects(new IARELObjectVector());
    onRemoveContent();
    showProgress(true);
    VelroraWorldRequestChannelsManageGet get = new VelroraWorldRequestChannelsManageGet();
    get.setChannelID(channelID);
    new RequestTask().execute(get);
  }

  /** Searches the current channel's POIs again. */
  public void reloadPOIs() {
    if (mChannel == null)
      return;
    showProgress(true);
    LLACoordinate here = VelroraCloudPlugin.getSensorsManager(mActivity).getLocation();
    VelroraWorldRequestPOIsSearch search = new VelroraWorldRequestPOIsSearch();
    search.addChannel(mChannel.getChannelID());
    search.setLocation(here.getLatitude(), here.getLongitude(), here.getAltitude());
    if (mFilters != null)
      for (Map.Entry<String, String> filter : mFilters.entrySet())
        search.setParameter(filter.getKey(), filter.getValue());
    new RequestTask().execute(search);
  }

  /** A request's result: the channel, its POIs or a visual search's matches; errors become server events. */
  public void onRequestCompleted(VelroraWorldRequest request, int error) {
    if (error != ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue()) {
      showProgress(false);
      if (mScanning)
        setScanState(EVISUAL_SEARCH_STATE.EVSS_IDLE);
      onServerEvent(serverEvent(error));
    } else if (request.getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_CHANNELS_MANAGE_GET) {
      mChannel = new VelroraWorldChannel(((VelroraWorldRequestChannelsManageGet) request).getResult());
      mData.setChannel(mChannel);
      updateGUI();
      reloadPOIs();
    } else if (request.getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_SEARCH) {
      LLACoordinate here = VelroraCloudPlugin.getSensorsManager(mActivity).getLocation();
      IARELObjectVector objects = VelroraCloudDataSource.toObjects(((VelroraWorldRequestPOIsSearch) request).getResult(), here);
      setObjects(objects);
      showProgress(false);
      if (objects.size() == 0)
        onServerEvent(DataSourceEvent.DataSourceEventNoPoisReturned);
      boolean located = false;
      for (int i = 0; i < objects.size(); i++)
        located |= objects.get(i).hasLLA();
      setRadarViewVisibility(located);
      getVelroraWorldPOIManagerCallback().onRadarVisibilityChanged(located);
      getVelroraWorldPOIManagerCallback().setMapListVisibility(located);
      onSceneReady();
    }
    request.delete();
  }

  public void onRequestCancelled(VelroraWorldRequest request) {
    showProgress(false);
    request.delete();
  }

  private static DataSourceEvent serverEvent(int error) {
    if (error == ASWorldReturnCode.AS_WORLD_API_CURLERROR.swigValue() + 6)
      return DataSourceEvent.DataSourceEventCouldNotResolveServer;
    if (error == ASWorldReturnCode.AS_WORLD_API_CURLERROR.swigValue() + 7 || error == ASWorldReturnCode.AS_WORLD_API_TIMEOUT.swigValue())
      return DataSourceEvent.DataSourceEventServerNotReachable;
    return DataSourceEvent.DataSourceEventServerError;
  }

  /** Replaces the objects of the scene: the ones gone are removed, the new ones added. */
  private void setObjects(IARELObjectVector objects) {
    IARELObjectVector old = mData.getAllPOIsForMapAndList();
    mData.setPOIs(objects);
    for (int i = 0; i < old.size(); i++)
      if (indexOf(objects, old.get(i).getID()) < 0)
        onObjectRemoved(old.get(i));
    for (int i = 0; i < objects.size(); i++)
      if (indexOf(old, objects.get(i).getID()) < 0)
        onObjectAdded(objects.get(i));
  }

  private static int indexOf(IARELObjectVector objects, String id) {
    for (int i = 0; i < objects.size(); i++)
      if (objects.get(i).getID().equals(id))
        return i;
    return -1;
  }

  /** Selects an object; on the second pick (open) its details open. */
  public void pickObject(IARELObject poi, boolean open) {
    VelroraCloudPlugin.getDataManager().selectPOI(poi);
    if (open) {
      mPOIDetailOpenedState = true;
      getVelroraWorldPOIManagerCallback().openPOIDetail(poi);
    }
  }

  /** Adds the AREL web view to its container. */
  public void initARELWebView(ViewGroup container) {
    mWebview = new WebView(mActivity);
    mWebview.setBackgroundColor(Color.TRANSPARENT);
    // A tap on the radar, under the web view, reaches the surface.
    mWebview.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View view, MotionEvent event) {
        return mVelroraSurfaceView.onTouchEvent(event);
      }
    });
    container.addView(mWebview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  /** Where the radar shows: an anchor corner of the surface, a translation from it in pixels and a scale. */
  public void setRadarProperties(int anchor, Vector3d translation, Vector3d scale) {
    mRadarAnchor = anchor;
    mRadarTranslation = new Vector3d(translation);
    mRadarScale = new Vector3d(scale);
  }

  /** The radar's box on the surface, in pixels. */
  public BoundingBox getRadarBoundingBox() {
    float size = RADAR_SIZE * mRadarScale.getX();
    float left = mRadarAnchor == IGeometry.ANCHOR_TR ? mVelroraSurfaceView.getWidth() - mRadarTranslation.getX() - size : mRadarTranslation.getX();
    float top = mRadarTranslation.getY();
    return new BoundingBox(new Vector2d(left, top), new Vector2d(left + size, top + size));
  }

  boolean isOnRadar(float x, float y) {
    BoundingBox box = getRadarBoundingBox();
    boolean on = x >= box.getMin().getX() && x <= box.getMax().getX() && y >= box.getMin().getY() && y <= box.getMax().getY();
    box.delete();
    return on;
  }

  /** The POI shown nearest a point of the surface, within a small radius; null where none shows. */
  IARELObject getObjectAt(float x, float y) {
    VelroraCloudSensorsManager sensors = VelroraCloudPlugin.getSensorsManager(mActivity);
    LLACoordinate here = sensors.getLocation();
    double width = mVelroraSurfaceView.getWidth(), height = mVelroraSurfaceView.getHeight();
    double verticalView = FIELD_OF_VIEW * height / Math.max(1, width), nearest = PICK_RADIUS;
    IARELObject picked = null;
    IARELObjectVector objects = mData.getAllPOIsForMapAndList();
    for (int i = 0; i < objects.size(); i++) {
      IARELObject object = objects.get(i);
      if (!object.hasLLA())
        continue;
      float[] distanceAndBearing = new float[2];
      Location.distanceBetween(here.getLatitude(), here.getLongitude(), object.getLocation().getLatitude(), object.getLocation().getLongitude(), distanceAndBearing);
      double angle = ((distanceAndBearing[1] - sensors.getHeading()) % 360 + 540) % 360 - 180;
      double elevation = Math.toDegrees(Math.atan2(object.getLocation().getAltitude() - here.getAltitude(), distanceAndBearing[0]));
      if ((mRadarRadius > 0 && distanceAndBearing[0] > mRadarRadius) || Math.abs(angle) > FIELD_OF_VIEW / 2 || Math.abs(elevation) > verticalView / 2)
        continue;
      double distance = Math.hypot(width / 2 + angle / (FIELD_OF_VIEW / 2) * width / 2 - x, height / 2 - elevation / (verticalView / 2) * height / 2 - y);
      if (distance <= nearest) {
        nearest = distance;
        picked = object;
      }
    }
    return picked;
  }

  /** The radar's range in metres, -1 for all. */
  public void setRadarRadius(float radius) {
    mRadarRadius = radius;
  }

  public void setSeeThrough(boolean enabled) {
    mSeeThrough = enabled;
  }

  public void setStereoRendering(boolean enabled) {
    mStereoRenderingEnabled = enabled;
  }

  /** Scans: the camera's picture goes to the visual search, again every few seconds while nothing matched. */
  public void startScanMode() {
    mScanning = true;
    setScanState(EVISUAL_SEARCH_STATE.EVSS_IDLE);
    takePicture();
  }

  public void stopScanMode() {
    mScanning = false;
    mHandler.removeCallbacks(mTakePicture);
    releaseCamera();
  }

  private void setScanState(EVISUAL_SEARCH_STATE state) {
    mScanState = state;
    getVelroraWorldPOIManagerCallback().onVisualSearchStatusChanged(state);
  }

  private void takePicture() {
    if (!mScanning || mScanState != EVISUAL_SEARCH_STATE.EVSS_IDLE)
      return;
    try {
      if (mCamera == null) {
        mCamera = Camera.open();
        if (VelroraCloudPlugin.Settings.cameraWidth > 0) {
          Camera.Parameters parameters = mCamera.getParameters();
          parameters.setPictureSize(VelroraCloudPlugin.Settings.cameraWidth, VelroraCloudPlugin.Settings.cameraHeight);
          mCamera.setParameters(parameters);
        }
      }
      mCamera.takePicture(null, null, mPictureTaken);
    } catch (RuntimeException e) {
      VelroraCloudPlugin.log(Log.ERROR, "The camera is not available", e);
    }
  }

  private void releaseCamera() {
    if (mCamera != null)
      mCamera.release();
    mCamera = null;
  }

  private void visualSearch(byte[] picture) {
    setScanState(EVISUAL_SEARCH_STATE.EVSS_SERVER_COMMUNICATION);
    VelroraWorldRequestPOIsVisualSearch search = new VelroraWorldRequestPOIsVisualSearch();
    search.setImage(picture, picture.length);
    LLACoordinate here = VelroraCloudPlugin.getSensorsManager(mActivity).getLocation();
    search.setLocation(here.getLatitude(), here.getLongitude(), here.getAltitude());
    new VisualSearchTask().execute(search);
  }

  /** One match loads its channel, several are offered, none scans on. */
  private void onVisualSearchMatches(VelroraWorldChannelVector channels) {
    if (!mScanning) {
      channels.delete();
      return;
    }
    // The matches live until the next search, as long as the app may show them.
    if (mMatches != null)
      mMatches.delete();
    mMatches = channels;
    setScanState(EVISUAL_SEARCH_STATE.EVSS_IDLE);
    if (channels.size() == 1) {
      setChannel(channels.get(0).getChannelID(), null);
      onVisualSearchDone(null, null, true);
    } else if (channels.size() > 1) {
      onVisualSearchDone(channels, null, true);
    } else {
      onVisualSearchDone(null, null, false);
      mHandler.postDelayed(mTakePicture, SCAN_INTERVAL_MILLIS);
    }
  }

  /** A screenshot of the surface's size (the AR view renders nothing, so it is black). */
  public void takeScreenshot() {
    Bitmap screenshot = Bitmap.createBitmap(Math.max(1, mVelroraSurfaceView.getWidth()), Math.max(1, mVelroraSurfaceView.getHeight()),
        Bitmap.Config.ARGB_8888);
    screenshot.eraseColor(Color.BLACK);
    getVelroraWorldPOIManagerCallback().saveScreenshot(screenshot, false);
  }

  /** Runs a request off the main thread, with the request callbacks and the API usage on it. */
  private class RequestTask extends AsyncTask<VelroraWorldRequest, Void, Integer> {
    private VelroraWorldRequest mRequest;
    private long mStart;

    @Override
    protected void onPreExecute() {
      mStart = System.currentTimeMillis();
      onRequestStarted();
    }

    @Override
    protected Integer doInBackground(VelroraWorldRequest... requests) {
      mRequest = requests[0];
      return mData.perform(mRequest);
    }

    @Override
    protected void onPostExecute(Integer code) {
      boolean success = code == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue();
      trackAPIUsage(success ? 200 : code, mRequest.getAPICall(), String.valueOf(mData.getCurrentChannelID()),
          (System.currentTimeMillis() - mStart) / 1000f);
      if (code == ASWorldReturnCode.AS_WORLD_API_REQUESTCANCELED.swigValue())
        onRequestCancelled(mRequest);
      else
        onRequestCompleted(mRequest, code);
    }
  }

  /** A visual search and the channels of the POIs that it matched, in the order found. */
  private class VisualSearchTask extends AsyncTask<VelroraWorldRequestPOIsVisualSearch, Void, VelroraWorldChannelVector> {
    private int mCode;

    @Override
    protected VelroraWorldChannelVector doInBackground(VelroraWorldRequestPOIsVisualSearch... searches) {
      VelroraWorldChannelVector channels = new VelroraWorldChannelVector();
      mCode = mData.perform(searches[0]);
      if (mCode == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue()) {
        VelroraWorldPOIVector pois = searches[0].getResult();
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < pois.size(); i++)
          if (!ids.contains(pois.get(i).getChannelID()))
            ids.add(pois.get(i).getChannelID());
        for (int id : ids) {
          VelroraWorldRequestChannelsManageGet get = new VelroraWorldRequestChannelsManageGet();
          get.setChannelID(id);
          if (mData.perform(get) == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue())
            channels.add(get.getResult());
          get.delete();
        }
      }
      searches[0].delete();
      return channels;
    }

    @Override
    protected void onPostExecute(VelroraWorldChannelVector channels) {
      if (mCode == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue()) {
        onVisualSearchMatches(channels);
      } else {
        channels.delete();
        if (mScanning)
          setScanState(EVISUAL_SEARCH_STATE.EVSS_IDLE);
        onServerEvent(serverEvent(mCode));
      }
    }
  }
}
