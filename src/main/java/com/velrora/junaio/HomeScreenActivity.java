/*
 * Runs the home screen: three server-supplied channel categories, three featured channels with
 * downloaded thumbnails, a search field and fixed shortcut buttons. onResume opens the shared
 * sensors manager and data manager, then either fetches a channel id passed in the intent or
 * queues the categories and featured-channel requests. Featured channels need a location fix, so
 * the first location callback retries them when onResume found none. Each request result returns
 * through onRequestCompleted, which dispatches by command to a success handler that caches the
 * result and fills the buttons. Thumbnails are composed off the UI thread by
 * DownloadChannelThumbnail and attached to the featured buttons afterwards.
 */
package com.velrora.junaio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrora.unifeye.UnifeyeSensorsManager;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Vector3d;
import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.AS_VelroraWorldRequestCommand;
import com.velrora.world.IntVector;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldChannelCategory;
import com.velrora.world.VelroraWorldChannelCategoryVector;
import com.velrora.world.VelroraWorldChannelVector;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestChannelsCategories;
import com.velrora.world.VelroraWorldRequestChannelsEditorsPick;
import com.velrora.world.VelroraWorldRequestChannelsManageGet;

import java.util.ArrayList;

/**
 * Acts as sensor and data-manager callback only between onResume and onPause, though
 * onLocationSensorChanged unregisters the sensor callback earlier once a fix arrives.
 */
public class HomeScreenActivity extends Activity implements TextView.OnEditorActionListener, UnifeyeSensorsManager.Callback, JunaioDataManager.Callback
{
	static 
	{
		// Runs once when the class is initialized, before any native wrapper object in this class
		// is created; Throwable is caught because a missing library raises UnsatisfiedLinkError,
		// an Error rather than an Exception, and the failure is only logged.
		try
		{
			System.loadLibrary("xml2");
			System.loadLibrary("as_metaioworldclient");
		}
		catch (Throwable e)
		{
			JunaioManager.log(Log.ERROR, "Failed to load native libraries: " + e.getMessage());
		}
	}
	
	/**
	 * Cached categories: null until the first successful categories request, and while it holds
	 * three or more entries loadCategories sends no new request.
	 */
	private VelroraWorldChannelCategoryVector mChannelCategories;
	/**
	 * Cached featured channels: with three or more entries loadFeaturedChannels only re-enables
	 * the buttons instead of asking the server again.
	 */
	private VelroraWorldChannelVector mFeaturedChannels;
	/**
	 * Set by onResume when it finds no fix; onLocationSensorChanged clears it and retries the
	 * featured-channel load.
	 */
	private boolean mWaitingForLocation;
	private View mProgressBar;
	private EditText textChannelsSearch;
	
	/**
	 * Buttons are kept in layout order, so index i matches entry i of the cached vectors, of the
	 * thumbnail URL array and of the downloaded thumbnail list.
	 */
	private ArrayList<Button> mCategoryButtons;
	private ArrayList<Button> mFeaturedButtons;
	
	/**
	 * One-shot handler: the first message of any kind detaches it, so each onResume registration
	 * delivers at most one message. Only MSG_GPS_NOT_READY shows a toast; other codes are dropped
	 * silently.
	 */
	private final Handler	sensorsHandler	= new Handler()
											{

												@Override
												public void handleMessage(final Message msg)
												{
													// disable sensors handler
													JunaioManager.sensorsManager.setHandler(null);
													
													if (msg.what == UnifeyeSensorsManager.MSG_GPS_NOT_READY)
													{
														// show error that
														// GPS is not available
														JunaioUtils.showToast(HomeScreenActivity.this, HomeScreenActivity.this.getResources()
																.getString(R.string.warning)
																+ ": "
																+ HomeScreenActivity.this.getResources().getString(R.string.noGPS));
													}
												}
											};
	
