/*
 * Runs the camera screen of the AR browser. It lays an Android GUI (action bar, secondary toolbar,
 * radar, progress bars, AREL web view) over the SDK's AR surface and routes touch, key, gesture,
 * menu and dialog input into switchView, which moves the screen between the LIVE, SCAN, MAP and
 * CHANNEL_LIST modes held in currentView. The nested MyCloudPlugin receives plugin, request and
 * sensor callbacks and VelroraPOIManager receives SDK callbacks, and both hand their work back to
 * the activity, mostly through runOnUiThread. Channels load through the setChannel overloads into
 * the plugin manager, and loadChannelFromIntent takes a channel passed in the launching intent.
 * Results from child activities and dialogs all meet in onActivityResult.
 */
package com.velrora.junaio.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.util.JunaioChannel;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.cloud.plugin.view.ARVelroraCloudPluginManager;
import com.velrora.junaio.RemoteImageView;
import com.velrora.junaio.WebViewActivity;
import com.velrora.junaio.BuildConfig;
import com.velrora.junaio.InfoScreenActivity;
import com.velrora.junaio.JunaioApp;
import com.velrora.junaio.LoginActivity;
import com.velrora.junaio.R;
import com.velrora.junaio.cursor.Cursor;
import com.velrora.junaio.data.AnalyticsManager2;
import com.velrora.junaio.data.ChannelListAdapter;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.junaio.fragments.ChannelDetailFragment;
import com.velrora.junaio.fragments.MapListFragment;
import com.velrora.junaio.fragments.POIDetailFragment;
import com.velrora.junaio.glass.VuzixM100GestureDetector;
import com.velrora.junaio.interfaces.VelroraGestureDetector;
import com.velrora.junaio.interfaces.VelroraGesturesListener;
import com.velrora.junaio.interfaces.SecondaryToolbarInterface;
import com.velrora.junaio.utils.AnimationHelper;
import com.velrora.junaio.utils.CroutonHelper;
import com.velrora.junaio.utils.JunaioDebug;
import com.velrora.junaio.utils.ViewServer;
import com.velrora.junaio.views.RadarCompoundView;
import com.velrora.junaio.views.SecondaryToolbar;
import com.velrora.sdk.VelroraDialogListener;
import com.velrora.sdk.VelroraWorldPOIManagerCallback;
import com.velrora.sdk.fragments.ShareScreenshotFragment;
import com.velrora.world.ASWorldReturnCode;
import com.velrora.unifeye.ndk.ByteBuffer;
import com.velrora.sdk.jni.DataSourceEvent;
import com.velrora.sdk.jni.EVISUAL_SEARCH_STATE;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.sdk.jni.IGeometry;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldChannelVector;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.unifeye.ndk.Vector3d;
import com.velrora.tools.SystemInfo;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.File;
import java.util.List;
import java.util.Map;

import jp.epson.moverio.bt200.DisplayControl;

/**
 * Presents the Camera view of junaio to the user. Contains the actionbar with the current channel and the junaio
 * button.
 */
