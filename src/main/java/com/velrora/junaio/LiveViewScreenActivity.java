/*
 * Runs the camera-based live view: a camera preview, an OpenGL surface driven by the native
 * Unifeye SDK that draws POIs as billboards or 3D models, and a rotating GUI overlay on top. The
 * SDK instance is created once the GL surface exists. Each onDrawFrame call then feeds it sensor
 * readings and the next camera frame, reloads tracking data when the data manager flags it, and
 * rebuilds all POI geometries when mInvalidateAll is set. After rendering, the frame reads
 * tracking poses to set a manual location or start onTargetDetect customizations. Touches are
 * resolved to POIs through mScenes and start click behaviours, sounds, videos or URLs. mLock is
 * shared by the frame callback, the timer task that re-enables target detection and tracking-data
 * loading, while view changes are posted to the UI thread.
 */
package com.velrora.junaio;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrora.unifeye.UnifeyeCameraView;
import com.velrora.unifeye.UnifeyeGLSurfaceView;
import com.velrora.unifeye.ndk.AS_UnifeyeSDKMobile;
import com.velrora.unifeye.ndk.IUnifeyeBillboardGroup;
import com.velrora.unifeye.ndk.IUnifeyeMobileAndroid;
import com.velrora.unifeye.ndk.IUnifeyeMobileGeometry;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Pose;
import com.velrora.unifeye.ndk.Vector3d;
import com.velrora.world.VelroraWorldBehaviorType;
import com.velrora.world.VelroraWorldEvent;
import com.velrora.world.VelroraWorldRequestPOIsVisualSearch;
import com.velrora.world.VelroraWorldWritePermissions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Activity for 3D live view
 */