	/**
	 * Opens a mail to support; without a mail app only the failure is logged.
	 */
	private void sendSupportMail()
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@app.example"));
			// The subject carries the OS release, device model and app version code, so a support
			// mail identifies the device without the user typing it.
			String subject = "Android " + Build.VERSION.RELEASE + ", " + Build.MODEL + ", "
					+ JunaioUtils.getVersionCode(this);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			startActivity(intent);
		}
		catch (Exception e)
		{
			JunaioManager.log(Log.ERROR, "Error starting email, probably invalid email address: " + e.getMessage());
		}
	}

	/**
	 * Perform black list check
	 */
	
	private boolean checkBlackList()
	{
		boolean ret = false;
		
		// The dialog cannot be cancelled and both buttons finish the activity, so a listed device
		// cannot get past this screen.
		if (JunaioManager.isBlackListDevice())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.warning).setMessage(getResources().getString(R.string.blackListWarning)).setCancelable(false)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							finish();
						}
					}).setNegativeButton(R.string.support, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							sendSupportMail();
							finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			
			// True tells onCreate that a dialog is showing, so no further startup check opens a
			// second one.
			ret = true;
		}
		
		return ret;
	}
	
	private boolean checkWhiteList()
	{
		boolean ret = false;
		
		// Shown on each creation of this activity for a device not on the white list until the
		// user taps Hide, which stores the flag read here.
		if (!JunaioManager.getHideWhiteList(this) && !JunaioManager.isWhiteListDevice())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(R.string.warning).setMessage(getResources().getString(R.string.whiteListWarning))
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
						}
					}).setNegativeButton(R.string.hide, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							JunaioManager.setHideWhiteList(HomeScreenActivity.this, true);
						}
					}).setNeutralButton(R.string.support, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							sendSupportMail();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Check startup count
	 */
	
	private boolean checkStartupCount()
	{
		boolean ret = false;
		
		// Uses equality, so the dialog appears only when the stored count is exactly 15, not on
		// the 14th or 16th start.
		if (JunaioManager.getStartupCount(this) == 15)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.rankJunaio).setMessage(getResources().getString(R.string.likeMessage)).setCancelable(true)
					.setPositiveButton(R.string.feedback, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							try
							{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@app.example"));
								String subject = "Android " + Build.VERSION.RELEASE + ", " + Build.MODEL + ", "
										+ JunaioUtils.getVersionCode(HomeScreenActivity.this);
								intent.putExtra(Intent.EXTRA_SUBJECT, subject);
								startActivity(intent);
							}
							catch (Exception e)
							{
								JunaioManager.log(Log.ERROR, "Error starting email, probably invalid email address: " + e.getMessage());
							}
						}
					}).setNegativeButton(R.string.rankJunaio, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							try
							{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.velrora.junaio"));
								startActivity(intent);
							}
							catch (Exception e)
							{
								JunaioManager.log(Log.ERROR, "Error starting market link: " + e.getMessage());
							}
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			ret = true;
		}
		
		return ret;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Locks portrait unless the shared flag allows rotation; onConfigurationChanged below only
		// forwards to the superclass.
		if (!JunaioManager.enableOrientationChange) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Static reference to the live home screen, cleared again in onDestroy.
		JunaioManager.mHomeScreenActivity = this;
		setContentView(R.layout.homescreen);
		
		mChannelCategories = null;
		mFeaturedChannels = null;
		mProgressBar = findViewById(R.id.progressBar);
		
		textChannelsSearch = (EditText) findViewById(R.id.textChannelsSearch);
		textChannelsSearch.setOnEditorActionListener(this);
		
		// Keeps the keyboard closed on entry even though the search field is in the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mCategoryButtons = new ArrayList<Button>();
		Button b = (Button) findViewById(R.id.buttonCategory1);
		// Each category and featured button starts disabled and is enabled only once its entry
		// arrives from the server.
		b.setEnabled(false);
		mCategoryButtons.add(b);
		b = (Button) findViewById(R.id.buttonCategory2);
		b.setEnabled(false);
		mCategoryButtons.add(b);
		b = (Button) findViewById(R.id.buttonCategory3);
		b.setEnabled(false);
		mCategoryButtons.add(b);
		
		mFeaturedButtons = new ArrayList<Button>();
		b = (Button) findViewById(R.id.buttonChannel1);
		b.setEnabled(false);
		mFeaturedButtons.add(b);
		b = (Button) findViewById(R.id.buttonChannel2);
		b.setEnabled(false);
		mFeaturedButtons.add(b);
		b = (Button) findViewById(R.id.buttonChannel3);
		b.setEnabled(false);
		mFeaturedButtons.add(b);
		
		// Short-circuit order: the rating prompt wins, then the black list, and the white-list
		// warning shows only when neither of those opened a dialog.
		if (!checkStartupCount() && !checkBlackList())
		{
			checkWhiteList();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		JunaioManager.log("HomeScreenActivity.onResume()");
		JunaioViewActivity.goHome = false;
		
		// The sensors manager is created once and shared; later resumes reuse it.
		if (JunaioManager.sensorsManager == null) JunaioManager.sensorsManager = new UnifeyeSensorsManager(this);
		
		JunaioManager.sensorsManager.registerCallback(this);
		// The handler must be set again on every resume because it detaches itself after its first
		// message.
		JunaioManager.sensorsManager.setHandler(sensorsHandler);
		JunaioManager.sensorsManager.resetManualLocation();
		JunaioManager.sensorsManager.open(1);
		
		// The data manager and the startup login are created only on the first resume of the
		// process; later resumes just re-register this activity as callback.
		if (JunaioManager.dataManager == null)
		{
			JunaioManager.dataManager = new JunaioDataManager(getApplicationContext());
			LoginActivity.doStartupLogin(getApplicationContext());
		}

		JunaioManager.dataManager.registerCallback(this);
		
		int channelID = getIntent().getIntExtra(JunaioManager.PACKAGE_NAME + "CHANNELID", -1);
		// Only a positive id counts, so the default -1 or an id of 0 falls through to the normal
		// home loads.
		if (channelID > 0)
		{
			// Removing the extra stops the next onResume from fetching and launching the same
			// channel again.
			getIntent().removeExtra(JunaioManager.PACKAGE_NAME + "CHANNELID");
			// The channel is fetched by id; its result reaches onChannelRequestSuccess through
			// onRequestCompleted, and if that fails the home loads run instead.
			launchChannel(channelID);
		}
		else
		{
			LLACoordinate lla = JunaioManager.sensorsManager.getGPSReading();
			// A null reading or one whose latitude, longitude, altitude and accuracy are all zero
			// is treated as no fix.
			if (lla == null || (lla.getLatitude() == 0 && lla.getLongitude() == 0 && lla.getAltitude() == 0 && lla.getAccuracy() == 0))
			{
				JunaioManager.log("HomeScreenActivity.onResume: location is not available, opening sensors");
				JunaioUtils.showToast(this, getResources().getString(R.string.waitingGPS));
				mWaitingForLocation = true;
			}

			// Both loads run even without a fix. Categories are requested without a location,
			// while featured channels wait for the fix.
			loadCategories();
			loadFeaturedChannels();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Handler and callback are detached before closing, so no sensor message or callback
		// reaches a paused activity.
		JunaioManager.sensorsManager.setHandler(null);
		
		JunaioManager.sensorsManager.registerCallback(null);
		JunaioManager.sensorsManager.close();
		
		// Pending requests are cancelled so their results do not update this screen while it is
		// paused.
		JunaioManager.dataManager.cancelAllRequests();
		
		mProgressBar.setVisibility(View.GONE);
		
		JunaioManager.log("HomeScreenActivity.onPause()");
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		JunaioManager.log("HomeScreenActivity.onDestroy()");
		JunaioManager.mHomeScreenActivity = null;
		
		// Each category is deleted before the vector is cleared and dropped, releasing the wrapper
		// objects that onCategoriesRequestSuccess created.
		if (mChannelCategories != null)
		{
			for (int i=0; i<mChannelCategories.size(); i++)
			{
				mChannelCategories.get(i).delete();
			}
			mChannelCategories.clear();
			mChannelCategories = null;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onAccelerometerSensorChanged(Vector3d value) {}

	/**
	 * One fix is enough; the first location closes the sensors until the next onResume, and loads
	 * the featured channels when onResume found no fix.
	 */
	@Override
	public void onLocationSensorChanged(LLACoordinate lla)
	{
		JunaioManager.log("HomeScreenActivity: Location received: closing sensors");
		JunaioManager.sensorsManager.setHandler(null);
		JunaioManager.sensorsManager.registerCallback(null);
		JunaioManager.sensorsManager.close();
		if (mWaitingForLocation)
		{
			mWaitingForLocation = false;
			loadFeaturedChannels();
		}
	}

	@Override
	public void onOrientationSensorChanged(Vector3d value) {}
	
	private void launchChannel(int channelID)
	{
		// Asynchronous: the response arrives in onRequestCompleted with command
		// CHANNELS_MANAGE_GET.
		VelroraWorldRequestChannelsManageGet channelsGetRequest = new VelroraWorldRequestChannelsManageGet();
		channelsGetRequest.setChannelID(channelID);
		JunaioManager.dataManager.addRequest(channelsGetRequest);
	}
	
	private void onChannelRequestSuccess(VelroraWorldRequestChannelsManageGet channelsGetRequest)
	{
		VelroraWorldChannel channel = channelsGetRequest.getResult();
		launchChannel(channel);
	}
	
	private void loadCategories()
	{
		// Requests again when nothing is cached or fewer than three categories came back, e.g.
		// after a response with two categories.
		if (mChannelCategories == null || mChannelCategories.size() < 3)
		{
			// Buttons are disabled while the request is pending and re-enabled by
			// onCategoriesRequestSuccess.
			mCategoryButtons.get(0).setEnabled(false);
			mCategoryButtons.get(1).setEnabled(false);
			mCategoryButtons.get(2).setEnabled(false);

			VelroraWorldRequestChannelsCategories channelCategoriesRequest = new VelroraWorldRequestChannelsCategories();
			IntVector group = new IntVector();
			group.add(1);
			channelCategoriesRequest.setGroup(group);
			
			LLACoordinate lla = JunaioManager.sensorsManager.getGPSReading();
			// The negated OR is true exactly when all four fields are zero, matching the no-fix
			// test in onResume; unlike featured channels, categories are still requested without a
			// location.
			if (lla == null || !(lla.getLatitude() != 0 || lla.getLongitude() != 0 || lla.getAltitude() != 0 || lla.getAccuracy() != 0))
			{
				JunaioManager.log(getResources().getString(R.string.locationUnavailable));
			}
			else
			{
				channelCategoriesRequest.setLocation(lla.getLatitude(), lla.getLongitude(), lla.getAltitude());
			}
			
			JunaioManager.dataManager.addRequest(channelCategoriesRequest);
		}
	}

	private void loadFeaturedChannels()
	{
		// Cached branch: the buttons were disabled by launchChannel, so returning to this screen
		// re-enables them without a network call.
		if (mFeaturedChannels != null && mFeaturedChannels.size() >= 3)
		{
			mFeaturedButtons.get(0).setEnabled(true);
			mFeaturedButtons.get(1).setEnabled(true);
			mFeaturedButtons.get(2).setEnabled(true);
		}
		else
		{
			try
			{
				mFeaturedButtons.get(0).setEnabled(false);
				mFeaturedButtons.get(1).setEnabled(false);
				mFeaturedButtons.get(2).setEnabled(false);
				
				VelroraWorldRequestChannelsEditorsPick editorsPickRequest = new VelroraWorldRequestChannelsEditorsPick();
				IntVector group = new IntVector();
				group.add(1);
				editorsPickRequest.setGroup(group);
				
				LLACoordinate lla = JunaioManager.sensorsManager.getGPSReading();
				if (lla == null || (lla.getLatitude() == 0 && lla.getLongitude() == 0 && lla.getAltitude() == 0 && lla.getAccuracy() == 0))
				{
					JunaioUtils.showToast(this, getResources().getString(R.string.locationUnavailable));
					// Thrown only to jump to the catch below, so no request is queued; when
					// onResume set mWaitingForLocation the first location callback calls this
					// method again.
					throw new Exception("Location is not available");
				}
				
				editorsPickRequest.setLocation(lla.getLatitude(), lla.getLongitude(), lla.getAltitude());
				JunaioManager.log("Featured channels near: " + lla.getLatitude() + ", " + lla.getLongitude() + ", " + lla.getAltitude());
				
				JunaioManager.dataManager.addRequest(editorsPickRequest);
			}
			catch (Exception e)
			{
				JunaioManager.log(Log.WARN, "Error loading featured channels: " + e.getMessage());
			}
		}
	}
	
	private void onCategoriesRequestSuccess(VelroraWorldRequestChannelsCategories channelCategoriesRequest)
	{
		JunaioManager.log("Channel categories success: ");
		
		VelroraWorldChannelCategoryVector categories = channelCategoriesRequest.getResult();
		// The existing vector is reused and emptied rather than replaced.
		if (mChannelCategories == null) mChannelCategories = new VelroraWorldChannelCategoryVector();
		else mChannelCategories.clear();

		int i = 0;
		for (i=0; i<categories.size(); i++)
		{
			// Each entry is rebuilt as a new object from the result, because the request and its
			// result are deleted at the end of this method.
			VelroraWorldChannelCategory category = new VelroraWorldChannelCategory(categories.get(i));
			mChannelCategories.add(category);
		}

		for (i=0; i<mChannelCategories.size(); i++)
		{
			try
			{
				VelroraWorldChannelCategory category = mChannelCategories.get(i);
				// A fourth category makes mCategoryButtons.get(3) throw; the catch logs it, so
				// only three buttons are labelled while every category stays cached.
				mCategoryButtons.get(i).setEnabled(true);
				String name = category.getName();
				// A 17-character name shows its first 15 characters; a name of 16 or fewer is
				// shown unchanged.
				if (name.length() > 16) name = name.substring(0, 15);
				mCategoryButtons.get(i).setText(name);
			}
			catch (Exception e)
			{
				JunaioManager.log(Log.WARN, "More than 3 categories returned by the server: " + e.getMessage());
			}
		}
		
		channelCategoriesRequest.delete();
	}
	
	private void onChannelsRequestSuccess(VelroraWorldRequestChannelsEditorsPick editorsPickRequest)
	{
		JunaioManager.log("Featured channels success: ");
		
		VelroraWorldChannelVector channels = editorsPickRequest.getResult();
		if (mFeaturedChannels == null) mFeaturedChannels = new VelroraWorldChannelVector();
		else mFeaturedChannels.clear();

		String name;
		int i = 0;
		for (i=0; i<channels.size(); i++)
		{
			VelroraWorldChannel channel = new VelroraWorldChannel(channels.get(i));
			mFeaturedChannels.add(channel);
		}
		
		// Three slots, one per featured button; slots stay null when fewer than three channels
		// arrive.
		String[] urls = new String[3];
		
		for (i=0; i<mFeaturedChannels.size(); i++)
		{
			try
			{
				VelroraWorldChannel channel = mFeaturedChannels.get(i);
				mFeaturedButtons.get(i).setEnabled(true);
				
				name = channel.getName();
				// A 25-character name keeps its first 19 characters; names up to 20 characters are
				// unchanged.
				if (name.length() > 20) name = name.substring(0, 19);

				// The first category name, if any and non-empty, becomes a second line; any
				// failure here is ignored so the button still gets the channel name.
				try {
					if (channel.getCategory().size() > 0)
					{
						String categoryName = channel.getCategory().get(0).getName();
						if (categoryName.length() > 0)
						{
							name = name + "\n" + categoryName;
						}
					}
				}
				catch (Exception e) {}
				
				mFeaturedButtons.get(i).setText(name);
				// Only the first three channels get a URL slot; later indices fail on the button
				// lookup first and are swallowed by the outer catch.
				urls[i] = channel.getThumbnailImageUrl();
			}
			catch (Exception e) {}
		}

		editorsPickRequest.delete();
		
		// Thumbnails are fetched after the labels are set, so the buttons show text while images
		// load.
		DownloadChannelThumbnail downloader = new DownloadChannelThumbnail(getResources());
		downloader.execute(urls);
	}

	/**
	 * Button click handler
	 * @param target
	 */
	
	public void onButtonClickHandler(View target)
	{
		VelroraWorldChannelCategory category = null;
		
		switch (target.getId()) 
		{
			case R.id.buttonInfo:
				Intent intent = new Intent(this, InfoScreenActivity.class);
				startActivity(intent);
				break;
			case R.id.buttonCategory1:
				// Size checks keep a short category list from indexing past its end.
				if (mChannelCategories.size() > 0) category = mChannelCategories.get(0);
				break;
			case R.id.buttonCategory2:
				if (mChannelCategories.size() > 1) category = mChannelCategories.get(1);
				break;
			case R.id.buttonCategory3:
				if (mChannelCategories.size() > 2) category = mChannelCategories.get(2);
				break;
			case R.id.buttonCategory4:
				// simulate channel categories
				category = new VelroraWorldChannelCategory();
				category.setCategoryId(JunaioManager.CATEGORY_ID_HISTORY);
				category.setName(getResources().getString(R.string.history));
				break;
			case R.id.buttonCategory5:
				intent = new Intent(this, ProfileScreenActivity.class);
				startActivity(intent);
				break;
			case R.id.buttonCategory6:
				JunaioUtils.openURL(getApplicationContext(), "http://www.app.example/gettingStarted", false);
				break;
			case R.id.buttonChannel1:
				if (mFeaturedChannels.size() > 0) launchChannel(mFeaturedChannels.get(0));
				break;
			case R.id.buttonChannel2:
				if (mFeaturedChannels.size() > 1) launchChannel(mFeaturedChannels.get(1));
				break;
			case R.id.buttonChannel3:
				if (mFeaturedChannels.size() > 2) launchChannel(mFeaturedChannels.get(2));
				break;

			default:
				break;
		}
		
		// Only category cases reach here; the other cases set no category and leave it null.
		if (category != null)
		{
			Intent intent = new Intent(this, ChannelCategoryScreenActivity.class);
			intent.putExtra(JunaioManager.PACKAGE_NAME + "CHANNELCATEGORYID", category.getCategoryId());
			intent.putExtra(JunaioManager.PACKAGE_NAME + "CHANNELCATEGORYNAME", category.getName());
			startActivity(intent);
		}
	}

	private void launchChannel(VelroraWorldChannel channel)
	{
		// Disabling the featured buttons blocks a second launch while the view starts;
		// loadFeaturedChannels re-enables them on the next resume when the cache is full.
		mFeaturedButtons.get(0).setEnabled(false);
		mFeaturedButtons.get(1).setEnabled(false);
		mFeaturedButtons.get(2).setEnabled(false);
		
		/* Set current channel so it can be accessed from the JunaioViewActivity */
		JunaioViewActivity.setChannel(channel);
	
		JunaioManager.updateChannelsHistory(getApplicationContext(), channel);
		
		// The activity class opened is chosen per channel by getLastUsedView.
		Intent intent = new Intent(getApplicationContext(), JunaioManager.getLastUsedView(channel));
		startActivity(intent);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{ 
		// Any editor action starts a search, whatever actionId is; returning true marks the event
		// as handled.
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		String searchText = textChannelsSearch.getText().toString();
		Intent intent = new Intent(this, ChannelCategoryScreenActivity.class);
		intent.putExtra(JunaioManager.PACKAGE_NAME + "CHANNELCATEGORYID", JunaioManager.CATEGORY_ID_SEARCH);
		intent.putExtra(JunaioManager.PACKAGE_NAME + "CHANNELCATEGORYNAME", "Search Results");
		intent.putExtra(JunaioManager.PACKAGE_NAME + "CHANNELSEARCHTEXT", searchText);
		startActivity(intent);

		return true;
	}
	
	@Override
	public void onRequestStarted()
	{
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestCompleted(VelroraWorldRequest request, int error)
	{
		// Hidden on every completion, success or error.
		mProgressBar.setVisibility(View.GONE);
		
		// Compared with the SWIG enum's integer value because the callback reports the error as a
		// plain int.
		if (error == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue())
		{
			switch (request.getCommand()) 
			{
				case AS_VelroraWorldRequestType_CHANNELS_EDITORSPICK:
					onChannelsRequestSuccess((VelroraWorldRequestChannelsEditorsPick) request);
					break;
				
				case AS_VelroraWorldRequestType_CHANNELS_MANAGE_GET:
					onChannelRequestSuccess((VelroraWorldRequestChannelsManageGet) request);
					break;

				case AS_VelroraWorldRequestType_CHANNELS_CATEGORIES:
					onCategoriesRequestSuccess((VelroraWorldRequestChannelsCategories) request);
					break;

				default:
					break;
			}
		}
		else
		{
			JunaioManager.log(Log.ERROR, "Request completed with error: " + error);
			JunaioUtils.showToast(this, JunaioManager.dataManager.getLastNetworkErrorMessage(this));
			
			// When fetching an intent-supplied channel fails, the screen falls back to the normal
			// home loads that onResume skipped.
			if (request.getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_CHANNELS_MANAGE_GET) 
			{
				loadCategories();
				loadFeaturedChannels();
			}
			
			// Only error results are deleted here; the categories and featured success handlers
			// delete their own requests.
			request.delete();
		}
	}

	@Override
	public void onRequestCancelled(VelroraWorldRequest request)
	{
		// Cancelled requests, such as those ended by onPause, are released here.
		request.delete();
		mProgressBar.setVisibility(View.GONE);
		JunaioManager.log("Request cancelled");
	}

	/**
	 * Runs on a background thread and builds one framed thumbnail per URL, handing the list back
	 * to the UI thread in onPostExecute.
	 */
	final class DownloadChannelThumbnail extends AsyncTask<String, Integer, Integer>
	{
		private Resources mResources;
		private ArrayList<Drawable> mChannelThumbnails;

		public DownloadChannelThumbnail(Resources resources)
		{
			mResources = resources;
			mChannelThumbnails = new ArrayList<Drawable>();
		}
		
		@Override
		protected Integer doInBackground(String... urls)
		{
			int i;
			
			for (i=0; i<urls.length; i++)
			{
				try
				{
					// The background is copied as a mutable ARGB_8888 bitmap because a Canvas can
					// only draw into a mutable bitmap.
					Bitmap bm = BitmapFactory.decodeResource(mResources, R.drawable.gui_2_5_1_bg_home_cat_000).copy(Bitmap.Config.ARGB_8888, true);
					Bitmap channelThumbnail = null;
					
					// With a 112-pixel-wide background the thumbnail is requested at 100 pixels,
					// leaving a 6-pixel margin on each side.
					int size = bm.getWidth() - 12;
					String params = "?s=" + size + "&f=png&r=true";
					if (JunaioManager.remoteAssetsManager.downloadImage(this, urls[i] + params))
					{
						channelThumbnail = JunaioManager.remoteAssetsManager.getImage(urls[i] + params);
					}

					// A failed download or a missing image falls back to the placeholder icon, so
					// the slot still gets a framed image.
					if (channelThumbnail == null) channelThumbnail = BitmapFactory.decodeResource(mResources, R.drawable.gui_2_5_1_icon_placeholder_000);

					Canvas c = new Canvas(bm);
					Paint paint = new Paint();
					paint.setFilterBitmap(true);

					// Centers the thumbnail: a 112x112 background and a 100x100 image give x = y =
					// 6.
					int x = (bm.getWidth() - channelThumbnail.getWidth()) / 2;
					int y = (bm.getHeight() - channelThumbnail.getHeight()) / 2;
					Rect dst = new Rect(x, y, x + channelThumbnail.getWidth(), y + channelThumbnail.getHeight());
					c.drawBitmap(channelThumbnail, null, dst, paint);

					BitmapDrawable thumbnail = new BitmapDrawable(mResources, bm);
					// Bounds must be set because setCompoundDrawables uses the drawable's bounds
					// rather than its intrinsic size.
					thumbnail.setBounds(0, 0, bm.getWidth(), bm.getHeight());
					
					// Exactly one entry, a drawable or null, is added per URL, keeping list index
					// i aligned with button i.
					mChannelThumbnails.add(thumbnail);
				}
				catch (Exception e)
				{
					mChannelThumbnails.add(null);
				}
			}
			
			// Returns the URL count, three when called from onChannelsRequestSuccess, which
			// onPostExecute uses as its loop bound.
			return i;
		}
		
		@Override
		protected void onPreExecute()
		{
			mProgressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {}

		@Override
		protected void onPostExecute(Integer values)
		{
			for (int i=0; i<values; i++)
			{
				// Runs on the UI thread; each non-null thumbnail is placed above the text of the
				// matching featured button.
				if (mChannelThumbnails.get(i) != null) mFeaturedButtons.get(i).setCompoundDrawables(null, mChannelThumbnails.get(i), null, null);
			}
			
			mProgressBar.setVisibility(View.GONE);
		}
	}
}
