/*
 * Base map screen that keeps POIs for the shared static channel up to date by linking the sensors
 * manager to the data manager. onStart creates the data manager if needed and may open the channel
 * filter first. onResume opens the sensors, registers both callbacks, and then either waits on a
 * running request, starts a search, or arms the refresh timer for POIs already loaded. A search is
 * also started by a move of more than 1000 m, a filter result, or the one-shot refresh timer,
 * which onRequestCompleted re-arms after each POI request. onPause stops the timer and the
 * sensors, and setChannel must run before the screen starts, since onStart finishes the activity
 * when no channel is set.
 */
package com.velrora.junaio;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.maps.MapActivity;
import com.velrora.unifeye.UnifeyeSensorsManager;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Vector3d;
import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.AS_VelroraWorldRequestCommand;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldChannelFilter;
import com.velrora.world.VelroraWorldEvent;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestPOIsEvent;
import com.velrora.world.VelroraWorldRequestPOIsSearch;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract base class for Geo-tracking view screens.
 */
public abstract class JunaioViewActivity extends MapActivity implements JunaioDataManager.Callback,
		UnifeyeSensorsManager.Callback
{
	/** Channel to be used */
	public static VelroraWorldChannel mChannel;
	/** Channel filters */
	public static HashMap<String, VelroraWorldChannelFilter> mChannelFilters;
	
	public static boolean goHome = false;
	
	/**
	 * Static and set by setChannel from the channel's filter-on-start flag; onStart reads it once
	 * and clears it, so the filter opens only on the first start after a channel change.
	 */
	protected static boolean mShowChannelFilter;
	
	/**
	 * Set by invalidateAll and reset to false in onStart.
	 */
	protected boolean mInvalidateAll;
	/**
	 * onResume calls invalidateAll for cached POIs only while this is still false.
	 */
	protected boolean mInvalidated;
	
	/** GPS location of the last search request */
	protected LLACoordinate mLastSearchedLLA;
	
	/** Timer for channel refresh requests */
	private Timer mTimerRefresh;
	/**
	 * Gates startRefreshTimer and is false from onPause until onResume, so a request that
	 * completes while paused logs instead of scheduling a refresh.
	 */
	private boolean mTimerRefreshEnabled;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int REQUEST_CHANNEL_FILTER = 1000;
	
	public static final int REQUEST_CHANNEL_FILTER_URL = 1001;
	
	public static final int REQUEST_POI_CONTEXT = 1002;
	
	/**
	 * Runs once when the class is initialised; catching Throwable also covers
	 * UnsatisfiedLinkError, so a missing library is logged and class loading still goes on.
	 */
	static
	{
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


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mTimerRefresh = null;
		mTimerRefreshEnabled = true;
		
		mLastSearchedLLA = null;
		
		mInvalidated = false;
	}
	

	@Override
	protected void onStart()
	{
		super.onStart();
				
		if (mChannel == null)
		{
			JunaioManager.log(Log.ERROR, "Channel object is destroyed or not set, closing...");
			this.finish();
		}
		else
		{
			mInvalidateAll = false;
						
			// The data manager is shared process-wide and built lazily on the first start, with
			// the startup login tied to the application context.
			if (JunaioManager.dataManager == null)
			{
				JunaioManager.dataManager = new JunaioDataManager(this.getApplicationContext());
				LoginActivity.doStartupLogin(this.getApplicationContext());
			}
			
			if (mShowChannelFilter)
			{
				JunaioManager.log("Channel filter on start...");
				
				// Any POI update in flight is cancelled because closing the filter screen clears
				// the POIs and starts a new search.
				if (JunaioManager.dataManager.isUpdatingPOIs())
				{
					JunaioManager.dataManager.cancelCurrentRequest();
				}
				
				// Cleared before the filter opens, so the onStart that runs on return from the
				// filter screen does not open it again.
				mShowChannelFilter = false;
				showChannelFilter();
			}
		}
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		
		JunaioManager.setLastUsedView(this.getClass());

		mTimerRefreshEnabled = true;
		
		JunaioViewActivity.goHome = false;

		if (JunaioManager.sensorsManager == null)
		{
			JunaioManager.sensorsManager = new UnifeyeSensorsManager(this);
		}
		
		JunaioManager.sensorsManager.enableLogging(JunaioManager.isDebuggable);
		JunaioManager.sensorsManager.registerCallback(this);
		
		// The warning handler is attached only for channels that use location, because glue and
		// visual-search channels search just once.
		if (!mChannel.getGlue() && !mChannel.getVisualSearch())
		{
			JunaioManager.sensorsManager.setHandler(sensorsHandler);
		}

		JunaioManager.sensorsManager.open(7);
		
		JunaioManager.dataManager.registerCallback(this);
		
		// Three cases: a running request only shows progress; an empty POI list starts a search
		// whose completion arms the timer; cached POIs are redrawn and the timer is armed here,
		// since no request will complete to do it, e.g. a refresh time of 30 gives 30000 ms.
		if (JunaioManager.dataManager.isUpdatingPOIs())
		{
			showProgress(true);
		}
		else if (JunaioManager.dataManager.getPOIs().isEmpty())
		{
			searchPOIs();
		}
		else
		{
			if (!mInvalidated)
			{
				invalidateAll();
			}
			
			if (mChannel.getRefreshTime() > 0)
			{
				startRefreshTimer(mChannel.getRefreshTime() * 1000);
			}
		}
	}
	

	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Disabled before the cancel, so no new Timer can be scheduled after it.
		mTimerRefreshEnabled = false;
		
		if (mTimerRefresh != null)
		{
			JunaioManager.log("Canceling channel refresh timer...");
			mTimerRefresh.cancel();
		}
		

		if (JunaioManager.sensorsManager != null)
		{
			// The handler is detached before closing, so no warning toast targets a paused screen.
			JunaioManager.sensorsManager.setHandler(null);
			JunaioManager.sensorsManager.close();
		}
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	

	protected boolean isRouteDisplayed()
	{
		return false;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean refresh = false;
		
		// The native filter screen refreshes only on RESULT_OK, but the URL filter refreshes on
		// any result code, including a back press.
		if(requestCode == REQUEST_CHANNEL_FILTER)
		{
			if(resultCode == RESULT_OK)
			{
				refresh = true;
			}
		}
		else if(requestCode == REQUEST_CHANNEL_FILTER_URL)
		{
			refresh = true;
		}
		
		if (refresh)
		{
			JunaioManager.log("Refreshing channel based on new filter...");
			
			// The pending refresh is dropped because the search below re-arms the timer when it
			// completes.
			if (mTimerRefresh != null)
			{
				JunaioManager.log("Canceling channel refresh timer...");
				mTimerRefresh.cancel();
			}
			
			JunaioManager.dataManager.clearPOIs();
			JunaioManager.dataManager.clearTrackingData();

			searchPOIs();
		}
	}
	

	@Override
	public void onAccelerometerSensorChanged(Vector3d sensorReading)
	{
		// Ignored
	}


	@Override
	public void onOrientationSensorChanged(Vector3d sensorReading)
	{
		// Ignored
	}


	@Override
	public void onLocationSensorChanged(LLACoordinate sensorReading)
	{
		JunaioManager.log("onLocationSensorChanged: " + sensorReading);
		
		if (mChannel.getGlue() || mChannel.getVisualSearch())
		{
			// Device must not move, POIs are searched only once
			return;
		}
		
		if (mChannel.getRefreshTime() == -1) 
		{
			// Channel is set to not refresh automatically
			return;
		}

		// Until a first search has stored mLastSearchedLLA, no reading triggers a search from
		// here.
		boolean update = false;
		if (mLastSearchedLLA != null)
		{
			float distance[] = new float[3];
			// distanceBetween writes the distance in metres into distance[0]; for example, 1200 m
			// from the last search point exceeds 1000 and starts a new search, while 800 m does
			// not.
			Location.distanceBetween(mLastSearchedLLA.getLatitude(),
					mLastSearchedLLA.getLongitude(),
					sensorReading.getLatitude(),
					sensorReading.getLongitude(),
					distance);

			if (distance[0] > 1000f)
			{
				JunaioManager.log("onLocationSensorChanged: Relative distance between previous and current location is " + distance[0]);
				
				update = true;
			}
			else
			{
				// Search again if a location based channel has no POIs yet
				if (mChannel.getLla() && JunaioManager.dataManager.getPOIs().isEmpty())
				{
					update = true;
				}
			}
		}
		
		// Relative location reached threshold
		if (update)
		{
			JunaioManager.log("Updating POIs based on location update...");
			
			// Stale POIs are cleared first and any running request is cancelled, so only the new
			// search's results are kept.
			JunaioManager.dataManager.clearPOIs();
			JunaioManager.dataManager.clearTrackingData();
			
			if (JunaioManager.dataManager.isUpdatingPOIs())
			{
				JunaioManager.dataManager.cancelCurrentRequest();
			}

			searchPOIs();
		}
	}
	
	
	protected void showToast(String message)
	{
		JunaioUtils.showToast(this, message);
	}
	
	
	protected void invalidateAll()
	{
		mInvalidateAll = true;
	}
	
	
	protected void showChannelFilter()
	{
		// A non-empty filter URL opens the web view for it; otherwise the built-in filter screen
		// opens.
		if (mChannel.getFilterURL().length() > 0)
		{
			try
			{
				Intent i = new Intent(this.getApplicationContext(), WebViewActivity.class);

		   		i.putExtra(JunaioManager.PACKAGE_NAME + "URL", mChannel.getFilterURL());

		   		startActivityForResult(i, REQUEST_CHANNEL_FILTER_URL);
			}
			catch (Exception e)
			{
				// Most probably an invalid URL supplied in channel configuration 
				showToast(getResources().getString(R.string.invalidURL));
				JunaioManager.log("Error browsing channel filter URL");
			}
		}
		else
		{
			startActivityForResult(new Intent(this, ChannelFilterScreenActivity.class), REQUEST_CHANNEL_FILTER);
		}
	}
	
	
	@Override
	public void onRequestStarted()
	{
		showProgress(true);
	}


	@Override
	public void onRequestCompleted(VelroraWorldRequest request, int returnCode)
	{
		showProgress(false);

		// Only POI search, visual search and event requests update POIs, show empty-result toasts
		// and re-arm the timer.
		if (request.getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_SEARCH ||
			request.getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_VISUAL_SEARCH ||
			request.getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_EVENT)
		{
			if (JunaioManager.dataManager.isPOIsInvalid())
			{				
				invalidateAll();
			}
			
			if (JunaioManager.dataManager.getPOIs().size() == 0)
			{
				// An empty visual search always shows a toast, but an empty location search does
				// so only when the channel is not visual-search; event requests never do.
				if (request.getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_VISUAL_SEARCH)
				{
					showToast(getResources().getString(R.string.noResults));
				}
				else if (request.getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_SEARCH
						&& !mChannel.getVisualSearch())
				{
					showToast(getResources().getString(R.string.noNearbyPOIs));
				}
			}
			
			// Together with ChannelRefreshTask this forms a loop: each completion schedules one
			// search after getRefreshTime() seconds, and that search's completion schedules the
			// next.
			if (mChannel.getRefreshTime() > 0)
			{
				startRefreshTimer(mChannel.getRefreshTime() * 1000);
			}
		}

		// The error toast is shown for any command, after the POI handling above.
		if (returnCode != ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue())
		{
			JunaioManager.log("Request completed with error: " + returnCode);
			showToast(JunaioManager.dataManager.getLastNetworkErrorMessage(this));
		}
		
		// Releases the native request object, so the request must not be used after this.
		request.delete();
	}


	@Override
	public void onRequestCancelled(VelroraWorldRequest request)
	{
		// Cancelled requests own native memory too and are released here.
		request.delete();
		showProgress(false);
	}


	/**
	 * Requires JunaioManager.dataManager and sensorsManager to exist already, since both are used
	 * without null checks.
	 */
	public static void setChannel(VelroraWorldChannel channel)
	{
		JunaioManager.log("JunaioViewActivity.setChannel: " + channel.getChannelID() + ", " + channel.getName());

		JunaioViewActivity.mChannel = channel;
		
		// Filters of the previous channel are dropped so they are not sent with the new channel's
		// requests.
		if (null != JunaioViewActivity.mChannelFilters)
		{
			JunaioViewActivity.mChannelFilters.clear();
		}

		JunaioManager.log("Removing existing POIs, because channel is changed...");

		JunaioManager.dataManager.clearPOIs();
		JunaioManager.dataManager.clearTrackingData();

		JunaioManager.sensorsManager.resetManualLocation();

		mShowChannelFilter = JunaioViewActivity.mChannel.getFilterOnStart();
	}


	/**
	 * Each call cancels the previous Timer, so at most one refresh is pending, and the task runs
	 * only once.
	 */
	private void startRefreshTimer(long timeInMilliseconds)
	{
		try
		{
			if (mTimerRefreshEnabled)
			{
				if (mTimerRefresh != null)
				{
					mTimerRefresh.cancel();
				}

				mTimerRefresh = new Timer();
				mTimerRefresh.schedule(new ChannelRefreshTask(), timeInMilliseconds);

				JunaioManager.log("Channel refresh timer scheduled: " + timeInMilliseconds);
			}
			else
			{
				JunaioManager.log("Channel refresh timer is disabled");
			}
		}
		catch (Exception e)
		{
			// Scheduling errors, such as an IllegalArgumentException for a negative delay, are
			// logged and leave no timer.
			JunaioManager.log("Failed to schedule channel refresh timer" + e.getMessage());
		}
	}
	
	
	protected void searchPOIs()
	{
		if (null == JunaioViewActivity.mChannel)
		{
			JunaioManager.log("searchPOIs: Channel is null");
			return;
		}
		
		// Stored as the reference point for the 1000 m check in onLocationSensorChanged.
		mLastSearchedLLA = JunaioManager.sensorsManager.getGPSReading();
		JunaioManager.log("Searching POIs nearby: " + mLastSearchedLLA);

		Vector3d orientation = JunaioManager.sensorsManager.getOrientationReading();

		// Search nearby
		VelroraWorldRequestPOIsSearch searchPOIRequest = new VelroraWorldRequestPOIsSearch();
		searchPOIRequest.setLocation(mLastSearchedLLA.getLatitude(), mLastSearchedLLA.getLongitude(), mLastSearchedLLA.getAltitude());
		
		if (orientation != null)
		{
			// Orientation readings are in degrees and converted to radians, e.g. 90 becomes about
			// 1.5708.
			searchPOIRequest.setOrientation(Math.toRadians(orientation.getX()),
					Math.toRadians(orientation.getY()),
					Math.toRadians(orientation.getZ()));
		}
		
		searchPOIRequest.addGroup(1);

		// The channels parameter is added only for positive channel IDs.
		if (JunaioViewActivity.mChannel.getChannelID() > 0)
		{
			searchPOIRequest.setParameter("channels", Integer.toString(JunaioViewActivity.mChannel.getChannelID()));
		}
		
		setChannelFilterParameters(searchPOIRequest);

		JunaioManager.dataManager.addRequest(searchPOIRequest);
	}


	protected void setChannelFilterParameters(VelroraWorldRequest request)
	{
		HashMap<String, VelroraWorldChannelFilter> channelFilters = JunaioViewActivity.mChannelFilters;
		
		try
		{
			if (null != channelFilters)
			{
				// Each filter's fid and value becomes one request parameter, and any exception is
				// logged so the request is still sent.
				Iterator<VelroraWorldChannelFilter> itr = JunaioViewActivity.mChannelFilters.values().iterator();
				
				while (itr.hasNext())
				{
					VelroraWorldChannelFilter filter = itr.next();
		
					JunaioManager.log("Channel filter: " + filter.getFid() + "=" + filter.getValue());
					request.setParameter(filter.getFid(), filter.getValue());
				}
			}
		}
		catch (Exception e)
		{
			JunaioManager.log(Log.ERROR, "Error applying channel filters: ");
		}
	}
	
	
	protected abstract void showProgress(boolean visible);


	/**
	 * Runs searchPOIs on the Timer's background thread, not the UI thread.
	 */
	private class ChannelRefreshTask extends TimerTask
	{
		@Override
		public void run()
		{
			searchPOIs();
		}
	}
	
	
	// Shows a warning when a sensor is reported as not available
	private final Handler sensorsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case UnifeyeSensorsManager.MSG_ORIENTATION_SENSOR_NOT_READY:
					showToast(getResources().getString(R.string.warning) + ": " +
							getResources().getString(R.string.noOrientation));
					break;
					
				case UnifeyeSensorsManager.MSG_ACCELEROMETER_SENSOR_NOT_READY:
					showToast(getResources().getString(R.string.warning) + ": " +
							getResources().getString(R.string.noAccelerometer));
					break;

				case UnifeyeSensorsManager.MSG_GPS_NOT_READY:
					showToast(getResources().getString(R.string.warning) + ": " +
							getResources().getString(R.string.noGPS));
					break;
			}
		}
	};

	
	protected void onPOISelected(POI poi)
	{
		// The POI is marked selected before its click event is sent.
		JunaioManager.dataManager.selectPOI(poi.pid);
		
		sendPOIEvent(poi, VelroraWorldEvent.eventClick);
	}


	public void sendPOIEvent(POI poi, VelroraWorldEvent eventType)
	{
		JunaioManager.log("Sending event '" + eventType.swigValue() + "' for POI: " + poi.pid);
		
		VelroraWorldRequestPOIsEvent eventRequest = new VelroraWorldRequestPOIsEvent();
		eventRequest.setPOIID(poi.pid);
		eventRequest.setEventType(eventType);

		// Location and orientation are each optional; a native reading is deleted once its values
		// are copied into the request.
		LLACoordinate gpsReading = JunaioManager.sensorsManager.getGPSReading();

		// Send GPS if available
		if (null != gpsReading)
		{
			JunaioManager.log("Sending POI event at: " + gpsReading);
			eventRequest.setLocation(gpsReading.getLatitude(),gpsReading.getLongitude(), gpsReading.getAltitude());
			gpsReading.delete();
		}
		
		Vector3d orientation = JunaioManager.sensorsManager.getOrientationReading();

		// Send orientation if available
		if (null != orientation)
		{
			JunaioManager.log("Sending POI event with orientation: " + orientation);
			eventRequest.setOrientation(Math.toRadians(orientation.getX()),
					Math.toRadians(orientation.getY()),
					Math.toRadians(orientation.getZ()));
			orientation.delete();
		}

		setChannelFilterParameters(eventRequest);
		JunaioManager.dataManager.addRequest(eventRequest);
	}

}