public class LiveViewScreenActivity extends JunaioViewActivity implements Camera.PictureCallback, UnifeyeGLSurfaceView.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
	/**
	 * Held for the whole of onDrawFrame, by EnableTargetDetectTask while it sets the flag, and by
	 * loadTrackingData, so these three never run their guarded code at the same time.
	 */
	private Lock mLock;
	private UnifeyeCameraView mCameraView;
	public RotatedLayout mGUIView;
	private RadarView mRadar;
	private View mFilterView;
	private View mButtonInfo;
	private View mButtonMap;
	private View mButtonList;
	private View mButtonHome;
	private View mButtonBack;
	private View mDetectView;
	private View mScanFrameView;
	private View mShareView;
	private View mProgressBar;
	private ImageView mBackgroundTabUR;
	private RemoteImageView mChannelIcon;
	/**
	 * Inflated once without a parent and reused as the view of every toast from showToast; it is
	 * rotated together with mGUIView.
	 */
	private RotatedLayout mToastView;
	private View mRadarView;
	
	/**
	 * Native SDK instance; null before the first onSurfaceCreated and after onDestroy deletes it.
	 */
	private IUnifeyeMobileAndroid mUnifeyeMobile;
	/**
	 * Owned by mUnifeyeMobile and dropped with it in onDestroy; billboard add and remove calls
	 * check it for null.
	 */
	private IUnifeyeBillboardGroup mBillboardGroup;
	private UnifeyeGLSurfaceView mUnifeyeSurfaceView;
	
	private MediaPlayer mMediaPlayer;
	/**
	 * True only between onPrepared and the next reset in playAudio or onCompletion, or release in
	 * onDestroy; onPause and onResume pause and restart the player only while it is set.
	 */
	private boolean mMediaPlayerLoaded;
	/**
	 * Event time of the last ACTION_UP, whether that tap was accepted or rejected; onTouchEvent
	 * measures the 1000 ms gap from it.
	 */
	private long mLastTouchEventTime;
	
	/**
	 * Timer whose single task sets mTargetDetectEnabled after a delay; enableTargetDetect cancels
	 * any earlier one, so only the latest delay applies.
	 */
	private Timer mTargetDetectTimer ;   
	/**
	 * Gate for the pose checks in onDrawFrame; cleared whenever a detection fires or new tracking
	 * data is set, and set again by EnableTargetDetectTask.
	 */
	private boolean mTargetDetectEnabled ;
	
	/**
	 * Maps each geometry loaded into the SDK to its POI so that picks can be resolved;
	 * addPOIObject and load3DModel add entries, and load3DModel and removeAllGeometries remove
	 * them.
	 */
	private HashMap<IUnifeyeMobileGeometry, POI> mScenes;
	/**
	 * POI id handed from onActivityResult to the next onDrawFrame, which loads that model on the
	 * frame callback and resets this to null.
	 */
	private String mPOILoad3D;
	
	private final int ON_TARGET_DETECT_IGNORE_FRAMES = 100;
	
	private PowerManager.WakeLock mWakeLock;
	private KeyguardManager.KeyguardLock mKeyguardLock;
	/**
	 * Set when the camera key requests a visual-search picture; cleared only in onStart.
	 */
	private boolean mVisualSearchRequestRunning;
	
	static {  
        // The libraries are loaded once, when the class is initialised, in this fixed order; any
        // failure is caught and only logged, so class initialisation itself still completes.
        try { 
                System.loadLibrary("avutil");                      
                System.loadLibrary("swscale");
                System.loadLibrary("avdevice");
                System.loadLibrary("avcodec");
                System.loadLibrary("avfilter");
                System.loadLibrary("avformat");
                System.loadLibrary("xml2");
                System.loadLibrary("as_unifeyesdkmobile");
        		System.loadLibrary("as_metaioworldclient");
        } catch (Throwable e) {
            JunaioManager.log(Log.ERROR, "Failed to load native libraries: "+e.getMessage());
        }
 }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JunaioManager.log("LiveViewScreenActivity.onCreate()");

		// The SDK handles start as null here and are filled in by createUnifeyeSDKInstance once
		// the GL surface exists.
		mLock = new  ReentrantLock();
		mUnifeyeMobile = null;
		mBillboardGroup = null;
		mPOILoad3D = null;
		mScenes = new HashMap<IUnifeyeMobileGeometry, POI>();	
		
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when onResume acquires the lock; onPause
		// releases it, and the keyguard lock is disabled and re-enabled by the same pair of
		// callbacks.
		mWakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "junaio"); 
		mKeyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("keyguard");
		// One player serves every audio request; the four listeners registered here keep
		// mMediaPlayerLoaded in step with the player's state.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayerLoaded = false;
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnInfoListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		JunaioManager.log("LiveViewScreenActivity.onStart called");
		
		// Views and per-start state are rebuilt on every onStart, including after onRestart.
		mVisualSearchRequestRunning = false;
		mLastTouchEventTime = 0;
		mTargetDetectTimer = null;
		
		createAllViews();
	}
	
	private void createAllViews()
	{
		mUnifeyeSurfaceView = null;
		mGUIView = null;
		
		 // create a camera view
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		JunaioManager.log(""+displayMetrics);
		
		JunaioManager.log("Creating camera");
		// The camera view is asked for a 320 by 240 preview; the layout it actually uses comes
		// back from getLayoutParams below.
		int requestWidth = 320;
		int requestHeight = 240;
		
		mCameraView = new UnifeyeCameraView(getApplicationContext(), requestWidth, requestHeight, false);
		mCameraView.enableLogging(JunaioManager.isDebuggable);
		
		// create new layout
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
	
		// setContentView makes the camera view the base layer. The GL surface and then the GUI are
		// added with addContentView, so each later view sits above the earlier ones.
		setContentView(mCameraView, params);
		
		mUnifeyeSurfaceView = new UnifeyeGLSurfaceView(getApplicationContext());
		mUnifeyeSurfaceView.registerCallback(this);
		mUnifeyeSurfaceView.enableLogging(JunaioManager.isDebuggable);
		FrameLayout.LayoutParams cameraParams = mCameraView.getLayoutParams(displayMetrics, false);
		addContentView(mUnifeyeSurfaceView, cameraParams);
		// The surface keeps the camera's height-to-width ratio but is stretched to the display
		// width. For example, camera params of 400 by 300 give an aspect of 0.75, so an
		// 800-pixel-wide display yields an 800 by 600 surface.
		float cameraAspect = (float)cameraParams.height/(float)cameraParams.width;
		cameraParams.width = displayMetrics.widthPixels;
		cameraParams.height = (int)(cameraAspect*(float)cameraParams.width);
		mUnifeyeSurfaceView.setLayoutParams(cameraParams);
		// Places the GL surface above the camera preview surface so rendered geometry shows over
		// the video.
		mUnifeyeSurfaceView.setZOrderMediaOverlay(true);
		
		mGUIView = (RotatedLayout)getLayoutInflater().inflate(R.layout.livescreen, null);
		// The GUI fills the parent and is added last, on top of both surfaces; the findViewById
		// lookups below only find its views after this call.
		addContentView(mGUIView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		mChannelIcon = (RemoteImageView) findViewById(R.id.channelIcon);
		mRadar = (RadarView) findViewById(R.id.imageRadarInner);
		mFilterView = findViewById(R.id.layoutFilter);
		mButtonInfo = findViewById(R.id.buttonInfo);
		mButtonMap = findViewById(R.id.buttonMap);
		mButtonList = findViewById(R.id.buttonList);
		mButtonHome = findViewById(R.id.buttonHome);
		mButtonBack = findViewById(R.id.buttonBack);

		mBackgroundTabUR = (ImageView) findViewById(R.id.imageBackgroundChannelView);
		mProgressBar = findViewById(R.id.progressBar);
		mToastView = (RotatedLayout)getLayoutInflater().inflate(R.layout.toast, null);
		
		mRadarView = findViewById(R.id.layoutRadar);
		mDetectView = findViewById(R.id.layoutDetect);
		mScanFrameView = findViewById(R.id.imageScanFrame);
		mShareView = findViewById(R.id.layoutShare);
		
		// The initial state hides the progress bar and shows the channel icon.
		showProgress(false);
	}
	
	/**
	 * Create unifeye SDK instance
	 */
	private void createUnifeyeSDKInstance() {
		// create unifeye sdk instance 
		mUnifeyeMobile = AS_UnifeyeSDKMobile.CreateUnifeyeMobileAndroid(mUnifeyeSurfaceView.getWidth(), mUnifeyeSurfaceView.getHeight(), 0, 0, false);
		JunaioManager.log("CPU-Type is "+mUnifeyeMobile.getCPUType());

		// create billboard group before we load the first channel and create our billboards 
		mBillboardGroup = mUnifeyeMobile.createBillboardGroup(580, 800);
		// The group starts with fixed sizes and expand factors. onDrawFrame later replaces the
		// last factor with the channel's max POI overlap when that value is positive.
		mBillboardGroup.setBillboardExpandFactors(0.8f, 3, 10);
		JunaioManager.log("Created billboard group: "+mBillboardGroup);

		// These fixed renderer and LLA object limits are set once for each new SDK instance.
		mUnifeyeMobile.setRendererClippingPlaneLimits(5, 100000000);
		mUnifeyeMobile.setLLAObjectRenderingLimits(10, 10000);
		
		// Loading tracking data comes last because loadTrackingData calls into the instance
		// created above.
		loadTrackingData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JunaioManager.log( "LiveViewScreenActivity.onPause()");
		try{
			// Cancelling keeps a pending task from re-enabling detection while paused; onResume
			// schedules a fresh one.
			if( mTargetDetectTimer != null ) {
				mTargetDetectTimer.cancel();
				mTargetDetectTimer = null ;
			}
			if(mUnifeyeSurfaceView != null)
				mUnifeyeSurfaceView.onPause();
			// Pairs with acquire and disableKeyguard in onResume. Everything shares one try, so an
			// exception in an earlier step skips the later ones, including the audio pause.
			mWakeLock.release();
			mKeyguardLock.reenableKeyguard();
			
			if(mMediaPlayerLoaded)
				mMediaPlayer.pause();
		}catch (Exception e) {
			JunaioManager.log(Log.ERROR, "LiveViewScreenActivity.onPause: "+e.getMessage());
		}
	}
	
	/**
	 * Does nothing until the SDK instance exists.
	 */
	public void reloadTextures() {
		if( mUnifeyeMobile != null ) {
			mUnifeyeMobile.reloadTextures();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JunaioManager.log( "LiveViewScreenActivity.onResume()");
		
		try{
			mWakeLock.acquire();
			mKeyguardLock.disableKeyguard();
			
			// Detection starts off and is switched back on 2000 ms after resuming by
			// enableTargetDetect's timer.
			mTargetDetectEnabled = false ;
			enableTargetDetect( 2000 );
			
			if( mUnifeyeSurfaceView != null )
				mUnifeyeSurfaceView.onResume();
			
			// Both pop-up button sets start hidden; buttonChannelView and buttonGo toggle them in
			// onButtonClickHandler.
			mButtonMap.setVisibility(View.GONE);
			mButtonList.setVisibility(View.GONE);
			mButtonInfo.setVisibility(View.GONE);
			mButtonHome.setVisibility(View.GONE);
			mButtonBack.setVisibility(View.GONE);

			// initialize GUI
			updateGUI();
			
			// Restarts audio that onPause paused, but only if a track had finished preparing.
			if(mMediaPlayerLoaded)
				mMediaPlayer.start();
		}catch (Exception e) {
			JunaioManager.log("LiveViewScreenActivity.onResume(): "+e.getMessage());
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		JunaioManager.log("LiveViewScreenActivity.onRestart()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		JunaioManager.log("LiveViewScreenActivity.onStop()");
		
		// A collection is requested once the activity is stopped; the memory check runs only in
		// debuggable builds.
		System.gc();
		if(JunaioManager.isDebuggable) {
			// Test check memory
			JunaioUtils.checkMemory(getApplicationContext());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JunaioManager.log("LiveViewScreenActivity.onDestroy()");

		try {
			// The camera view is removed from its parent before the reference is dropped.
			if(mCameraView != null) {
				ViewGroup vg = (ViewGroup)(mCameraView.getParent());
				if(vg != null) {
					vg.removeView(mCameraView);
				}
			}
			mCameraView = null;
			if(mUnifeyeSurfaceView != null)
				mUnifeyeSurfaceView.registerCallback(null);
			mUnifeyeSurfaceView = null;

			if(mUnifeyeMobile != null) {
				JunaioManager.log("deleting Unifeye Mobile");
				// delete frees the native instance; the billboard group reference is dropped
				// together with it.
				mUnifeyeMobile.delete();
				mUnifeyeMobile = null;
				mBillboardGroup = null;
			}
			
			mMediaPlayer.release();
			mMediaPlayer = null;
			mMediaPlayerLoaded = false;
		}
		catch(Exception e) {
			JunaioManager.log("Who cares, going to die anyway... "+e.getMessage());
		}
	}

	@Override
	public void onSurfaceCreated() {
		JunaioManager.log("LiveViewScreenActivity.onSurfaceCreated");
		
		// When the GL surface is created again, the existing instance is kept and only its
		// textures are reloaded; a new instance is built only when none exists yet.
		if(mUnifeyeMobile != null) {
			mUnifeyeMobile.reloadTextures();
		}
		else {
			createUnifeyeSDKInstance();
		}
		
		// register audio renderer
		mUnifeyeMobile.registerAudioCallback(mUnifeyeSurfaceView.getUnifeyeAudioRenderer()); 
	}

	@Override
	public void onSurfaceChanged() {
		JunaioManager.log("LiveViewScreenActivity.onSurfaceChanged");
	}

	@Override
	public void onSurfaceDestroyed() {
		JunaioManager.log("LiveViewScreenActivity.onSurfaceDestroyed");
	}
	
	@Override
	public void onDrawFrame() {
		// The lock spans the whole frame, so the timer task and loadTrackingData wait until the
		// frame has finished.
		mLock.lock();

		// When the data manager flags its tracking data, the current file is passed to the SDK. On
		// success, detection is switched off and re-enabled 2000 ms later.
		if(JunaioManager.dataManager.isTrackingDataInvalid()) {
			String trackingDataFile = JunaioManager.dataManager.getTrackingData();
			if(trackingDataFile != null) {
				boolean result = mUnifeyeMobile.setTrackingData(trackingDataFile);
				JunaioManager.log("Tracking data: "+trackingDataFile+", " +result);
		
				if(result) {
					mTargetDetectEnabled = false ;
					enableTargetDetect( 2000 );
				}
			}
		}

		// Sensor readings and the next camera frame reach the SDK before render is called further
		// down.
		JunaioManager.sensorsManager.setSensorReadings(mUnifeyeMobile);
		if(mCameraView != null) {
			mCameraView.readNextFrame(mUnifeyeMobile);
		}

		// if we have a 3D Model to load due to UI
		if(mPOILoad3D != null) {
			// A model requested from the context dialog is loaded here; the request is cleared
			// afterwards even if loading failed, since load3DModel catches its own errors.
			load3DModel(mUnifeyeMobile, mPOILoad3D);
			mPOILoad3D = null;
		}

		// rebuild all POI geometries if invalidated
		if(mInvalidateAll) {
			JunaioManager.log("LiveViewScreenActivity.onDrawFrame: Invalidate All");
			
			// check if we have to update the billboard group
			// don't do this every time, that could potentially decrease performance
			try {
				if(mChannel.getMaxPOIOverlap() > 0) {
					JunaioManager.log("Setting max POI overlap: "+mChannel.getMaxPOIOverlap());
					mBillboardGroup.setBillboardExpandFactors(0.8f, 3, mChannel.getMaxPOIOverlap());
				}
			}catch (Exception e) {
				JunaioManager.log(Log.ERROR, "Warning: Error setting billboard group parameters: "+e.getMessage());
			}

			// A full rebuild unloads every geometry, empties the radar on the UI thread and then
			// loads one geometry per POI again.
			removeAllGeometries(mUnifeyeMobile);
			
			clearRadar();
			int count = addPOIObjects(mUnifeyeMobile);
			// addPOIObjects counts only POIs that got a geometry, so a skipped POI shows up as a
			// size mismatch; the flag is cleared either way.
			if(count != JunaioManager.dataManager.getPOIs().size()) {
				JunaioManager.log(Log.WARN, "LiveViewScreenActivity.onDrawFrame: Some POIs could not be loaded...");
			}
			
			mInvalidateAll = false;
		}

		mUnifeyeMobile.render();

		// if we have the marker for LLA set manual location
		if(mTargetDetectEnabled && mChannel.getLla()) {
			// For channels with getLla set, the pose of coordinate system 2 is read every frame. A
			// positive quality sets the manual location from that pose and shows a toast, then
			// pauses detection for 5000 ms.
			Pose pose = mUnifeyeMobile.getTrackingValues(2);
			if(pose.getQuality() > 0) {
				JunaioManager.log("LLA Marker detected: "+pose.getLlaCoordinate());
		        showToast(getResources().getString(R.string.llaMarkerDetected));
		        JunaioManager.sensorsManager.setManualLocation(pose.getLlaCoordinate());

		        // disable target detection for a while
				JunaioManager.log( "LiveViewScreenActivity: target detection disabled");
				mTargetDetectEnabled = false ;
				enableTargetDetect( 5000 );
			}
		}

		// for GLUE/image recognition, check if any target was detected 
		if(mTargetDetectEnabled && (mChannel.getGlue() || mChannel.getVisualSearch())) {
			// Coordinate systems are numbered from 1 to the SDK's count. For each one with a
			// positive-quality pose, every POI whose cosID equals that number runs its
			// onTargetDetect customizations. With a count of 3 and a pose only on system 2, only
			// POIs with cosID 2 are checked.
			int cosCount = mUnifeyeMobile.getNumberOfDefinedCoordinateSystems();
			for(int cosID = 1; cosID <= cosCount; ++cosID) {
				Pose pose = mUnifeyeMobile.getTrackingValues(cosID);
				if(pose.getQuality() > 0) {
					// Then search through all POIs and start all OnTargetDetects that match this COS
					JunaioManager.log("Target pattern detected: "+cosID);

			        Iterator<POI> itr = JunaioManager.dataManager.getPOIs().iterator();
			        while(itr.hasNext()) {
			            POI poi = itr.next();
			            if(poi.cosID == cosID){
			            	// mTargetDetectEnabled is tested only before the loop. After one POI
			            	// starts something and detection is paused for 5000 ms, later matching
			            	// POIs and systems in the same frame still run theirs.
			            	if(startOnTargetDetect(poi)) {
			        			// disable target detection for a while
			        			JunaioManager.log( "LiveViewScreenActivity: target detection disabled");
			        			mTargetDetectEnabled = false ;
			        			enableTargetDetect( 5000 );
			        		}
			            }
			        }
				}
			}
		}
		mLock.unlock();
	}
	
	/**
	 * Schedules EnableTargetDetectTask after delay milliseconds on a new Timer, cancelling any
	 * earlier timer so only the newest delay counts. Callers clear mTargetDetectEnabled first; a
	 * detection at time t therefore blocks further checks until about t plus 5000 ms.
	 */
	private void enableTargetDetect( long delay ){
		if( mTargetDetectTimer != null ) {
			mTargetDetectTimer.cancel();
			mTargetDetectTimer = null ;
		}
		mTargetDetectTimer = new Timer();
		mTargetDetectTimer.schedule(new EnableTargetDetectTask(), delay);
	}
	
	/**
	 * Runs on the Timer's own thread, so it takes mLock before setting the flag that onDrawFrame
	 * reads.
	 */
	private final class EnableTargetDetectTask extends TimerTask {
		@Override public void run() {
			mLock.lock();
			mTargetDetectEnabled = true;
			mLock.unlock();
			JunaioManager.log( "LiveViewScreenActivity: target detection enabled");
		}
	};
	
	@Override
	public void onScreenshot(Bitmap bitmap) {
		try{
			JunaioManager.log( "LiveViewScreenActivity.onScreenshot...");
			// Writes the bitmap as screen.jpg in the cache directory at JPEG quality 100,
			// replacing the previous screenshot. The share screen opens only when the write
			// reports success; the bitmap is recycled either way unless writing throws.
			boolean success = JunaioUtils.writeToFile(bitmap, Bitmap.CompressFormat.JPEG, 100, JunaioManager.mCacheDir, "screen.jpg", false);
			if(success) {
				Intent intent = new Intent(getApplicationContext(), ShareViewActivity.class);
				intent.putExtra(JunaioManager.PACKAGE_NAME+"FILEPATH", JunaioManager.mCacheDir+"/"+"screen.jpg");
				startActivity(intent);			}
			bitmap.recycle();
		}catch (Exception e) {
			JunaioManager.log(Log.ERROR, "LiveViewScreenActivity: Unable to write screen shot: "+e.getMessage());
		}
	}
		
	/**
	 * return true if any of the behaviours of the poi started
	 */
	private boolean startOnTargetDetect(POI poi) {
		boolean started = false;
		if(poi.customizations != null) {
			Iterator<POI.Customization> itrc = poi.customizations.iterator();
			while(itrc.hasNext()) {
				POI.Customization c = itrc.next();
				
				// Names are compared ignoring case. Every matching customization is started, so
				// one POI can open a video, a URL and a sound together; other types are skipped
				// and do not count as started.
				if(c.nodeID.compareToIgnoreCase("onTargetDetect") == 0) {
					if(c.type.compareToIgnoreCase("video") == 0) {
						// start video
						playVideo(c.value);
						started = true;
					}
					else if(c.type.compareToIgnoreCase("url") == 0) {
						// start browser
						openURL(c.value);
						started = true;
					}
					else if(c.type.compareToIgnoreCase("sound") == 0) {
						// start sound
						playAudio(c.value);
						started = true;
					}
				}
			}
		}
		return started;
	}
	
	/**
	 * Starts idle behaviours for every POI in the data manager, whether or not it has a loaded
	 * geometry, and plays each idle sound customization. Each playAudio call resets the shared
	 * player, so with several idle sounds only the last one keeps playing.
	 */
	private void startIdleAnimations(IUnifeyeMobileAndroid unifeyeSDK) {
        Iterator<POI> itr = JunaioManager.dataManager.getPOIs().iterator();
        while(itr.hasNext()) {
            POI poi = itr.next();
            
            poi.startBehaviors(unifeyeSDK, VelroraWorldBehaviorType.BehaviorTypeIdle);
            
            if(poi.customizations != null) {
				Iterator<POI.Customization> citr = poi.customizations.iterator();
				while(citr.hasNext()) {
					POI.Customization c = citr.next();
					// matches is a whole-string, case-sensitive regular-expression test, unlike
					// the compareToIgnoreCase checks used for click and onTargetDetect
					// customizations.
					if(c.type.matches("sound") && c.nodeID.matches("idle")) {
						playAudio(c.value);
					}
				}
            }
        }
	}
	
	/**
	 * initialize gui based on the current channel
	 */
	private void updateGUI() {
		JunaioManager.log("LiveViewScreenActivity.updateGUI");
		try {
			// set channel icon if available
			if(mChannel.getThumbnailImageUrl().length() > 0) {
				mChannelIcon.setRemoteSource(mChannel.getThumbnailImageUrl() + "?s=48&f=png&r=true");
			}
			else {
				mChannelIcon.setImageResource(R.drawable.gui_2_5_1_icon_placeholder_000);
			}
			
			// determine if view should display the filter button
			mFilterView.setVisibility(View.GONE);
			if(mChannel.getFilterOnDemand()) {
				mFilterView.setVisibility(View.VISIBLE);
			}
			
			// determine if view should display map/list buttons
			if(mChannel.getGlue() || mChannel.getVisualSearch()) {
				mButtonMap.setEnabled(false);
				mButtonList.setEnabled(false);
				mRadarView.setVisibility(View.GONE);
			}
			else {
				mButtonMap.setEnabled(true);
				mButtonList.setEnabled(true);
				mRadarView.setVisibility(View.VISIBLE);
			}
			
			if(mChannel.getVisualSearch()) {
				mDetectView.setVisibility(View.VISIBLE);
				mScanFrameView.setVisibility(View.VISIBLE);
			}
			else {
				mDetectView.setVisibility(View.GONE);
				mScanFrameView.setVisibility(View.GONE);
			}
			
			// The share button appears only when the channel's write permission is all.
			if(mChannel.getWritePermission() == VelroraWorldWritePermissions.all) {
				mShareView.setVisibility(View.VISIBLE);
			}
			else {
				mShareView.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			JunaioManager.log(Log.ERROR, "LiveViewScreenActivity.updateGUI(): "+e.getMessage());
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		JunaioManager.log("LiveViewScreenActivity.onConfigurationChanged() "+newConfig.toString());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The camera key is always consumed. A 1600 by 1200 picture is requested only for
		// visual-search channels and only while no request is marked running. Since that flag is
		// cleared only in onStart, later presses within the same start do nothing.
		if(keyCode == KeyEvent.KEYCODE_CAMERA ) {
			boolean sendToPictureCallback = false;
			if(mChannel != null && mChannel.getVisualSearch()) {
				sendToPictureCallback = true;
			}
			
			if(sendToPictureCallback && !mVisualSearchRequestRunning) {
				JunaioManager.log("Setting camera picture callback...");
				mVisualSearchRequestRunning = true;
				mCameraView.setPictureCallback(this, 1600, 1200);
			}
			
			handled = true;
		}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Empty image data is ignored. The JPEG bytes are saved as camera.jpg in the cache
		// directory, and the request sends that path.
		if(data.length > 0) {
			JunaioManager.log("Camera Image length: "+data.length);
			try {
				JunaioUtils.writeToFile(data, JunaioManager.mCacheDir, "camera.jpg");
				if(mChannel != null && mChannel.getVisualSearch()) {
					VelroraWorldRequestPOIsVisualSearch request = new VelroraWorldRequestPOIsVisualSearch();
					LLACoordinate lla = JunaioManager.sensorsManager.getGPSReading();
					// The GPS reading is optional. Without one, the request is sent with no
					// location but still carries perimeter 100, the channel id and group 1.
					if(lla != null) {
						request.setLocation(lla.getLatitude(), lla.getLongitude(), lla.getAltitude());
					}
					
					request.setPerimeter(100);
					request.setChannel(mChannel.getChannelID());
					request.addGroup(1);
					request.setImageFile(JunaioManager.mCacheDir+"/"+"camera.jpg");
					JunaioManager.log(JunaioManager.mCacheDir+"/"+"camera.jpg");
					
					// add the request to the request queue of the data manager
					JunaioManager.dataManager.clearPOIs();
					JunaioManager.dataManager.clearTrackingData();
					JunaioManager.dataManager.addRequest(request);
				}
			} catch (IOException e) {
				// A failed file write shows the no-external-memory toast; any other exception is
				// only logged.
				JunaioManager.log(Log.ERROR, "LiveViewScreenActivity.onPictureTaken: "+e.getMessage());
				showToast(getResources().getString(R.string.noExternalMemory));
			}catch (Exception e) {
				JunaioManager.log("LiveViewScreenActivity.onPictureTaken: "+e.getMessage());
			}
		}
	}
	
	@Override
	public void onLocationSensorChanged(LLACoordinate location) {
		super.onLocationSensorChanged(location);
		
		try{
			// The radar update is posted to the UI thread; any exception while posting is ignored.
			Runnable r = new Runnable() {
				@Override
				public void run() {
					mRadar.updateRadar();
				}
			};
			runOnUiThread(r);
		}catch (Exception e) {
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is handled. Taps less than 1000 ms after the previous one are rejected,
		// and a rejected tap still resets the timer. With taps at 0, 600 and 1300 ms, the one at
		// 600 is rejected, and so is the one at 1300, being only 700 ms after 600; a tap at 2400
		// would pass.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			// only allow to touch every second, to prevent to short click events
			if(event.getEventTime() - mLastTouchEventTime < 1000) {
				JunaioManager.log("Be patient, this will not make things any faster: "+(event.getEventTime() - mLastTouchEventTime));
				mLastTouchEventTime = event.getEventTime();
				return false;
			}
			
			mLastTouchEventTime = event.getEventTime();
			
			int x = (int)event.getX();
			// y is then shifted by half the height difference between the GL surface and the
			// camera view; for example, a 600-pixel surface over a 480-pixel camera view adds 60.
			int y = (int)event.getY();
			
			// we have to take the video transformation into account
			y += (mUnifeyeSurfaceView.getHeight() - mCameraView.getHeight())/2;
			
			JunaioManager.log("LiveView.onTouch: "+event.getX()+", "+event.getY() + " : "+x+", "+y);
			
			try {
				IUnifeyeMobileGeometry geometry = mUnifeyeMobile.getGeometryFromScreenCoordinates(x, y, true);
				
				if(geometry != null) {
					JunaioManager.log("LiveView.onTouch: found geometry");
					// A geometry with no POI in mScenes gives false, as do a miss and an
					// exception.
					return onObjectSelect(geometry);
				}
			}catch (Exception e) {
				JunaioManager.log(Log.ERROR, "LiveView.onTouch: "+e.getMessage());
			}
		}
		
		return false;
	}
	
	/**
	 * Looks up the POI for a picked geometry, runs its selection and click behaviours, then walks
	 * its customizations. Click entries play a sound or video or open a URL, and a
	 * startAllBehaviours click also starts idle behaviours for all POIs; fire entries pick at the
	 * screen centre. Returns true whenever the geometry belonged to a POI.
	 */
	private boolean onObjectSelect(IUnifeyeMobileGeometry geometry) {
		POI poi =mScenes.get(geometry);
		boolean result = false;
		if(poi != null) {
			onPOISelected(poi);
			
			poi.startBehaviors(mUnifeyeMobile, VelroraWorldBehaviorType.BehaviorTypeClick);
			result = true;
			
			if(poi.customizations != null) {
				Iterator<POI.Customization> itr = poi.customizations.iterator();
				while(itr.hasNext()) {
					POI.Customization c = itr.next();
					if(c.nodeID.compareToIgnoreCase("click") == 0) {
						if(c.type.compareToIgnoreCase("sound") == 0) {
							playAudio(c.value);
						}
						else if(c.type.compareToIgnoreCase("video") == 0) {
							playVideo(c.value);
						}
						else if(c.type.compareToIgnoreCase("url") == 0) {
							openURL(c.value);
						}
						
						// This check stands apart from the chain above and depends only on the
						// type, which matches none of sound, video or url.
						if(c.type.compareToIgnoreCase("startAllBehaviours") == 0) {
							startIdleAnimations(mUnifeyeMobile);
						}
		
					}
					else if(c.nodeID.compareToIgnoreCase("fire") == 0) {
						// pick at the screen center, ignoring geometries without hit feedback
						enablePicking(mUnifeyeMobile, false);
						// Picking on non-hit geometries is switched off only around this single
						// pick and back on right after, so later touches can select them again. On
						// an 800 by 480 surface the pick is at 400, 240.
						IUnifeyeMobileGeometry hitid = mUnifeyeMobile.getGeometryFromScreenCoordinates(mUnifeyeSurfaceView.getWidth()/2, mUnifeyeSurfaceView.getHeight()/2, true);
						JunaioManager.log("Hit object: "+hitid);
						enablePicking(mUnifeyeMobile, true);

						if(hitid != null) {
							POI hitPOI =mScenes.get(hitid);
							// The hit geometry is looked up in mScenes, so the hit goes to the POI
							// that owns it, which may differ from the clicked one.
							hitPOI.startBehaviors(mUnifeyeMobile, VelroraWorldBehaviorType.BehaviorTypeHit);

							// call delegate
							onPOIHit(hitPOI);
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Sets picking on each geometry in mScenes whose POI's interactionFeedback is not eventHit;
	 * geometries with hit feedback keep their current picking state.
	 */
	private void enablePicking(IUnifeyeMobileAndroid unifeyeSDK, boolean enable)
	{
		// set picking for all geometries without Hit event
		Iterator<IUnifeyeMobileGeometry> itr = mScenes.keySet().iterator();
		while(itr.hasNext()) {
			IUnifeyeMobileGeometry geometry = itr.next();
			POI poi = mScenes.get(geometry);
			
			if(poi.interactionFeedback != VelroraWorldEvent.eventHit) {
				JunaioManager.log("Enable picking for "+poi.pid+" "+enable);
				geometry.setPickingEnabled(enable);
			}
		}
	}
	
	/**
	 * Replaces a POI's current geometry with its 3D model. The old geometry leaves the billboard
	 * group, the SDK and mScenes, in that order, before the model is loaded. Any exception is
	 * caught and logged.
	 */
	private void load3DModel(IUnifeyeMobileAndroid unifeyeSDK, String poiID)
	{
		try {
			JunaioManager.log("Loading 3D model for "+poiID);
	    	POI poi = JunaioManager.dataManager.getPOI(poiID);
	        
	    	// first remove it from the unifeye renderer and the billboard group
	    	if(mBillboardGroup != null) {
	    		mBillboardGroup.removeBillboard(poi.geometry);
	    	}
	    	unifeyeSDK.unloadGeometry(poi.geometry);
	    	
	    	// remove it from our scene manager
	    	mScenes.remove(poi.geometry);   	
	    	JunaioManager.log("POI removed with geometry: "+poi.geometry);
	    	
	    	// now load the 3D model and add it to scene if successful
	    	
	    	poi.geometry = null;
	    	
	    	// poi.geometry was cleared just above, so if this returns null the POI is left without
	    	// geometry and outside mScenes. It then cannot be picked until the next full rebuild.
	    	IUnifeyeMobileGeometry geometry = loadPOI3DModel(unifeyeSDK, poi);
	    	if(geometry != null) {
	    		JunaioManager.log("POI added with geometry: "+geometry);
	    		poi.geometry = geometry;
	    		poi.hasLoaded3D = true;
	    		mScenes.put(geometry, poi);
	    	}
	    	else {
	    		JunaioManager.log(Log.ERROR, "Error adding geometry to Unifeye");
	    	}
    	}catch (Exception e) {
    		JunaioManager.log(Log.ERROR, "Failed to load 3D model: "+e.getMessage());
		}
	}
	
	/**
	 * Chooses a tracking file and passes it to the SDK under mLock. Channels with getLla use the
	 * LLA compass file, channels that are neither glue nor visual search use the GPS compass file,
	 * and other channels get none. A file from the data manager overrides these choices; with no
	 * file the SDK is not called and false is logged.
	 */
	private void loadTrackingData()
	{
		boolean result = false;
		
		String filepath = null;
		
		mLock.lock();
		
		if(mChannel != null) {
			if(mChannel.getLla()) {
				filepath = JunaioManager.mFilePath.get("TrackingData_LLACompass.xml_enc");
			}
			else if(!mChannel.getGlue() && !mChannel.getVisualSearch()) {
				filepath = JunaioManager.mFilePath.get("TrackingDataGPSCompass.xml_enc");
			}
		}
		
		if(JunaioManager.dataManager.getTrackingData() != null) {
			filepath = JunaioManager.dataManager.getTrackingData();
		}
		
		JunaioManager.log("Loading tracking data: "+filepath);

		if(filepath != null) {
			result = mUnifeyeMobile.setTrackingData(filepath);
		}
		
		mLock.unlock();
		
		JunaioManager.log("Tracking data loaded: "+result);
	}

	/**
	 * Unloads every geometry in mScenes, first removing each from the billboard group when the
	 * group exists, then clears the map. With an empty map, only a warning is logged.
	 */
	private void removeAllGeometries(IUnifeyeMobileAndroid unifeyeSDK)
	{
		// remove all objects
		Set<IUnifeyeMobileGeometry> keys = mScenes.keySet();
		if(!keys.isEmpty()){
			Iterator<IUnifeyeMobileGeometry> itr = keys.iterator();
			while(itr.hasNext()) {
				IUnifeyeMobileGeometry geometry = itr.next();
				
				if(mBillboardGroup != null) {
					mBillboardGroup.removeBillboard(geometry);
				}
				
				unifeyeSDK.unloadGeometry(geometry);
			}
			
			mScenes.clear();
			
			JunaioManager.log("All geometries removed");
		}
		else {
			JunaioManager.log(Log.WARN, "removeAllGeometries: no geometry loaded");
		}
	}
	
	/**
	 * Posted with runOnUiThread because onDrawFrame calls this from the frame callback while the
	 * radar is a view.
	 */
	private void clearRadar() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				mRadar.removeAllObjects();
			}
        };
        runOnUiThread(r);
	}

	/**
	 * Loads the POI's billboard image, falling back to poi_background.png when the POI has none.
	 * Billboards of POIs that are relative to the screen stay out of the billboard group. On
	 * success the geometry is stored on the POI and its transformations applied; null is returned
	 * if the SDK cannot load the image.
	 */
	private IUnifeyeMobileGeometry loadPOIBillboard(IUnifeyeMobileAndroid unifeyeSDK, POI poi) {
		// try to load billboard
		String billboardTexture = poi.billboardTexture;
		if(billboardTexture == null) {
			JunaioManager.log(Log.WARN, "loadPOIBillboard: POI billboard texture not found, using default billboard texture");
			billboardTexture = JunaioManager.mFilePath.get("poi_background.png");
		}
		
		JunaioManager.log("Loading billboard for "+poi.pid+" at "+billboardTexture);
		IUnifeyeMobileGeometry geometry = unifeyeSDK.loadImageBillboard(billboardTexture);
		if(geometry != null){
			if(!poi.isRelativeToScreen() && mBillboardGroup != null) {
				mBillboardGroup.addBillboard(geometry);
			}
			
			JunaioManager.log("Billboard added with geometry: "+geometry);
			poi.geometry = geometry;
			poi.applyTransformations(unifeyeSDK);
		}
		
		return geometry;
	}
	
	/**
	 * Gets the local file for modelURI from the remote asset manager; without one, nothing is
	 * loaded and null is returned. On success the POI is marked as having a 3D model, so later
	 * full rebuilds in addPOIObject load the model again instead of a billboard, and its idle
	 * behaviours start at once.
	 */
	private IUnifeyeMobileGeometry loadPOI3DModel(IUnifeyeMobileAndroid unifeyeSDK, POI poi) {
		IUnifeyeMobileGeometry geometry = null;
		String filePath = JunaioManager.remoteAssetsManager.getAsset(poi.modelURI);
		
        if(filePath != null){
			JunaioManager.log("Loading: "+filePath);
			geometry = unifeyeSDK.loadGeometry(filePath);
			
			if(geometry != null) {
				poi.geometry = geometry;
				poi.hasLoaded3D = true;
				poi.applyTransformations(unifeyeSDK);
				poi.startBehaviors(unifeyeSDK, VelroraWorldBehaviorType.BehaviorTypeIdle);
			}
        }
        else {
        	JunaioManager.log(Log.ERROR, "Model file not found for: "+poi.modelURI);
        }
		
		return geometry;
	}
	
	/**
	 * Loads one geometry for the POI, a 3D model if it is forced or was loaded before and
	 * otherwise a billboard, and registers it in mScenes. Only on success are idle sounds played
	 * and the POI added to the radar, and only then does this return true.
	 */
	private boolean addPOIObject(IUnifeyeMobileAndroid unifeyeSDK, final POI poi) {
		boolean result = false;
		IUnifeyeMobileGeometry geometry = null;
		if(poi.force3D || poi.hasLoaded3D) {
        	geometry = loadPOI3DModel(unifeyeSDK, poi);
        }
        else {
    		geometry = loadPOIBillboard(unifeyeSDK, poi);
        }
		
		if(geometry != null){
			JunaioManager.log("POI '"+poi.pid+"' added with geometry: "+geometry);
    		mScenes.put(geometry, poi);

    		if(poi.customizations != null) {
    			Iterator<POI.Customization> itr = poi.customizations.iterator();
    			while(itr.hasNext()) {
    				POI.Customization c = itr.next();
    				if(c.type.matches("sound") && c.nodeID.matches("idle")) {
    					playAudio(c.value);
    				}
    			}
    		}
    		
            // add poi to radar if visible
            if(poi.isVisibleOnRadar()) {
            	JunaioManager.log("Adding POI to radar: "+poi.pid);
	            // The radar is changed on the UI thread; poi is final so the runnable can capture
	            // it.
	            Runnable r = new Runnable() {
					@Override
					public void run() {
						// add POI to radar
						mRadar.addPOI(poi);
					}
	            };
	            runOnUiThread(r);
            }
            else {
            	JunaioManager.log("POI is invisible on Radar: "+poi.pid);
            }
            result = true;
    	}
    	else {
    		JunaioManager.log(Log.ERROR, "Error adding geometry to Unifeye: "+poi.pid);
    	}
		return result;
	}

	/**
	 * Adds a geometry for every POI in the data manager and returns how many succeeded. The inner
	 * try logs and skips a failing POI without stopping the rest; five POIs with one failure give
	 * 4.
	 */
	private int addPOIObjects(IUnifeyeMobileAndroid unifeyeSDK) {
		int count = 0;
		try {
			if(!JunaioManager.dataManager.getPOIs().isEmpty()) {
		        Iterator<POI> itr = JunaioManager.dataManager.getPOIs().iterator();
		        while(itr.hasNext()) {
		            try {
						POI poi = itr.next();
			            if(addPOIObject(unifeyeSDK, poi)) {
			            	++count;
			            }
		            }catch (Exception e) {
		            	JunaioManager.log(Log.ERROR, "LiveViewScreenActivity.addPOIObjects: "+e.getMessage());
					}
		        }
			}
		}catch (Exception e) {
			JunaioManager.log(Log.ERROR, "LiveViewScreenActivity.addPOIObjects: "+e.getMessage());
		}
		
		return count;
	}
	
	@Override
	public void onOrientationSensorChanged(Vector3d orientation) {
		super.onOrientationSensorChanged(orientation);
		try {
			// Readings with both Y and Z within 10 of zero are ignored, leaving the GUI and radar
			// as they were.
			if(Math.abs(orientation.getY()) > 10 || Math.abs(orientation.getZ()) > 10) {
				int orientationLayout = getLayoutOrientation(orientation);
				
				mGUIView.setOrientation(orientationLayout);
				mToastView.setOrientation(orientationLayout);
				
				float orientationDegrees = 0;
				// ORIENTATION_LANDSCAPE keeps an offset of 0. API 11 and above subtract a further 90
				// in every case, matching the shifted values from getLayoutOrientation.
				switch(orientationLayout) {
				case RotatedLayout.ORIENTATION_PORTRAIT:
					orientationDegrees = -90;
					break;
				case RotatedLayout.ORIENTATION_PORTRAIT_INVERTED:
					orientationDegrees = 90;
					break;
				case RotatedLayout.ORIENTATION_LANDSCAPE_INVERTED:
					orientationDegrees = 180;
					break;
				}
				if(Build.VERSION.SDK_INT >= 11) {
					orientationDegrees -= 90;
				}
				
				// The radar heading is X plus the layout offset. With orientationLayout
				// ORIENTATION_PORTRAIT and X of 30, the heading is -60 below API 11, while from
				// API 11 the same layout value gives -150.
				mRadar.updateOrientation(orientation.getX()+orientationDegrees);
			}
		}catch (Exception e) {
		}
	}
	
	private int getLayoutOrientation(Vector3d orientation) {
		int result = RotatedLayout.ORIENTATION_LANDSCAPE;
		// For example, roll -60 gives ORIENTATION_LANDSCAPE_INVERTED, roll 20 with Y of -5 gives
		// ORIENTATION_PORTRAIT, and roll 60 keeps ORIENTATION_LANDSCAPE. From API 11 these become
		// ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT_INVERTED.
		float roll = orientation.getZ();
		
		// Roll in [-90, -45) gives ORIENTATION_LANDSCAPE_INVERTED. Roll in [-45, 45] gives
		// ORIENTATION_PORTRAIT or ORIENTATION_PORTRAIT_INVERTED by the sign of Y. Any other roll,
		// including below -90 or above 45, keeps ORIENTATION_LANDSCAPE.
		if(roll < -45 && roll >= -90) {
			result = RotatedLayout.ORIENTATION_LANDSCAPE_INVERTED;
		}
		else if(roll >= -45 && roll <= 45) {
			if(orientation.getY() < 0) {
				result = RotatedLayout.ORIENTATION_PORTRAIT;
			}
			else {
				result = RotatedLayout.ORIENTATION_PORTRAIT_INVERTED;
			}
		}
		
		
		// On API 11 and above each value moves up by one, and ORIENTATION_LANDSCAPE_INVERTED wraps
		// around to ORIENTATION_PORTRAIT.
		if(Build.VERSION.SDK_INT >= 11) {
			// correct the values for API level 11 and above
			switch(result) {
			case RotatedLayout.ORIENTATION_PORTRAIT:
				result = RotatedLayout.ORIENTATION_LANDSCAPE;
				break;
			case RotatedLayout.ORIENTATION_LANDSCAPE:
				result = RotatedLayout.ORIENTATION_PORTRAIT_INVERTED;
				break;
			case RotatedLayout.ORIENTATION_PORTRAIT_INVERTED:
				result = RotatedLayout.ORIENTATION_LANDSCAPE_INVERTED;
				break;
			case RotatedLayout.ORIENTATION_LANDSCAPE_INVERTED:
				result = RotatedLayout.ORIENTATION_PORTRAIT;
				break;
			}
		}

		return result;
	}

    @Override
	protected void showToast(final String message)
	{
		// Runs on the UI thread. Each call makes a new Toast but reuses the same mToastView and
		// text view, so the text always shows the latest message.
		Runnable r = new Runnable() {
        	Toast t;
        	
			@Override
			public void run() {
				t = new Toast(LiveViewScreenActivity.this);
				TextView text = (TextView)mToastView.findViewById(R.id.textToast);
				text.setText(message);
				t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				t.setView(mToastView);
				t.setDuration(Toast.LENGTH_SHORT);
				t.show();
			}
        };
        runOnUiThread(r);
	}

    @Override
    protected synchronized void showProgress(final boolean show)
    {
    	// synchronized covers only posting the runnable; the view changes themselves run on the UI
    	// thread.
    	Runnable r = new Runnable() 
    	{
    		public void run()
    		{
    			
    			if( show )
    			{
    				mBackgroundTabUR.setImageResource(R.drawable.gui_2_5_1_tab_ur_000);
    				mProgressBar.setVisibility(View.VISIBLE);
    				mChannelIcon.setVisibility(View.GONE);
    			}
    			else
    			{
    				mBackgroundTabUR.setImageResource(R.drawable.gui_2_5_1_tab_view_000);
                	mProgressBar.setVisibility(View.GONE);
                	mChannelIcon.setVisibility(View.VISIBLE);
    			}
    		}
        };
        runOnUiThread(r);
    }
    
    private void showPOIContextDialog() {
    	Intent intent = new Intent(this, POIContextActivity.class);
    	
    	// The current layout orientation is passed to the context screen; with no orientation
    	// reading the extra is left out.
    	Vector3d orientation = JunaioManager.sensorsManager.getOrientationReading(); 
    	if(orientation != null) {
    		intent.putExtra(JunaioManager.PACKAGE_NAME+"ROTATEDLAYOUT_ORIENTATION", getLayoutOrientation(orientation) );
    	}

    	final Intent intentFinal = intent;
    	Runnable r = new Runnable() {
			@Override
			public void run() {
	    		// The request code is matched in onActivityResult. RESULT_LOAD3D queues a 3D model
	    		// load and RESULT_LISTEN plays audio.
	    		startActivityForResult(intentFinal, REQUEST_POI_CONTEXT);
			}
    	};
    	runOnUiThread(r);
    }
    
    @Override
	protected void onPOISelected(POI poi) {
		super.onPOISelected(poi);
		// The base class handling always runs first; the context dialog opens only for POIs that
		// ask for it.
		if(poi.shouldDisplayContextDialog()) {
			showPOIContextDialog();
		}
	}
    
    public void onPOIHit(POI poi) {
    	JunaioManager.log("onPOIHit "+poi.pid);
    	sendPOIEvent(poi, VelroraWorldEvent.eventHit);
    }
	
	/**
	 * Single click handler that dispatches on the view id. buttonChannelView hides home and back
	 * and toggles info plus whichever of map and list are enabled; buttonGo hides map, list and
	 * info and toggles home and back. Map and list open their screen and finish this one, and any
	 * other id shows a fixed toast.
	 */
	public void onButtonClickHandler(View target)
	{
		switch(target.getId())
		{
		case R.id.buttonBack:
			// go back to previous screen 
			finish();
			break;
		case R.id.buttonInfo:
			// go to channel info
			{
			Intent intent;
			intent = new Intent(this, ChannelDetailScreenActivity.class);
			intent.putExtra(JunaioManager.PACKAGE_NAME+"CHANNELID",mChannel.getChannelID());
			intent.putExtra(JunaioManager.PACKAGE_NAME+"CHANNEPOISNEARBY",mChannel.getPoisNearby());
			intent.putExtra(JunaioManager.PACKAGE_NAME+"HIDESHOWBUTTON", true);
			startActivity(intent);
			}
			break;
		case R.id.buttonChannelView:
			mButtonHome.setVisibility(View.GONE);
			mButtonBack.setVisibility(View.GONE);
			if(mButtonMap.isEnabled()) 			{
				if(mButtonMap.getVisibility() == View.VISIBLE) {
					mButtonMap.setVisibility(View.GONE);
				}
				else {
					mButtonMap.setVisibility(View.VISIBLE);
				}
			}
			if(mButtonList.isEnabled()) {
				if(mButtonList.getVisibility() == View.VISIBLE) {
					mButtonList.setVisibility(View.GONE);
				}
				else {
					mButtonList.setVisibility(View.VISIBLE);
				}
			}
			if(mButtonInfo.getVisibility() == View.VISIBLE) {
				mButtonInfo.setVisibility(View.GONE);					
			}
			else {
				mButtonInfo.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.buttonMap:
			// go to MapView
			startActivity(new Intent(getApplicationContext(), MapViewScreenActivity.class));
			finish();
			break;
		case R.id.buttonFilter:
			showChannelFilter();
			break;
		case R.id.buttonHome:
			// go Home
			goHome = true;
			finish();
			break;
		case R.id.buttonGo:
			mButtonMap.setVisibility(View.GONE);					
			mButtonList.setVisibility(View.GONE);
			mButtonInfo.setVisibility(View.GONE);
			if(mButtonHome.getVisibility() == View.VISIBLE) {
				mButtonHome.setVisibility(View.GONE);
			}
			else {
				mButtonHome.setVisibility(View.VISIBLE);					
			}
			if(mButtonBack.getVisibility() == View.VISIBLE) {
				mButtonBack.setVisibility(View.GONE);					
			} 
			else {
				mButtonBack.setVisibility(View.VISIBLE);
			}
			break;
        case R.id.buttonVisualSearch:
        	if(mChannel != null){
        		JunaioManager.log("ButtonLLA: Visual Search: "+mChannel.getVisualSearch());
        		if(mChannel.getVisualSearch()) {
            		// This path requests a 320 by 240 picture and neither checks nor sets
            		// mVisualSearchRequestRunning, unlike the camera key.
            		mCameraView.setPictureCallback(this, 320, 240);
        		}
        	}
        	break;
        case R.id.buttonShare:
        	// request screenshot
        	JunaioManager.log("LiveViewScreenActivity: taking screen shot...");
        	// The bitmap arrives later in onScreenshot, which saves and shares it.
        	mUnifeyeSurfaceView.takeScreenshot();
        	break;
		case R.id.buttonList:
			// go to ListView
			startActivity(new Intent(getApplicationContext(), ListViewActivity.class));
			finish();
			break;
		default:
			showToast("Coming soon...");
			break;
		}
	}

	/**
	 * Plays video with the default media player, or with VideoViewActivity
	 * if no media player is available
	 * @param url Video URL/path
	 */
	public void playVideo(final String url) {
		JunaioManager.log("Playing Video: "+url);
        Runnable r = new Runnable() {
        	
            @Override
    		public void run() {
            	try {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    // Looks for activities that handle ACTION_VIEW with a video type for this URI;
                    // when none exist, the URL goes to VideoViewActivity instead. A parse or
                    // launch failure shows the invalid-URL toast.
                    List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);              	
                    if(activities.size() == 0) {
                    	JunaioManager.log("Default media player found, launching VideoViewActivity...");
                    	
                    	Intent movieIntent = new Intent(LiveViewScreenActivity.this, VideoViewActivity.class);
						movieIntent.putExtra(JunaioManager.PACKAGE_NAME+"URL", url);
						startActivity(movieIntent);
                    }
                    else {
	                	JunaioManager.log("Launching default media player... ");
						startActivity(intent);
                    }
            	}catch (Exception e) {
            		showToast(getResources().getString(R.string.invalidURL));
                	JunaioManager.log(Log.ERROR, "Error starting browser, probably invalid URL");
				}
            }
        };
        runOnUiThread(r);
	}
	
	public void openURL(final String url) {
        Runnable r = new Runnable() {
    		@Override
    		public void run() {
    			// JunaioUtils.openURL reports failure by returning false, which shows the
    			// invalid-URL toast.
    			if(!JunaioUtils.openURL(getApplicationContext(), url, false)) {
            		showToast(getResources().getString(R.string.invalidURL));
                	JunaioManager.log("Error starting browser, probably invalid URL");
    			}
            }
        };
        runOnUiThread(r);
	}
	
	/**
	 * Plays one sound through the shared player, replacing whatever was playing; a local copy from
	 * the remote asset manager is preferred over the URL itself. Preparation is asynchronous and
	 * onPrepared starts playback, while a failure before that point is only logged.
	 */
	public void playAudio(String url) {
    	// check if audio is available in remote assets
		String localFile = JunaioManager.remoteAssetsManager.getAsset(url);
		
		JunaioManager.log("Playing Audio: "+url);
		
		try {
			// reset returns the player to its idle state so a new data source can be set;
			// mMediaPlayerLoaded stays false until onPrepared runs.
			mMediaPlayer.reset();
			mMediaPlayerLoaded = false;
			
			if(localFile != null) {
				mMediaPlayer.setDataSource(localFile);
			}
			else {
				mMediaPlayer.setDataSource(url);
			}
			
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			JunaioManager.log(Log.ERROR, "Failed to start audio: "+e.getMessage());
        }
	}

	/**
	 * Resetting after a track ends leaves the player idle for the next playAudio and keeps onPause
	 * and onResume from pausing or restarting it.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		JunaioManager.log("Audio track completed");
		mMediaPlayerLoaded = false;
		mMediaPlayer.reset();
	}

	/**
	 * Runs when prepareAsync finishes; marking the track loaded lets onPause and onResume pause
	 * and restart it.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		JunaioManager.log("Audio track loaded, now playing...");
		mMediaPlayerLoaded = true;
		mMediaPlayer.start();
	}

	/**
	 * Returning false leaves the error unhandled, so MediaPlayer goes on to call onCompletion,
	 * which resets the player.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		JunaioManager.log(Log.ERROR, "MediaPlayer.onError: "+what+", "+extra);
		showToast(getResources().getString(R.string.errorPlayingAudio));
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		JunaioManager.log(Log.INFO, "MediaPlayer.onInfo: "+what+", "+extra);
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		JunaioManager.log("LiveViewScreenActivity.onActivityResult: "+requestCode+", "+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the POI context request is handled; other request codes fall through after the base
		// class call.
		switch(requestCode) {
		case REQUEST_POI_CONTEXT:
		{
			switch(resultCode) {
			// Only the id is stored here; the next onDrawFrame loads the model under mLock and
			// clears the id.
			case POIContextActivity.RESULT_LOAD3D:
			{
				// load 3D model
				mPOILoad3D = data.getStringExtra(JunaioManager.PACKAGE_NAME+"POIID");
				JunaioManager.log("Load 3D model for : "+mPOILoad3D);
				break;
			}
			case POIContextActivity.RESULT_LISTEN:
			{
				// play audio
				String url = data.getStringExtra(JunaioManager.PACKAGE_NAME+"URL");
				playAudio(url);
				break;
			}
			}
		}
		}
	}
}