public class LiveViewScreenActivity extends JunaioBaseActivity implements MapListFragment.OnMapListInteraction,
		VelroraDialogListener {

	/**
	 * Set by VelroraPOIManager.onSDKReady; until then location fixes in onLocationSensorChanged do
	 * not call loadChannelFromIntent.
	 */
	boolean isSDKReady = false;
	/**
	 * Computed in onSDKReady from the GL device info string; when true, showMap starts
	 * MapListActivity instead of adding the map fragment.
	 */
	boolean isShittyDevice = false;
	/**
	 * Hides the secondary toolbar and the radar on touch down
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				secondaryBar.hideAnimated(true);
				AnimationHelper.fadeOut(mRadarView, View.GONE);
			}
			// Returning false leaves the event unconsumed, so the touched view still handles it
			// after the toolbar and radar are hidden.
			return false;
		}
	};
	/**
	 * The active mode; apart from its start value in onCreate, switchView is the only place that
	 * assigns it, and menus, back handling and the live-mode flag are all derived from it.
	 */
	protected SwitchView currentView;

	private long lastTimeClickedBack;
	private boolean locationInitialized = false;
	/**
	 * Set when MapListActivity returns RESULT_POI_PICKED and consumed once by onResume, which then
	 * opens the POI held by the data manager.
	 */
	private boolean isPendingPOIDetail = false;
	private boolean isPendingChannelDetail = false;
	/**
	 * Set by the scan help menu item so that coming back from the help page lands in SCAN again;
	 * onResume acts on it and switchView(SCAN) clears it.
	 */
	private boolean shouldSwitchToScanView = false;
	protected RemoteImageView mChannelIcon;
	private Button btnJunaio;
	public FrameLayout mGUIView;
	protected RadarCompoundView mRadarView;
	protected ProgressBar mProgressBarDeterminate;
	protected ProgressBar mProgressBarIndeterminate;
	/**
	 * The last persistent Crouton shown, kept so onResume can cancel it once a connection is
	 * present again.
	 */
	private Crouton persistentCrouton;
	protected SecondaryToolbarInterface secondaryBar;
	protected ARVelroraCloudPluginManager mVelroraCloudPluginManager;
	protected VelroraWorldPOIManagerCallback mVelroraPOIManager;
	private static final int MENUITEM_RELOAD = 8000;
	/**
	 * MENUITEM_CHANNELID tags the per-channel items built in onCreateContextMenu; MENUITEM_RELOAD
	 * and MENUITEM_ERROR_LOG are matched in onOptionsItemSelected.
	 */
	private static final int MENUITEM_CHANNELID = 8002;
	private static final int MENUITEM_ERROR_LOG = 8001;
	/**
	 * Current see-through state; read from settings on each resume, toggled by the camera key when
	 * isGoogleGlass() holds, and tied to radar visibility on isEPSONMoverio() or isGoogleGlass()
	 * devices.
	 */
	private boolean seeThroughEnabled = false;
	/**
	 * Status label of the scan overlay, found after showScan inflates it; its tag may hold a
	 * channel vector that onCreateContextMenu turns into menu items.
	 */
	protected TextView lblVisualSearchStatus;
	/**
	 * Handles clicks on the action bar buttons
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(final View target) {
			// Each case matches a view this listener is attached to, in setupActionBar for the
			// action bar controls and in createAllViews for channelName and channelShare.
			switch (target.getId()) {
			case R.id.topBar:
			case R.id.channelInfoButton:
				// In scan mode the secondary toolbar stays hidden, so taps on the top bar or the
				// channel icon do nothing there.
				if (currentView != SwitchView.SCAN) {
					secondaryBar.toggleVisibilityAnimated();
				}
				break;
			case R.id.btnMyJunaio:
				// btnJunaio is registered for a context menu in setupActionBar, so a plain click
				// opens the same menu that onCreateContextMenu inflates for a long press.
				openContextMenu(target);
				break;
			case R.id.channelName:
				openChannelDetail();
				break;
			case R.id.channelShare:
				PopupMenu popup = new PopupMenu(LiveViewScreenActivity.this, target);
				final Menu menu = popup.getMenu();
				getMenuInflater().inflate(R.menu.popup_liveview_share, menu);

				// A screenshot of the AR view is offered only in LIVE mode; in the other modes the
				// popup can share the channel only.
				if (currentView != SwitchView.LIVE){
					menu.findItem(R.id.share_screenshot).setVisible(false);
				}
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(final MenuItem item) {
						switch (item.getItemId()) {
						case R.id.share_channel:
							if (mVelroraCloudPluginManager.getChannel() != null) {
								// The channel ID is narrowed to int for the share intent; with no
								// channel loaded the item does nothing.
								final int channelID = (int) mVelroraCloudPluginManager.getChannel().getChannelID();
								final Intent shareIntent = ChannelDetailFragment.getDefaultIntent(
										getApplicationContext(), channelID);
								startActivity(Intent.createChooser(shareIntent, 
										getString(R.string.LBL_SHARE_CHANNEL)));
							}
							break;
						case R.id.share_screenshot:
							mVelroraCloudPluginManager.takeScreenshot();
							break;
						}
						// Returning false marks the click as not consumed by this listener for
						// either item.
						return false;
					}
				});

				popup.show();
				break;
			}
		}
	};
	private VelroraGestureDetector mGestureDetector;
	private MapListFragment mMapListFragment;
	private Cursor crosshair;
	/**
	 * Maps VelroraGestureDetector gestures onto mode changes: a right swipe goes from LIVE to
	 * SCAN, a left swipe from LIVE to CHANNEL_LIST or from SCAN back to LIVE, an upward swipe
	 * opens the map and a downward swipe acts as back.
	 */
	private final VelroraGesturesListener mVelroraGesturesHandler = new VelroraGesturesListener() {
		public boolean onTap(final int fingers) {
			// A two-finger tap opens the options menu; any other finger count becomes a synthetic
			// tap at the centre of the AR surface through fakeTouchCenter.
			if (fingers == 2) {
				openOptionsMenu();
			} else {
				fakeTouchCenter();
			}
			return true;
		}

		public boolean onSwipeUp(final int fingers) {
			switchView(SwitchView.MAP);
			return true;
		}

		public boolean onSwipeRight(final int fingers) {
			if (currentView == SwitchView.LIVE) {
				switchView(SwitchView.SCAN);
			}

			return true;
		}

		public boolean onSwipeLeft(final int fingers) {
			if (currentView == SwitchView.LIVE) {
				switchView(SwitchView.CHANNEL_LIST);
			} else if (currentView == SwitchView.SCAN) {
				switchView(SwitchView.LIVE);
			}

			return true;
		}

		public boolean onSwipeDown(final int fingers) {
			onBackPressed();
			return true;
		}

		public boolean onLongPress(final int fingers) {
			// Long press starts speech input; the result comes back in onActivityResult under
			// REQUEST_SPEECH, where the first candidate phrase is shown as a toast.
			final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Open POI Details");
			startActivityForResult(intent, REQUEST_SPEECH);
			return true;
		}


		public void onMoveCursor(int x, int y) {
			Log.i("VelroraGestureHandler", "onMoveCursor " + x + " " + y);
			// Cursor moves reach the screen only after addCrosshair has created the crosshair;
			// before that they are just logged.
			if (crosshair != null) {
				crosshair.updatePosition(x, y);
			}

		}

		@Override
		public void onClickAt(int x, int y) {
			// The click is replayed as a down/up pair on the AR surface at these screen
			// coordinates.
			fakeTouchAt(x, y);

		}

		public void onBackPressed() {
			LiveViewScreenActivity.this.onBackPressed();
		}
	};
	/**
	 * Request codes for startActivityForResult, each matched in onActivityResult.
	 */
	private static final int REQUEST_CHANNEL_SEARCH = 2;
	private static final int REQUEST_MAPLIST_ACTIVITY = 3;
	private static final int REQUEST_SPEECH = 4;
	/**
	 * Receive network state change events to inform the user, p.ex. when there is no internet connection.
	 */
	BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			boolean success = false;
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();

				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						// The device counts as online as soon as any network reported by
						// ConnectivityManager is in the CONNECTED state.
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							success = true;
						}
					}
				}
			}

			VelroraCloudPlugin.log(Log.INFO, "networkStateReceiver", String.format("Connectivity: %b channel finished loading %b", success, mVelroraCloudPluginManager
							.mChannelFinishedLoading));

			// Offline, the toolbar is hidden and a persistent message stays up. Online, all
			// croutons are cancelled and, if the channel had not finished loading, searchPOIs
			// tries again.
			if (!success) {
				if (secondaryBar != null) {
					secondaryBar.hideAnimated(true);
				}

				showPersistentToast(getString(R.string.MSGE_NO_INTERNET));
			} else {
				if (persistentCrouton != null) {
					Crouton.cancelAllCroutons();
				}

				if (!mVelroraCloudPluginManager.mChannelFinishedLoading) {
					searchPOIs();
				}
			}
		}
	};
	private final BroadcastReceiver mDialogFragmentBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(getPackageName() + ".DISMISS")) {
				// A DISMISS broadcast is treated like a RESULT_OK return from the POI detail
				// request (REQUEST_POI_DETAIL). The receiver then unregisters itself, so it fires at
				// most once per registration. The action check assumes the intent carries a non-null
				// action.
				onActivityResult(REQUEST_POI_DETAIL, RESULT_OK, null);
				LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			}
		}
	};

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VelroraCloudPlugin.log("Lifecycle", "LiveViewScreenActivity.onCreate()");

		// Without a cache directory the plugin has not been set up, so the splash screen is
		// started in a fresh, cleared task and this instance is finished.
		if (VelroraCloudPlugin.mCacheDir == null) {
			VelroraCloudPlugin.getRemoteAssetsManager(getApplicationContext());

			VelroraCloudPlugin.log(Log.ERROR, "Junaio is not initialized");

			final Intent intent = new Intent(this, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(intent);
			finish();
		}

		// Keeps the display on for as long as this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setupActionBar();

		if (JunaioManager.isDebuggable && getResources().getBoolean(R.bool.viewServerEnabled)) {
			ViewServer.get(this).addWindow(this);
		}

		// Every creation starts in LIVE; loadChannelFromIntent runs later, from switchView(LIVE),
		// searchPOIs, onNewIntent or a location fix.
		currentView = SwitchView.LIVE;
		lastTimeClickedBack = System.currentTimeMillis();

		JunaioDebug.Log.i("velroraSDK libs loaded for " + SystemInfo.getDeviceABI());
		createAllViews();
		// Only a VuzixM100GestureDetector is given raw key events by the key handlers below; other
		// detectors receive generic motion events only.
		mGestureDetector = VelroraGestureDetector.newInstance(this, mVelroraGesturesHandler);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void createAllViews() {
		// Set the GUI as a normal android view:
		mGUIView = (FrameLayout) View.inflate(this, R.layout.live_screen, null);
		// mGUIView is inflated without a parent; onStart adds it as content, and every later view
		// lookup in this class goes through it.
		mRadarView = (RadarCompoundView) mGUIView.findViewById(R.id.layoutRadar);
		mRadarView.setOnRadarRadiusChanged(new RadarCompoundView.OnRadarRadiusChanged() {
			@Override
			public void onRadarRadiusChanged(float radarRadius) {
				// Radius changes made on the radar are forwarded to the plugin manager.
				mVelroraCloudPluginManager.setRadarRadius(radarRadius);
			}
		});
		secondaryBar = (SecondaryToolbar) mGUIView.findViewById(R.id.secondaryActionBar);
		secondaryBar.setToggleMapButtonListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// showMap() checks the toggle itself, so a check while the map is the view adds no second map.
				if (isChecked) {
					if (currentView != SwitchView.MAP) {
						switchView(SwitchView.MAP);
					}
				} else {
					if (currentView != SwitchView.SCAN) {
						switchView(SwitchView.LIVE);
					}
				}
			}
		});

		mProgressBarDeterminate = (ProgressBar) mGUIView.findViewById(R.id.progressBarDeterminate);
		mProgressBarIndeterminate = (ProgressBar) mGUIView.findViewById(R.id.progressBarIndeterminate);

		// The AREL web view is created only once and reused after that. mVelroraCloudPluginManager
		// must already exist at this point.
		if (mVelroraCloudPluginManager.mWebview == null) {
			ViewGroup arelContainer = (ViewGroup) mGUIView.findViewById(R.id.arelContainer);
			mVelroraCloudPluginManager.initARELWebView(arelContainer);
		}

		// The radius stays at -1 until onSceneReady sets it from the largest POI distance.
		mRadarView.setRadarRadius(-1);
		
		// Unlike the action bar controls, these two views belong to the GUI layout and are wired
		// here.
		mGUIView.findViewById(R.id.channelName).setOnClickListener(buttonClickListener);
		mGUIView.findViewById(R.id.channelShare).setOnClickListener(buttonClickListener);
	}

	protected void addCrosshair() {
		// Lays a transparent full-size layer over the GUI with a Cursor image centred in it;
		// onMoveCursor and hover events in onGenericMotionEvent then move it.
		FrameLayout fl = new FrameLayout(this);
		fl.setBackgroundColor(Color.TRANSPARENT);
		crosshair = new Cursor(this);
		crosshair.setImageResource(R.drawable.crosshair);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		fl.addView(crosshair, lp);
		mGUIView.addView(fl);

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void setupActionBar() {
		ActionBar ab = getSupportActionBar();

		if (ab != null) {
			// When isGoogleGlass() holds the custom action bar is skipped, which leaves
			// mChannelIcon and btnJunaio unset.
			if (SystemInfo.isGoogleGlass()){
				return;
			}
			// Enable up functionality
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(true);
			// Hide title
			ab.setDisplayShowTitleEnabled(false);
			ab.setDisplayUseLogoEnabled(false);

			// Display custom view
			ab.setDisplayShowCustomEnabled(true);
			ab.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

			// The custom view takes the place of the title; hideScan calls this method again to
			// switch back from the scan action bar.
			ab.setCustomView(R.layout.custom_action_bar);

			mChannelIcon = (RemoteImageView) getSupportActionBar().getCustomView().findViewById(R.id.channelInfoButton);
			mChannelIcon.setOnClickListener(buttonClickListener);

			btnJunaio = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnMyJunaio);

			// Registering for a context menu is what lets buttonClickListener open it with a
			// normal click.
			registerForContextMenu(btnJunaio);
			btnJunaio.setOnClickListener(buttonClickListener);

			ViewGroup topBar = (ViewGroup) getSupportActionBar().getCustomView().findViewById(R.id.topBar);
			topBar.setOnClickListener(buttonClickListener);

			// The top bar is made visible only on API 11 and above, and any exception from doing
			// so is ignored.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				try {
					topBar.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
			}

		}
	}

	/**
	 * Attempts to set the junaio channel from any extra parameters specified in the intent.
	 */
	protected void loadChannelFromIntent() {
		// The channel arrives as a serialized JunaioChannel under the package-prefixed
		// JUNAIOCHANNEL key.
		JunaioChannel channel = (JunaioChannel) getIntent().getSerializableExtra(getPackageName() + ".JUNAIOCHANNEL");

		if (channel != null) {
			JunaioDebug.Log.log(Log.ERROR, "loadChannelFromIntent", channel.getChannelID());
			VelroraCloudPlugin.log("Launching channel from intent " + channel.getChannelID());

			// Without a connection the extra stays, so a later call can still load it. With a
			// connection it is removed before loading, so each intent loads its channel at most
			// once.
			if (SystemInfo.checkInternetConnection(this)) {
				getIntent().removeExtra(getPackageName() + "." + "JUNAIOCHANNEL");

				// IDs above zero are loaded; any other value except -2 is dropped, with the extra
				// already removed.
				if (channel.getChannelID() > 0) {
					setChannel(channel);
				} else if (channel.getChannelID() == -2) { // Open scan view
					switchView(SwitchView.SCAN);
				}
			}
		} else {
			JunaioDebug.Log.log(Log.ERROR, "loadChannelFromIntent", "no channel");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the new intent the one that loadChannelFromIntent reads.
		setIntent(intent);

		loadChannelFromIntent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		VelroraCloudPlugin.log("Lifecycle", "LiveViewScreenActivity.onPause()");

		try {
			// The receiver is registered in onResume; unregisterReceiver throws when it is not
			// registered, and the catch absorbs that.
			if (networkStateReceiver != null) {
				unregisterReceiver(networkStateReceiver);
			}

			VelroraCloudPlugin.log("networkStateReceiver", "Network receiver unregistered");
		} catch (Exception e) {
			JunaioDebug.Log.e("LiveViewScreenActivity.onPause: " + e.getMessage());
		}

		// Hide radar view without animation
		if (mRadarView.getVisibility() == View.VISIBLE) {
			mRadarView.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		VelroraCloudPlugin.log("Lifecycle", "LiveViewScreenActivity.onRestart()");

		// Coming back to the activity returns to LIVE, except that an open map stays open.
		if (currentView != SwitchView.MAP) {
			switchView(SwitchView.LIVE);
		}
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onStart() {
		super.onStart();
		VelroraCloudPlugin.log("Lifecycle", "LiveViewScreenActivity.onStart");

		
		// After a restart mGUIView is still attached, so the parent check keeps it from being
		// added twice.
		if (mGUIView != null && mGUIView.getParent() == null) {
			addContentView(mGUIView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		// Asks the sensors manager for the location on every start.
		VelroraCloudPlugin.getSensorsManager(getApplicationContext()).getLocation();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	@SuppressWarnings("deprecation")
	protected void onResume() {
		// LIVE and SCAN count as live mode, MAP and CHANNEL_LIST do not; the flag is written
		// before super.onResume runs.
		if (currentView == SwitchView.LIVE || currentView == SwitchView.SCAN) {
			mVelroraCloudPluginManager.mIsInLiveMode = true;
		} else {
			mVelroraCloudPluginManager.mIsInLiveMode = false;
		}
		super.onResume();

		VelroraCloudPlugin.log("Lifecycle", "LiveViewScreenActivity.onResume()");

		if (JunaioManager.isDebuggable && getResources().getBoolean(R.bool.viewServerEnabled)) {
			ViewServer.get(this).setFocusedWindow(this);
		}

		// Connectivity is checked once here; from then on the receiver registered below reports
		// changes.
		if (!SystemInfo.checkInternetConnection(this)) {
			showPersistentToast(getString(R.string.MSGE_NO_INTERNET));
		} else {
			if (persistentCrouton != null) {
				persistentCrouton.cancel();
			}
		}

		registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		VelroraCloudPlugin.log("networkStateReceiver", "Network receiver registered");

		// In error-log mode the log buffer starts empty on every resume, and the error log menu
		// item shows this buffer.
		if (VelroraCloudPlugin.Settings.enableErrorLog) {
			mVelroraCloudPluginManager.showToast("Warning: Developer mode is enabled");
			VelroraCloudPlugin.errorLog = new StringBuilder();
		}

		if (VelroraCloudPlugin.Settings.overrideLocation != null) {
			showShortToast(String.format("Location override: %f, %f", VelroraCloudPlugin.Settings.overrideLocation.getLatitude(),
					VelroraCloudPlugin.Settings.overrideLocation.getLongitude()), 1000);
		}

		if (VelroraCloudPlugin.Settings.developerMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(VelroraCloudPlugin.Settings.developerMode);
		}

		// Stereo and see-through are reread from settings on each resume, so changes made on the
		// settings screen apply on return.
		mVelroraCloudPluginManager.setStereoRendering(VelroraCloudPlugin.Settings.isStereoModeEnabled);
	
		
		seeThroughEnabled = VelroraCloudPlugin.Settings.isSeeThroughModeEnabled;

		mVelroraCloudPluginManager.setSeeThrough(seeThroughEnabled);
		// On isEPSONMoverio() devices, stereo and mono rendering each select their own display
		// mode; without stereo the action bar is shown again.
		if (mVelroraCloudPluginManager.mStereoRenderingEnabled) {
			if (SystemInfo.isEPSONMoverio()) {
				DisplayControl displayControl = new DisplayControl(this);
				displayControl.setMode(1, true);
			}
		} else {
			getSupportActionBar().show();
			if (SystemInfo.isEPSONMoverio()) {
				DisplayControl displayControl = new DisplayControl(this);
				displayControl.setMode(0, true);
			}
		}

		// Pending flags set by onActivityResult or the help item are acted on here, once the
		// activity is in front again.
		if (shouldSwitchToScanView) {
			switchView(SwitchView.SCAN);
		}

		if (isPendingPOIDetail) {
			isPendingPOIDetail = false;
			// The POI picked in MapListActivity is taken from the data manager, not from the
			// result intent.
			onMapListObjectPicked(VelroraCloudPlugin.getDataManager().getSelectedPOI());
		}

		if (isPendingChannelDetail) {
			isPendingChannelDetail = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		VelroraCloudPlugin.log("Lifecycle", "LiveViewScreenActivity.onStop()");

		// Same rule as in onResume: LIVE and SCAN count as live.
		mVelroraCloudPluginManager.mIsInLiveMode = currentView == SwitchView.LIVE
				|| currentView == SwitchView.SCAN;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AnalyticsManager2.getAnalyticsManager(getApplicationContext()).stopSession();

		VelroraCloudPlugin.log("Lifecycle", "LiveViewScreenActivity.onDestroy()");

		if (JunaioManager.isDebuggable && getResources().getBoolean(R.bool.viewServerEnabled)) {
			ViewServer.get(this).removeWindow(this);
		}
	}

	/**
	 * Shows a Crouton for duration milliseconds anchored to the AREL web view; if that throws, the
	 * plugin manager's own toast shows the message instead.
	 */
	protected void showShortToast(String message, int duration) {
		try {
			CroutonHelper.showTimedToast(this, message, mVelroraCloudPluginManager.mWebview, duration);
		} catch (Exception e) {
			VelroraCloudPlugin.log("Can't show crouton");

			mVelroraCloudPluginManager.showToast(message);
		}
	}

	/**
	 * Unlike showShortToast, this Crouton stays up until it is cancelled, which is why the
	 * reference is kept.
	 */
	protected void showPersistentToast(String message) {
		try {
			persistentCrouton = CroutonHelper.showPersistentToast(this, message, mVelroraCloudPluginManager.mWebview);
		} catch (Exception e) {
			VelroraCloudPlugin.log("Can't show crouton");
			mVelroraCloudPluginManager.showToast(message);
		}
	}

	/**
	 * Called when a screenshot has been taken. Adds a watermark to the image and either saves it directly or shows a
	 * dialog to share it.
	 *
	 * @param bitmap The image to save
	 * @param saveToGalleryWithoutDialog If true, directly save the image without showing a dialog to share it
	 */
	public void onScreenshot(Bitmap bitmap, boolean saveToGalleryWithoutDialog) {
		try {
			// Canvas needs a mutable bitmap, so the frame is first copied into a mutable ARGB_8888
			// bitmap.
			Bitmap watermarked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas c = new Canvas(watermarked);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);

			if (watermark != null) {
				// The watermark is drawn into a box starting at (20, 20): a 200x60 image gets (20,
				// 20)-(220, 70), 10 px shorter than its own height.
				Rect dst = new Rect(20, 20, watermark.getWidth() + 20, watermark.getHeight() + 10);
				c.drawBitmap(watermark, null, dst, paint);

				// Bitmaps are recycled by hand only below API 14.
				if (android.os.Build.VERSION.SDK_INT < 14) {
					VelroraCloudPlugin.log("Recycling bitmap");
					watermark.recycle();
				}
			} else {
				JunaioDebug.Log.w("Watermark could not be added to the screen shot");
			}

			// The watermarked image is written as a JPEG at quality 100 to screen.jpg in the
			// plugin cache directory.
			boolean result = VelroraCloudUtils.writeToFile(watermarked,
					android.graphics.Bitmap.CompressFormat.JPEG, 100,
					VelroraCloudPlugin.mCacheDir, "screen.jpg", false);

			if (result) {
				// The share dialog reads the image back from that file path; the gallery branch
				// saves the in-memory bitmap directly.
				if (!saveToGalleryWithoutDialog) {
					// Show a dialog that shows the image and offers sharing
					String path = new File(VelroraCloudPlugin.mCacheDir,
							"screen.jpg").getAbsolutePath();
					ShareScreenshotFragment fragment = ShareScreenshotFragment.newInstance(path,
							getString(R.string.LBL_SHARE_SCREENSHOT), getString(R.string.BTN_SAVE_SCREENSHOT),
									getString(R.string.LBL_SHARE_SCREENSHOT));
					fragment.setNotification(R.drawable.icon_placeholder, getString(R.string.MSGI_IMAGE_SAVED), getString(R.string.BTN_VIEW_IMAGE));

					// Sharing from the dialog uses the same intent as sharing the current channel.
					final Intent sharingIntent = ChannelDetailFragment.getDefaultIntent(
							getApplicationContext(),
							(int) mVelroraCloudPluginManager.getChannel().getChannelID());
					fragment.setSharingIntent(sharingIntent);
					fragment.show(getSupportFragmentManager(), "share_screenshot");
				} else {
					ShareScreenshotFragment.saveScreenShot(
							watermarked,
							this, true, R.drawable.icon_placeholder, 
							getString(R.string.MSGI_IMAGE_SAVED),  getString(R.string.BTN_VIEW_IMAGE));
				}
			} else {
				Toast.makeText(this, R.string.MSGE_IMAGE_SAVE_FAILED, Toast.LENGTH_LONG).show();
			}

			if (android.os.Build.VERSION.SDK_INT < 14) {
				VelroraCloudPlugin.log("Recycling bitmap");
				watermarked.recycle();
				bitmap.recycle();
			}
		} catch (Exception e) {
			VelroraCloudPlugin.log(Log.ERROR, "LiveViewScreenActivity: Unable to write screen shot", e);
		}
	}

	/**
	 * Called whenever the radar is picked, shows or hides the radar view depending on its current visibility
	 */
	protected void onRadarTouch() {
		// Picking the radar always hides the secondary toolbar first.
		secondaryBar.hideAnimated(true);

		// Below API 21 the visibility is toggled through AnimationHelper, with the radar
		// positioned as the animation starts; from API 21 a circular reveal is used.
		if (android.os.Build.VERSION.SDK_INT < 21) {
			AnimationHelper.changeVisibilityAnimated(mRadarView, View.GONE, new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					positionRadarView();
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else {
			// get the center of the clipping circle
			int cx = mRadarView.getRight() + 50;
			// The clip centre lies 50 px right of the radar's right edge, at its vertical middle:
			// right 700, top 100 and bottom 300 give (750, 200), and a width of 200 gives a reveal
			// radius of 250.
			int cy = (mRadarView.getTop() + mRadarView.getBottom()) / 2;

			final View view = mRadarView;

			if (view.getVisibility() != View.VISIBLE) {
				// create the animator for this view (the start radius is zero)
				Animator reveal = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, mRadarView.getWidth() + 50);
				// make the view visible and start the animation, with no finished fade-out holding it transparent
				view.clearAnimation();
				view.setVisibility(View.VISIBLE);
				reveal.start();
			} else {
				// Hiding runs the reveal in reverse and sets GONE only when it ends, so the radar
				// stays drawn while it shrinks.
				Animator unreveal = ViewAnimationUtils.createCircularReveal(mRadarView, cx, cy, mRadarView.getWidth()
						+ 50, 0);

				unreveal.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						positionRadarView();
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						mRadarView.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

				});
				unreveal.start();
			}
		}

	}

	/**
	 * Called whenever the SDK requests to show/hide the radar, hides the radar view
	 *
	 * @param visiblity Whether the radar should be shown
	 */
	public void onRadarVisibilityChanged(boolean visiblity) {
		AnimationHelper.fadeOut(mRadarView, View.GONE);
	}

	private void positionRadarView() {
		// Posted to the radar's queue so it runs after pending layout work; it does nothing until
		// the AR surface exists.
		mRadarView.post(new Runnable() {
			@Override
			public void run() {
				if (mVelroraCloudPluginManager.mVelroraSurfaceView != null) {
					mRadarView.adjustPosition(
							mVelroraCloudPluginManager.getRadarBoundingBox(),
							mVelroraCloudPluginManager.mVelroraSurfaceView.getWidth(),
							getActionBarSize());
				}
			}
		});
	}

	protected void setMapListViewVisibility(final boolean shouldBeVisible) {
		VelroraCloudPlugin.log("setMapListViewVisibility " + String.valueOf(shouldBeVisible));
		// When BuildConfig.FLAVOR is "amazon", the map/list button is always hidden; otherwise it
		// is shown or hidden on the UI thread.
		if (BuildConfig.FLAVOR.equals("amazon")) {
			secondaryBar.hideMapListButton(false);
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (shouldBeVisible) {
						secondaryBar.showMapListButton(true);
					} else {
						secondaryBar.hideMapListButton(true);
					}
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		VelroraCloudPlugin.log("Lifecycle", "LiveViewScreenActivity.onConfigurationChanged() " + newConfig.toString());

		// Analytics gets the new orientation; anything other than landscape is reported as
		// Portrait.
		AnalyticsManager2.getAnalyticsManager(getApplicationContext()).setScreenOrientation((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) ? "Landscape"
						: "Portrait");

		// The AR surface is paused in MAP or CHANNEL_LIST mode, or while a POI detail is open.
		if (((currentView != SwitchView.LIVE && currentView != SwitchView.SCAN)
				|| mVelroraCloudPluginManager.mPOIDetailOpenedState)
				&& mVelroraCloudPluginManager.mVelroraSurfaceView != null) {
			mVelroraCloudPluginManager.mVelroraSurfaceView.onPause();
		}

		// A visible map fragment is rebuilt with its reveal centre taken from the map button's new
		// position and swapped into the AREL container; commitAllowingStateLoss lets this happen
		// even after state was saved.
		if (mMapListFragment != null && mMapListFragment.isVisible()) {
			mMapListFragment.onConfigurationChanged(newConfig);

			View revealCenter = secondaryBar.getMapButton();
			int cx = (revealCenter.getLeft() + revealCenter.getRight()) / 2;
			int cy = (revealCenter.getTop() + revealCenter.getBottom()) / 2;

			mMapListFragment = MapListFragment.newInstance(cx, cy);
			getSupportFragmentManager().beginTransaction().replace(R.id.arelContainer, mMapListFragment)
					.commitAllowingStateLoss();
		}

		// The toolbar's parent is padded by the action bar height so that the toolbar sits below
		// the action bar.
		int actionBarHeight = getActionBarSize();
		((FrameLayout) secondaryBar.getViewParent()).setPadding(0, actionBarHeight, 0, 0);
		secondaryBar.setUpPivotPoint();
		positionRadarView();
	}

	public boolean onGenericMotionEvent(final MotionEvent event) {
		// Hover moves drive the crosshair when one exists.
		if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
			if (crosshair != null) {
				crosshair.updatePosition(event.getX(), event.getY());
			}
		}

		boolean consumed;

		// With a detector, its result decides whether the event counts as consumed.
		if (mGestureDetector != null) {
			consumed = mGestureDetector.onMotionEvent(event);
		} else {
			// If we don't have a gesture detector, just stop the event here, but make sure to
			// hide the action bar options
			secondaryBar.hideAnimated(true);
			consumed = false;
		}

		return consumed;
	}

	@Override
	public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {

		boolean eventConsumed = false;

		// Only the VuzixM100GestureDetector handles raw keys; if it consumes the event, nothing
		// else runs.
		if (mGestureDetector != null && mGestureDetector instanceof VuzixM100GestureDetector) {
			VuzixM100GestureDetector m100GestureDetector = (VuzixM100GestureDetector) mGestureDetector;
			eventConsumed = m100GestureDetector.onKeyLongPress(keyCode, event);

			if (eventConsumed) {
				return eventConsumed;
			}
		}

		eventConsumed = super.onKeyLongPress(keyCode, event);
		return eventConsumed;
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		boolean eventConsumed = false;

		if (mGestureDetector != null && mGestureDetector instanceof VuzixM100GestureDetector) {
			VuzixM100GestureDetector m100GestureDetector = (VuzixM100GestureDetector) mGestureDetector;
			eventConsumed = m100GestureDetector.onKeyUp(keyCode, event);

			if (eventConsumed) {
				return eventConsumed;
			}
		}

		eventConsumed = super.onKeyUp(keyCode, event);
		return eventConsumed;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Starts as true, so the camera and back keys count as handled without calling super;
		// every other key takes super's result.
		boolean eventConsumed = true;

		if (mGestureDetector != null && mGestureDetector instanceof VuzixM100GestureDetector) {
			VuzixM100GestureDetector m100GestureDetector = (VuzixM100GestureDetector) mGestureDetector;
			boolean handled = m100GestureDetector.onKeyDown(keyCode, event);

			if (handled) {
				return handled;
			}
		}

		if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			// When isGoogleGlass() holds, the camera key toggles see-through; on other devices it
			// takes a screenshot.
			if (SystemInfo.isGoogleGlass()) {
				seeThroughEnabled = !seeThroughEnabled;
				mVelroraCloudPluginManager.setSeeThrough(seeThroughEnabled);

			} else {
				mVelroraCloudPluginManager.takeScreenshot();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		} else {
			// Tab enters SCAN and Shift+Tab opens the channel list; the key still goes on to super
			// afterwards.
			if (keyCode == KeyEvent.KEYCODE_TAB) {
				if (event.isShiftPressed()) {
					switchView(SwitchView.CHANNEL_LIST);
				} else if (currentView != SwitchView.SCAN) {
					switchView(SwitchView.SCAN);
				}
			}
			eventConsumed = super.onKeyDown(keyCode, event);
		}

		return eventConsumed;
	}

	protected void openChannelDetail() {
		// With no channel loaded nothing opens; otherwise the channel is stored in JunaioManager
		// first.
		if (mVelroraCloudPluginManager.getChannel() != null) {
			JunaioManager.setSelectedChannel(mVelroraCloudPluginManager.getChannel());

			// Tablets show a dialog fragment tagged CHANNELDETAIL, but only while
			// isSafeToCommitFragmentTransaction allows it; phones start
			// ChannelDetailFragmentActivity.
			if (getResources().getBoolean(R.bool.isTablet)) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

				Fragment fragment = getSupportFragmentManager().findFragmentByTag("CHANNELDETAIL");

				if (fragment != null) {
					ft.remove(fragment);
				}

				ft.addToBackStack(null);

				DialogFragment channeldetailfragment = ChannelDetailFragment.newInstance(true);

				if (isSafeToCommitFragmentTransaction) {
					channeldetailfragment.show(getSupportFragmentManager(), "CHANNELDETAIL");
				}
			} else {
				startActivity(new Intent(this, ChannelDetailFragmentActivity.class));
			}
		}
	}

	/**
	 * Called when a POI detail view should open, e.g. after tapping on a POI. Shows a dialog on tablets and an
	 * activity otherwise.
	 *
	 * @param poi The POI to show
	 */
	protected void openPOIDetail(final IARELObject poi) {
		JunaioDebug.Log.d("VelroraWorldPOIManagerCallback.openPOIDetail: " + poi);
		// The selection is stored in the data manager before either detail screen opens.
		VelroraCloudPlugin.getDataManager().selectPOI(poi);

		if (getResources().getBoolean(R.bool.isTablet)) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			Fragment fragment = getSupportFragmentManager().findFragmentByTag("POIDETAIL");

			if (fragment != null) {
				ft.remove(fragment);
			}

			ft.addToBackStack(null);

			DialogFragment poidetailfragment = POIDetailFragment.newInstance(true);

			if (isSafeToCommitFragmentTransaction) {
				poidetailfragment.show(getSupportFragmentManager(), "POIDETAIL");
			}
		} else {
			final Intent intent = new Intent(this, POIDetailActivity.class);
			// On phones, the detail is marked as open on the POI manager and POIDetailActivity is
			// started for REQUEST_POI_DETAIL, both on the UI thread.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					mVelroraPOIManager.mPOIDetailOpenedState = true;
					startActivityForResult(intent, REQUEST_POI_DETAIL);
				}
			};
			runOnUiThread(runnable);
		}
	}

	/**
	 * Animate the map being shown
	 */
	protected void showMap() {
		// Called from switchView(MAP) after currentView is already MAP.
		secondaryBar.checkMapListButton(true);
		AnimationHelper.fadeOut(mRadarView, View.GONE);

		// Normally the map is a fragment added over the AREL container and pushed onto the back
		// stack; when isShittyDevice is set it is a separate MapListActivity, whose result in
		// onActivityResult returns the screen to LIVE.
		if (!isShittyDevice) {
			View revealCenter = secondaryBar.getMapButton();
			// The reveal centre is the middle of the map button: left 100, right 160, top 10 and
			// bottom 50 give (130, 30).
			int cx = (revealCenter.getLeft() + revealCenter.getRight()) / 2;
			int cy = (revealCenter.getTop() + revealCenter.getBottom()) / 2;

			mMapListFragment = MapListFragment.newInstance(cx, cy);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			if (android.os.Build.VERSION.SDK_INT < 21) {
				transaction.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
			}

			transaction.add(R.id.arelContainer, mMapListFragment, "map");
			transaction.addToBackStack(null);
			transaction.commit();
		} else {
			if (mVelroraCloudPluginManager.getChannel() != null) {
				JunaioManager.setSelectedChannel(mVelroraCloudPluginManager.getChannel());
			}

			Intent intent = new Intent(this, MapListActivity.class);
			startActivityForResult(intent, REQUEST_MAPLIST_ACTIVITY);
			overridePendingTransition(R.anim.slide_bottom_in, 0);
		}
	}

	protected void hideMap() {
		// hideMap runs on every switch to LIVE, SCAN and CHANNEL_LIST, so it skips the removal
		// when no map fragment is added.
		secondaryBar.checkMapListButton(false);
		mVelroraCloudPluginManager.mIsInLiveMode = true;

		if (mMapListFragment != null && mMapListFragment.isAdded()) {
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				// Hide the map with a circular animation, then remove the fragment
				Animator anim = mMapListFragment.prepareCircleHideAnimator();

				anim.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						mMapListFragment.getView().setVisibility(View.INVISIBLE);
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						// The fragment is removed only after the circle animation ends, and the
						// back stack entry pushed by showMap is popped with it.
						transaction.remove(mMapListFragment).commit();
						getSupportFragmentManager().popBackStack();
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});
				anim.start();
			} else {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
				transaction.remove(mMapListFragment).commit();
				getSupportFragmentManager().popBackStack();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void showScan() {
		// The AR surface is resumed, as for LIVE, in case MAP had paused it.
		if (mVelroraCloudPluginManager.mVelroraSurfaceView != null) {
			mVelroraCloudPluginManager.mVelroraSurfaceView.onResume();
		}

		// The scan action bar replaces the custom one; hideScan brings that back through
		// setupActionBar.
		getSupportActionBar().setCustomView(R.layout.scan_action_bar);
		supportInvalidateOptionsMenu();
		// Scan mode hides the home/up button. Above API 14 its parent view, where the action bar has
		// a home view, is also made invisible.
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && findViewById(android.R.id.home) != null) {
			((View) findViewById(android.R.id.home).getParent()).setVisibility(View.INVISIBLE);
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		// With attachToRoot true, inflate returns mGUIView itself, so the status label is looked
		// up in the whole GUI.
		View inflatedScanModeView = inflater.inflate(R.layout.scanmode, mGUIView, true);
		lblVisualSearchStatus = (TextView) inflatedScanModeView.findViewById(R.id.lblVisualSearchStatus);

	}

	protected void hideScan() {
		// Removing the view by its scanLayout ID means hideScan does nothing when scan mode was
		// never shown.
		ViewGroup scanLayout = (ViewGroup) mGUIView.findViewById(R.id.scanLayout);
		if (scanLayout != null)
			mGUIView.removeView(scanLayout);
		
		setupActionBar();
		supportInvalidateOptionsMenu();

		// On Glass the action bar has no channel icon.
		if (mVelroraCloudPluginManager.getChannel() != null && mChannelIcon != null) {
			// The icon URL gets size and format query parameters: a 48 px dimension yields
			// "?s=48&f=png&r=true".
			String thumbnailURL = new String(mVelroraCloudPluginManager.getChannel().getThumbnailImageUrl());

			if (!TextUtils.isEmpty(thumbnailURL)) {
				int imageSize = (int) getResources().getDimension(R.dimen.channel_list_image_size);
				mChannelIcon.setRemoteSource(thumbnailURL, "?s=" + imageSize + "&f=png&r=true");
			} else {
				mChannelIcon.setImageResource(R.drawable.icon_placeholder);
			}
		}
	}

	protected void showChannelList() {
		// The current channel is stored in JunaioManager before the list opens, and the chosen
		// channel comes back the same way in onActivityResult.
		Intent intent = new Intent(this, ChannelListActivity.class);

		if (mVelroraCloudPluginManager.getChannel() != null) {
			JunaioManager.setSelectedChannel(mVelroraCloudPluginManager.getChannel());
		}

		startActivityForResult(intent, REQUEST_CHANNEL_SEARCH);
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CHANNEL_SEARCH && resultCode == RESULT_OK) {
			// The chosen channel is read from JunaioManager, not from the result intent, and set
			// after 500 ms through a Handler on the calling thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					VelroraCloudPlugin.log("Selected channel: " + JunaioManager.getSelectedChannel().getChannelID());
					setChannel((int) JunaioManager.getSelectedChannel().getChannelID());
				}
			}, 500);
		}

		// Every result from MapListActivity unchecks the map toggle and returns to LIVE.
		if (requestCode == REQUEST_MAPLIST_ACTIVITY) {
			secondaryBar.checkMapListButton(false);
			switchView(SwitchView.LIVE);

			// RESULT_POI_PICKED from MapListActivity does not open the POI here. It sets
			// isPendingPOIDetail, and onResume then opens the currently selected POI once.
			if (resultCode == MapListActivity.RESULT_POI_PICKED) {
				isPendingPOIDetail = true;
			}

			if (resultCode == MapListActivity.RESULT_CLOSED) {
				// RESULT_CLOSED must come with a non-null Intent, because data is read without a
				// null check.
				int menuID = data.getIntExtra("menu_id", 0);

				// Closing through the channel info button stores the channel in JunaioManager and
				// marks the channel detail as pending.
				if (menuID == R.id.channelInfoButton) {
					if (mVelroraCloudPluginManager.getChannel() != null) {
						JunaioManager.setSelectedChannel(mVelroraCloudPluginManager.getChannel());
						isPendingChannelDetail = true;
					}
				}
			}
		}

		if (requestCode == REQUEST_SPEECH && resultCode == RESULT_OK) {
			List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results.size() > 0) {
				String spokenText = results.get(0);
				Toast.makeText(this, spokenText, Toast.LENGTH_LONG).show();
			}

		}

		// REQUEST_CODE_RECOVER_PLAY_SERVICES only re-queries Play Services availability and stores
		// the outcome in JunaioApp.googlePlayServicesEnabled. updateGUI reads that value to enable or
		// disable the map.
		if (requestCode == MapListFragment.REQUEST_CODE_RECOVER_PLAY_SERVICES) {
			JunaioDebug.Log.d("OnActivityResult enable google play services");
			JunaioApp.googlePlayServicesEnabled = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS;
		}
	}

	@Override
	public void onBackPressed() {
		// Back from any mode other than LIVE returns to LIVE; only in LIVE does the activity's
		// default back action run.
		if (currentView != SwitchView.LIVE) {
			switchView(SwitchView.LIVE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Opening any context menu first returns the screen to LIVE.
		switchView(SwitchView.LIVE);
		MenuInflater inflater = getMenuInflater();

		switch (v.getId()) {
		case R.id.btnMyJunaio:
			inflater.inflate(R.menu.junaio_context_menu, menu);
			break;
		case R.id.lblVisualSearchStatus:
			// The label's tag holds the visual search channel vector; when it is null, control
			// falls through to default and nothing is added.
			VelroraWorldChannelVector channels = (VelroraWorldChannelVector) lblVisualSearchStatus.getTag();
			if (channels != null) {
				VelroraCloudPlugin.log("LiveViewScreenActivity.onCreateContextMenu " + channels.size());
				menu.clear();
				menu.setHeaderTitle(R.string.MSGI_SCAN_MULTIPLE);

				for (int i = 0; i < channels.size(); i++) {
					try {
						final VelroraWorldChannel channel = channels.get(i);

						// Each menu item carries its channel ID in an intent extra, so
						// onContextItemSelected does not need the vector.
						final String title = new String(channel.getName() + " - " + channel.getChannelID());
						final MenuItem menuitem = menu.add(0, MENUITEM_CHANNELID, 0, title);
						final Intent intent = new Intent();
						intent.putExtra("channelid", (int) channel.getChannelID());
						menuitem.setIntent(intent);

						// The channel's native object is released as soon as its name and ID have
						// been copied out.
						channel.delete();
					} catch (final Exception e) {
						VelroraCloudPlugin.log(Log.ERROR, "Error showing multiple cvs results", e);
					}
				}
				// The vector is released once, after its last item was read.
				if (channels != null) {
					channels.delete();
				}

				break;
			}
		default:
			// do nothing
			break;
		}
	}

	public void openURL(final String id, final String url) {
		mVelroraPOIManager.openWebsite(id, url, false);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case MENUITEM_CHANNELID:
			// Falls back to the master channel resource when the item carries no channelid extra.
			final int cid = item.getIntent().getIntExtra("channelid",
					getResources().getInteger(R.integer.master_channel));
			setChannel(cid, null);
			switchView(SwitchView.LIVE);
			break;
		case R.id.menuLiveTutorial:
			AnalyticsManager2.getAnalyticsManager(getApplicationContext()).trackPageView("LiveTutorial");
			// The tutorial is itself a channel, with its ID taken from resources.
			final int channelId = getResources().getInteger(R.integer.tutorial_channel);
			setChannel(channelId);
			break;
		case R.id.menuDeveloperLogin:
			launchLoginScreen();
			break;
			 
		case R.id.menuAboutJunaio:
			startActivity(new Intent(this, InfoScreenActivity.class));
			break;
		case R.id.menuSettings:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.menuReloadChannel:
			AnalyticsManager2.getAnalyticsManager(getApplicationContext()).trackEvent("App", "Menu", "Reload", 0);
			searchPOIs();
			break;
		}
		// Every item is reported as handled, including items that no case matches.
		return true;
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		// When isGoogleGlass() holds, this particular panel feature gets the same menu as the
		// Glass options menu.
		if (SystemInfo.isGoogleGlass() && featureId == 11) {
			getMenuInflater().inflate(R.menu.glass_junaio_context_menu, menu);
			return true;
		}

		return super.onCreatePanelMenu(featureId, menu);

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The menu depends on currentView; switchView invalidates it, so it is rebuilt on every
		// mode change.
		switch (currentView) {
		case SCAN:
			getMenuInflater().inflate(R.menu.actionbar_scan, menu);
			break;
		default:
			if (SystemInfo.isGoogleGlass()) {
				getMenuInflater().inflate(R.menu.glass_junaio_context_menu, menu);
			} else {
				getMenuInflater().inflate(R.menu.actionbar_live, menu);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;

		// Handle item selection
		if (item.getItemId() == MENUITEM_RELOAD || item.getItemId() == R.id.menuReloadChannel) {
			switchView(SwitchView.LIVE);
			searchPOIs();
		} else if (item.getItemId() == MENUITEM_ERROR_LOG) {
			// errorLog is created in onResume, and only when the error log setting is on.
			if (VelroraCloudPlugin.errorLog.length() > 0) {
				VelroraCloudUtils.showMessage(this, "junaio Error Log", VelroraCloudPlugin.errorLog.toString());
			} else {
				VelroraCloudUtils.showMessage(this, "junaio Error Log", "Log is empty!");
			}
		} else if (item.getItemId() == android.R.id.home) {
			// The home/up button opens the channel list.
			switchView(SwitchView.CHANNEL_LIST);
		} else if (item.getItemId() == R.id.action_scan) {
			switchView(SwitchView.SCAN);
		} else if (item.getItemId() == R.id.action_help) {
			// Help first leaves scan mode and sets shouldSwitchToScanView, so onResume goes back
			// to SCAN after the help page closes.
			switchView(SwitchView.LIVE);
			shouldSwitchToScanView = true;

			AnalyticsManager2.getAnalyticsManager(getApplicationContext()).trackPageView("ScanTutorial");

			Intent intent = new Intent(this, WebViewActivity.class).putExtra(getPackageName() + "URL",
					getString(R.string.URL_HELP_SCAN));
			startActivity(intent);
		} else if (item.getItemId() == R.id.menuChannelDetail) {
			openChannelDetail();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	private void launchLoginScreen() {
		Intent intent = new Intent(this, LoginActivity.class);
		// CLEAR_TOP reuses a LoginActivity already in the task and clears the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Tries to load the specified channel
	 *
	 * @param channelID
	 */
	protected synchronized void setChannel(final int channelID, Map<String, String> filters) {
		// The int and JunaioChannel overloads all end here; a null filter map passes no filters.
		mVelroraCloudPluginManager.setChannel(channelID, filters);
	}

	protected void setChannel(JunaioChannel channel) {
		setChannel(channel.getChannelID(), channel.getFilters());
	}

	protected void setChannel(int channelID) {
		setChannel(channelID, null);
	}

	protected void setChannel(VelroraWorldChannel channel) {
		// This overload hands the data source the channel stored in JunaioManager and does not go
		// through the plugin manager.
		VelroraCloudPlugin.getDataSource().setChannel(JunaioManager.getSelectedChannel());
	}

	/**
	 * Switches to the desired view without any animation.
	 */
	public void switchView(final SwitchView whichChild) {
		VelroraCloudPlugin.log("Switched view to " + whichChild);
		currentView = whichChild;
		// The options menu is invalidated here and again after the mode's work is done.
		supportInvalidateOptionsMenu();

		// Any open soft keyboard is closed before the mode changes.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mGUIView.getWindowToken(), 0);

		switch (whichChild) {
		// SCAN leaves the map, shows the scan overlay, pauses POI audio and starts scan mode,
		// clearing the pending-scan flag on the way.
		case SCAN:
			secondaryBar.hideAnimated(true);
			hideMap();
			showScan();
			shouldSwitchToScanView = false;
			mVelroraCloudPluginManager.mIsInLiveMode = true;
			mVelroraPOIManager.pauseAudio();
			AnalyticsManager2.getAnalyticsManager(getApplicationContext()).trackPageView("ScanView");

			mVelroraCloudPluginManager.startScanMode();
			break;
		case CHANNEL_LIST:
			hideScan();
			hideMap();
			showChannelList();
			break;
		case LIVE:
			// LIVE resumes rendering, stops scan mode, resumes audio, removes the map and scan
			// overlays, and loads the intent's channel if none is loaded or loading has not
			// finished.
			if (mVelroraCloudPluginManager.mVelroraSurfaceView != null) {
				mVelroraCloudPluginManager.mVelroraSurfaceView.onResume();
			}

			mVelroraCloudPluginManager.mIsInLiveMode = true;
			mVelroraCloudPluginManager.stopScanMode();
			mVelroraPOIManager.resumeAudio();
			hideMap();
			hideScan();
			AnalyticsManager2.getAnalyticsManager(getApplicationContext()).trackPageView("ARView");

			if (mVelroraCloudPluginManager.getChannel() == null || !mVelroraCloudPluginManager.mChannelFinishedLoading) {
				loadChannelFromIntent();
			}

			break;
		case MAP:
			// MAP pauses the AR surface and turns live mode off before the map is shown.
			if (mVelroraCloudPluginManager.mVelroraSurfaceView != null) {
				mVelroraCloudPluginManager.mVelroraSurfaceView.onPause();
			}

			mVelroraCloudPluginManager.mIsInLiveMode = false;
			hideScan();
			showMap();

			AnalyticsManager2.getAnalyticsManager(getApplicationContext()).trackPageView("MapView");
			break;
		default:
			break;
		}

		supportInvalidateOptionsMenu();
	}

	public void onVisualSearchStatusChange(EVISUAL_SEARCH_STATE state) {
		try {

			// The label may not exist outside scan mode; the NullPointerException catch below
			// covers that case.
			if (lblVisualSearchStatus == null) {
				lblVisualSearchStatus = (TextView) mGUIView.findViewById(R.id.lblVisualSearchStatus);
			}
				
			// Only the moving and idle states change the text; other states leave it as it is.
			switch (state) {
			case EVSS_DEVICE_MOVING:
				lblVisualSearchStatus.setText(R.string.MSG_SCAN_HOLD_STILL);
				break;
			case EVSS_IDLE:
				lblVisualSearchStatus.setText(R.string.MSG_SCANNING_FOR_CONTENT);
				break;
			default:
				break;
			}
		} catch (NullPointerException e) {
			Log.e("VS", "Error displaying VS status", e);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void hideSystemUI() {
		// Set the IMMERSIVE flag.
		// Set the content to appear under the system bars so that the content
		// doesn't resize when the system bars hide and show.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						// hide nav bar
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	// This snippet shows the system bars. It does this by removing all the flags
	// except for the ones that make the content appear under the system bars.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showSystemUI() {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	public void betapopup() {
		// The feedback subject combines the Android version, the device model and the app's
		// version name.
		final String subject = "Android " + Build.VERSION.RELEASE + ", " + Build.MODEL + ", " + SplashActivity.versionName; 

		final SpannableString s = new SpannableString(getText(R.string.MSGI_BETA_DISCLIMER_MSG));
		final TextView message = new TextView(this, null, android.R.style.TextAppearance_Medium);
		message.setText(s);
		message.setMovementMethod(LinkMovementMethod.getInstance());
		message.setPadding(5, 5, 5, 5);

		new AlertDialog.Builder(this).setTitle(R.string.MSGI_BETA_DISCLIMER_TITLE).setView(message).setNegativeButton(
				R.string.BTN_BETA_DISCLIMER_SEND_FEEDBACK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// Send feedback opens the EMAIL_FEEDBACK resource as a URI with
						// ACTION_VIEW and adds the subject.
						final Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(getResources()
										.getString(R.string.EMAIL_FEEDBACK)));
						intent.putExtra(Intent.EXTRA_SUBJECT, subject);
						startActivity(intent);
					}
				}).setPositiveButton(R.string.BTN_BETA_DISCLIMER_CONTINUE,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				}).show();
	}

	protected void searchPOIs() {
		// Without a channel, loading starts from the intent; with one, the plugin reloads that
		// channel's POIs.
		if (mVelroraCloudPluginManager.getChannel() == null) {
			loadChannelFromIntent();
		} else {
			mVelroraCloudPluginManager.reloadPOIs();
		}
	}

	@Override
	protected VelroraWorldPOIManagerCallback getVelroraWorldPOIManagerCallback() {
		// Created once per activity on first use; MyCloudPlugin also gets the callback through
		// this method.
		if (mVelroraPOIManager == null) {
			mVelroraPOIManager = new VelroraPOIManager(this);
		}

		return mVelroraPOIManager;
	}

	@Override
	protected ARVelroraCloudPluginManager getARVelroraCloudPluginManagerInstance() {
		// Created on first use, so this accessor and every field access share one instance.
		if (mVelroraCloudPluginManager == null) {
			mVelroraCloudPluginManager = new MyCloudPlugin(this);
		}

		return mVelroraCloudPluginManager;
	}

	/**
	 * Called when a MotionEvent is passed to the hosting activity. Hides the secondary action bar and the radar on
	 * touch down.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		JunaioDebug.Log.d("onTouchEvent " + event.toString());

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			secondaryBar.hideAnimated(false);

			AnimationHelper.fadeOut(mRadarView, View.GONE);
		}

		return super.onTouchEvent(event);
	}
	@Override
	public void onMapListObjectPicked(IARELObject poi) {
		if (poi != null) {
			mVelroraCloudPluginManager.pickObject(poi, false);
			mVelroraCloudPluginManager.pickObject(poi, true);
		} else {
			VelroraCloudPlugin.log("Poi is null");
		}
	}

	@Override
	public void onMapFragmentInteraction() {
		JunaioDebug.Log.v("map fragment touched");

		secondaryBar.hideAnimated(false);
	}

	@Override
	public void onMapRequest(boolean starting) {
		mVelroraCloudPluginManager.showProgress(starting);
	}

	@Override
	public void onDismiss(int request) {
		// Dialog dismissals and button presses are treated as RESULT_OK returns of the given
		// request and handled by onActivityResult.
		onActivityResult(request, RESULT_OK, null);
	}

	@Override
	public void onButtonPressed(int request, Intent data) {
		onActivityResult(request, RESULT_OK, data);
	}

	/**
	 * Listens for all AREL plugin events and maps all callbacks and operations to the currently loaded activity
	 */
	class MyCloudPlugin extends ARVelroraCloudPluginManager {
		public MyCloudPlugin(Activity activity) {
			// The plugin manager is bound to this activity and gets its POI callback from the
			// activity's VelroraPOIManager.
			super(activity);
		}

		@Override
		public VelroraWorldPOIManagerCallback getVelroraWorldPOIManagerCallback() {
			return LiveViewScreenActivity.this.getVelroraWorldPOIManagerCallback();
		}

		@Override
		public void onSceneReady() {
			super.onSceneReady();

			try {
				float distance = VelroraCloudPlugin.getDataSource().getMaximumPoiDistance();

				// -1 clears any user radar limit, so onObjectAdded follows the largest POI
				// distance until userLimit is set again.
				mRadarView.userLimit = -1;
				mRadarView.setMax((int) distance);
				mRadarView.setRadarRadius(distance);

				JunaioDebug.Log.i("onSceneReady");
				getChannel();
			} catch (Exception e) {
				JunaioDebug.Log.e("onSceneReady: Error updating radar slider " + e.getMessage());
			} finally {
				// The toolbar is hidden whether or not the radar update failed.
				secondaryBar.hideAnimated(false);
			}
		}

		@Override
		public void onCodeDetected(String codeType, String codeValue) {

			// The switch to LIVE is queued on the UI thread, and the base class then handles the
			// code.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					switchView(SwitchView.LIVE);
				}
			});

			super.onCodeDetected(codeType, codeValue);
		}

		@Override
		public synchronized void onObjectAdded(IARELObject object) {
			// The radar maximum follows the largest POI distance, so 1500.7 becomes 1500; a
			// userLimit above -1 keeps that radius, otherwise the radius follows the distance.
			float distance = VelroraCloudPlugin.getDataSource().getMaximumPoiDistance();
			JunaioDebug.Log.d("Max POI distance: " + distance);
			mRadarView.setMax((int) distance);

			if (mRadarView.userLimit > -1) {
					mRadarView.setRadarRadius(mRadarView.userLimit);
			} else {
					mRadarView.setRadarRadius(distance);
			}

			if (!object.isVisibleOnMapList()) {
			}
		}

		@Override
		public void onObjectRemoved(IARELObject object) {
			super.onObjectRemoved(object);
		}

		@Override
		public void onRemoveContent() {
		}

		@Override
		public void onChannelWillChange(long channelID) {
			// Every channel change brings the screen back to LIVE, on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switchView(SwitchView.LIVE);
				}
			});
		}

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void onVisualSearchDone(VelroraWorldChannelVector channels, ByteBuffer imageData, boolean wasSuccess) {
			super.onVisualSearchDone(channels, imageData, wasSuccess);
			// With results, a dialog lists the channels: picking one loads it and returns to LIVE,
			// and cancelling also returns to LIVE.
			if (channels != null) {
				VelroraCloudPlugin.log("LiveViewScreenActivity.onVisualSearchDone " + channels.size());
				
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(LiveViewScreenActivity.this);
				final ChannelListAdapter adapter = new ChannelListAdapter(LiveViewScreenActivity.this, channels);
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LiveViewScreenActivity.this.setChannel((int) adapter.getItem(which).getChannelID());
						switchView(SwitchView.LIVE);
					}
				}).setTitle(R.string.MSGI_SCAN_MULTIPLE).setCancelable(true);
				
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						switchView(SwitchView.LIVE);
					}
				});

				// AlertDialog.Builder.setOnDismissListener exists only from API 17, hence the
				// version check.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
					builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							switchView(SwitchView.LIVE);
						}
					});
				}
				
				builder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
						// Here the adapter row ID is used as the channel ID.
						LiveViewScreenActivity.this.setChannel((int) id);
						switchView(SwitchView.LIVE);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						// With nothing selected, scan mode starts again.
						mVelroraCloudPluginManager.startScanMode();
					}
				});

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is built on the calling thread but shown on the UI thread.
						builder.show();
					}
				});
			}
		}

		@Override
		public synchronized void showProgress(boolean show) {

			if (show == false) {
				mProgressBarIndeterminate.setVisibility(View.INVISIBLE);
			} else {
				mProgressBarIndeterminate.setVisibility(View.VISIBLE);
				// bringToFront keeps the spinner above its sibling views.
				mProgressBarIndeterminate.bringToFront();
			}
		}

		@Override
		public synchronized void showProgressBar(float progress, boolean show) {
			// Progress is truncated to int, so 42.9 shows as 42.
			mProgressBarDeterminate.setProgress((int) progress);
			mProgressBarDeterminate.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			mProgressBarDeterminate.bringToFront();
		}

		@Override
		public void showToast(String message) {
			try {
				// Plugin toasts stay up for 5000 ms; if the Crouton throws, the base class shows
				// the message.
				CroutonHelper.showTimedToast(LiveViewScreenActivity.this, message, mWebview, 5000);
			} catch (Exception e) {
				VelroraCloudPlugin.log("Can't show crouton");
				super.showToast(message);
			}
		}

		@Override
		public void showAlert(String message) {
			super.showAlert(message);
		}

		@Override
		public void showChannelFilter() {
			super.showChannelFilter();
		}

		@Override
		public void showVisualSearchResults() {
			super.showVisualSearchResults();
		}

		@Override
		public void onSurfaceCreated() {
			super.onSurfaceCreated();
		}

		@Override
		public void onSurfaceDestroyed() {
			super.onSurfaceDestroyed();
		}

		@Override
		public void onSurfaceChanged(int width, int height) {
			super.onSurfaceChanged(width, height);

			// The radar is anchored top-right, with margins and a scale taken from dimension
			// resources; the z scale stays 1.
			float marginTop = getResources().getDimension(R.dimen.radarTop);
			float marginRight = getResources().getDimension(R.dimen.radarRight);
			float radarScale = getResources().getDimension(R.dimen.radarScale);

			setRadarProperties(IGeometry.ANCHOR_TR, new Vector3d(marginRight, marginTop, 0), new Vector3d(radarScale,
					radarScale, 1));

			// A surface change while in live mode resumes rendering.
			if (mVelroraCloudPluginManager.mIsInLiveMode) {
				mVelroraCloudPluginManager.mVelroraSurfaceView.onResume();
			}
		}

		@Override
		public void updateGUI() {
			JunaioDebug.Log.v("LiveViewScreenActivity.updateGUI");
			super.updateGUI();
			// When isGoogleGlass() holds, the toolbar's parent loses the action bar padding that
			// onConfigurationChanged sets.
			if (SystemInfo.isGoogleGlass()) {
				((FrameLayout) secondaryBar.getViewParent()).setPadding(0, 0, 0, 0);
			}
			// The map button follows JunaioApp.googlePlayServicesEnabled, which onActivityResult
			// updates after a Play Services recovery.
			secondaryBar.setMapEnabled(JunaioApp.googlePlayServicesEnabled);
			try {
				if (mVelroraCloudPluginManager.getChannel() != null) {
					// The channel icon stays hidden in scan mode.
					if (currentView != SwitchView.SCAN) {
						mChannelIcon.setVisibility(View.VISIBLE);
					}

					secondaryBar.bindView(mVelroraCloudPluginManager.getChannel().getName());
					secondaryBar.showAnimated();
					

					String thumbnailURL = new String(mVelroraCloudPluginManager.getChannel().getThumbnailImageUrl());

					if (thumbnailURL != null && thumbnailURL.length() > 0) {
						int imageSize = (int) getResources().getDimension(R.dimen.channel_list_image_size);
						mChannelIcon.setRemoteSource(thumbnailURL, "?s=" + imageSize + "&f=png&r=true");
					} else {
						mChannelIcon.setImageResource(R.drawable.icon_placeholder);
					}

					// Each GUI update that has a channel records its ID in the channel history.
					JunaioManager.updateChannelsHistory(getApplicationContext(), (int) mVelroraCloudPluginManager.getChannel()
							.getChannelID());
				}
			} catch (Exception e) {
				Log.e("junaio", "LiveViewScreenActivity.updateGUI(): " + e.getMessage(), e);
			}
		}

		@Override
		public void setRadarViewVisibility(final boolean shouldBeVisible) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Fades run only on a real change, GONE to shown or VISIBLE to gone; an
					// INVISIBLE radar is left alone.
					if (shouldBeVisible && mRadarView.getVisibility() == View.GONE) {
						AnimationHelper.fadeIn(mRadarView);
					} else if (!shouldBeVisible && mRadarView.getVisibility() == View.VISIBLE) {
						AnimationHelper.fadeOut(mRadarView, View.GONE);
					}
					// On isEPSONMoverio() and isGoogleGlass() devices, see-through mode follows
					// radar visibility.
					if (SystemInfo.isEPSONMoverio() || SystemInfo.isGoogleGlass()) {
						seeThroughEnabled = shouldBeVisible;
						setSeeThrough(seeThroughEnabled);
					}
				}
			});
		}

		@Override
		public void onRequestStarted() {
			super.onRequestStarted();
			AnalyticsManager2.getAnalyticsManager(getApplicationContext()).dispatch();
		}

		@Override
		public void onRequestCompleted(VelroraWorldRequest request, int error) {
			VelroraCloudPlugin.log("LiveViewScreenActivity.onRequestCompleted :" + request.getCommand() + " tag "
					+ request.getTag());
			// Any code other than success shows the error before the base class finishes handling
			// the request.
			if (error != ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue()) {
				onRequestError(error);
			}
			super.onRequestCompleted(request, error);

		}

		@Override
		public void onRequestCancelled(VelroraWorldRequest request) {
			super.onRequestCancelled(request);
		}

		public void onRequestError(int error) {
			JunaioDebug.Log.e("Request completed with error: " + error);
			// The persistent message is the data manager's last network error text.
			showPersistentToast(VelroraCloudPlugin.getDataManager().getLastNetworkErrorMessage(
					getApplicationContext()));

			if (VelroraCloudPlugin.Settings.enableErrorLog) {
				showToast("Channel loaded with errors");
			}
		}

		@Override
		public void onServerEvent(final DataSourceEvent event) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String message = "";

					// Known events map to messages; any other event still gives a dialog, with an
					// empty message.
					switch (event) {
					case DataSourceEventNoPoisReturned:
						message = getString(R.string.MSGI_POIS_NOT_FOUND);
						break;
					case DataSourceEventServerError:
						message = getString(R.string.MSGE_TRY_AGAIN);
						break;
					case DataSourceEventServerNotReachable:
						message = getString(R.string.MSGW_SERVER_UNREACHABLE);
						break;
					case DataSourceEventCouldNotResolveServer:
						message = getString(R.string.MSGE_NO_INTERNET);
						break;
					default:
						break;
					}

					JunaioDebug.Log.i("ServerError: %s", message);

					final AlertDialog.Builder builder = new AlertDialog.Builder(LiveViewScreenActivity.this);
					builder.setTitle(R.string.MSGE_SERVER).setMessage(message).setPositiveButton(R.string.BTN_RETRY,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int i) {
									// Retry reloads the POIs of the current channel.
									reloadPOIs();
								}
							}).setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							dialog.cancel();
						}
					});
					try {

						// show throws BadTokenException once the activity's window is gone, and
						// the dialog is then dropped.
						builder.show();
					} catch (WindowManager.BadTokenException e) {
					}

				}
			});
		}

		@Override
		public void trackAPIUsage(int statusCode, String apiCall, String extraInfo, float requestDuration) {
			AnalyticsManager2.getAnalyticsManager(getApplicationContext()).trackEvent(apiCall, extraInfo,
					String.valueOf(statusCode), 0);

			// Every call is tracked as an event; timing is recorded only for HTTP status 200.
			if (statusCode == 200) {
				AnalyticsManager2.getAnalyticsManager(getApplicationContext()).trackTiming(apiCall,
						requestDuration, extraInfo, null);
			}
		}

		@Override
		public void onLocationSensorChanged(LLACoordinate location) {
			super.onLocationSensorChanged(location);
			// A fix at 0.0, 0.0, which is no fix, is ignored.
			if (location.getLatitude() != 0.0 || location.getLongitude() != 0.0) {
				// The map gets the fix only while it is the visible mode.
				if (mMapListFragment != null && mMapListFragment.isVisible() && currentView == SwitchView.MAP) {
					mMapListFragment.updateLocation(location);
				}

				if (!locationInitialized) {
					locationInitialized = true;
				}

				// Once the SDK is ready, each valid fix calls loadChannelFromIntent; a load made
				// while online removes the extra, so later fixes find nothing to load.
				if (isSDKReady) {
					VelroraCloudPlugin.log("LOCATION", "Launching channel onLocationSensorChanged with location " + location.toString());
					loadChannelFromIntent();
				}
			}

		}

		@Override
		public void onHeadingSensorChanged(float[] orientation) {
			super.onHeadingSensorChanged(orientation);

			// Only while the map is shown, its pointers get the heading read from the sensors
			// manager.
			if (mMapListFragment != null && mMapListFragment.isVisible() && currentView == SwitchView.MAP) {
				float heading = VelroraCloudPlugin.getSensorsManager(getApplicationContext()).getHeading();
				mMapListFragment.updatePointers(heading);
			}
		}

		@Override
		public void onGravitySensorChanged(float[] gravity) {
			super.onGravitySensorChanged(gravity);
		}
	}

	/**
	 * This class is a communication point for events and data coming in from the AREL webview to events and data going
	 * out of the junaio SDK. From here, operations can be called on the SDK. This is all data that is directly relevant
	 * for the SDK and only that data. The rest of the data is handled by the View!
	 */
	protected class VelroraPOIManager extends VelroraWorldPOIManagerCallback {
		public VelroraPOIManager(Activity activity) {
			super(activity);
		}

		@Override
		public void onSDKReady() {
			super.onSDKReady();
			// isSDKReady lets later location fixes start channel loading.
			isSDKReady = true;
			// mVelroraSurfaceView is dereferenced without a check, so it must already exist when
			// the SDK reports ready.
			String deviceInfo = LiveViewScreenActivity.this.mVelroraCloudPluginManager.mVelroraSurfaceView.getGLDeviceInfo();
			// The GL device info string decides isShittyDevice, and showMap reads that flag to
			// pick the activity-based map.
			isShittyDevice = deviceInfo.contains("Adreno (TM) 2") || deviceInfo.contains("Adreno 2");
		}

		@Override
		protected void onSaveScreenshot(Bitmap screenshot, boolean saveToGalleryWithoutDialog) {
			// Screenshots go to onScreenshot to be watermarked and saved or shared.
			onScreenshot(screenshot, saveToGalleryWithoutDialog);
		}

		@Override
		public void onRadarVisibilityChanged(final boolean visiblity) {
			// This and the next three callbacks touch views, so each forwards its work to the UI
			// thread.
			LiveViewScreenActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LiveViewScreenActivity.this.onRadarVisibilityChanged(visiblity);
				}
			});
		}

		@Override
		public void onRadarPicked() {
			LiveViewScreenActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onRadarTouch();
				}
			});
		}

		@Override
		public void setMapListVisibility(final boolean visible) {
			LiveViewScreenActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setMapListViewVisibility(visible);
				}
			});
		}

		@Override
		public void onVisualSearchStatusChanged(final EVISUAL_SEARCH_STATE state) {
			LiveViewScreenActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LiveViewScreenActivity.this.onVisualSearchStatusChange(state);
				}
			});
		}

		@Override
		public void openPOIDetail(IARELObject poi) {
			// Runs on the calling thread; the phone branch of openPOIDetail posts its own work to
			// the UI thread.
			LiveViewScreenActivity.this.openPOIDetail(poi);
		}
	}

	/**
	 * Views the live screen can switch between
	 */
	protected enum SwitchView {
		/**
		 * LIVE and SCAN keep live mode on, MAP turns it off; CHANNEL_LIST leaves this screen for
		 * ChannelListActivity.
		 */
		MAP, LIVE, CHANNEL_LIST, SCAN
	}


	/** A touch on the AR view at its centre. */
	public void fakeTouchCenter() {
		// The centre is in screen coordinates: a surface at (0, 100) sized 1280x620 gives (640,
		// 410).
		View view = mVelroraCloudPluginManager.mVelroraSurfaceView;
		int[] origin = new int[2];
		view.getLocationOnScreen(origin);
		fakeTouchAt(origin[0] + view.getWidth() / 2f, origin[1] + view.getHeight() / 2f);
	}
	
	/** A touch (down, up) on the AR view at a point of the screen. */
	private void fakeTouchAt(float x, float y) {
		View view = mVelroraCloudPluginManager.mVelroraSurfaceView;
		int[] origin = new int[2];
		view.getLocationOnScreen(origin);
		long now = SystemClock.uptimeMillis();
		// Screen coordinates are made view-local, so (640, 410) on that surface becomes (640,
		// 310); down and up share one timestamp.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - origin[0], y - origin[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x - origin[0], y - origin[1], 0));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private float[] getScreenCenter(){

		Display display = getWindowManager().getDefaultDisplay();	        
		Point size = new Point();
		display.getSize(size);
		// Half of the display size: 1920x1080 gives (960, 540).
		float x = (float) size.x / 2.0f;
		float y = (float) size.y / 2.0f;
		return new float [] {x,y};
	}

}
