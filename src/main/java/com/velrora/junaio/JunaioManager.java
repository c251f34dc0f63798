package com.velrora.junaio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.velrora.unifeye.UnifeyeSensorsManager;
import com.velrora.world.VelroraWorldChannel;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Class to hold a reference to the most important junaio native classes
 */
public final class JunaioManager
{
	public final static String TAG = "junaio"; 	// Used for Logger
	public final static String mCacheFile = "index.dat"; // file name for cache index
	public final static String mEULAURL = "http://www.arviewer.example/index/licenseandroid"; // URL to EULA
	public static String mCacheDir;	// Location for cache assets
	public static String mCookiesFile; // file name for cookies
	public static String PACKAGE_NAME;
	public static HashMap<String,String> mFilePath = new HashMap<String,String>();
	
	// private members
	private static Class<?> mLastUsedView;
	
	// isDebuggable
	public static boolean isDebuggable = false;
	
	// Sensor manager
	public static UnifeyeSensorsManager sensorsManager; // Shared instance of the Unifeye Sensors Manager
	public static JunaioDataManager dataManager; // Shared instance of the Data Manager
	public static RemoteAssetsManager remoteAssetsManager;
	public static final boolean enableStereo = false;
	/**
	 * On API levels below 11, activities that check this flag lock themselves to portrait.
	 */
	public static final boolean enableOrientationChange = (android.os.Build.VERSION.SDK_INT >= 11);
	public static Activity mHomeScreenActivity;
	public static String WHITE_LIST;
	public static String BLACK_LIST;
	
	// Preference constants
	public static final String PREFERENCES_JUNAIO = "junaio";
	public static final String PREFERENCE_HIDE_WHITE_LIST = "junaio.hidewhitelist";
	public static final String PREFERENCE_HIDE_BLACK_LIST = "junaio.hideblacklist";
	public static final String PREFERENCE_STARTUP_COUNT = "junaio.startupcount";
	public static final String PREFERENCE_CHANNELS_HISTORY = "junaio.channelshistory";
	
	/**
	 * Internal channel ids to be used by the APP
	 */
	public static final int CATEGORY_ID_SEARCH = 97;
	/**
	 * The internal ids 97 to 99 are reserved for app categories.
	 */
	public static final int CATEGORY_ID_HISTORY = 98;
	public static final int CATEGORY_ID_MY_JUNAIO = 99;
	
	/**
	 * Initialize native libraries
	 */
	static
	{
		// Libraries load in this order, with the av libraries first and the SDK and world client
		// last. A failure is only logged, and only when debuggable.
		try 
		{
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
			log(Log.ERROR,"Failed to load native libraries: " + e.getMessage());
		}
	}
	
	/**
	 * Log message only if debuggable
	 * @param msg
	 */
	public static void log(String msg)
	{
		// Both log overloads do nothing unless isDebuggable is set, and they drop null messages.
		if (isDebuggable && msg != null)
		{			
			Log.d(JunaioManager.TAG,msg);
		}
	}
	
	/**
	 * Log message only if debuggable
	 * @param priority
	 * @param msg
	 */
	public static void log(int priority, String msg)
	{
		if (isDebuggable && msg != null)
		{			
			Log.println(priority,JunaioManager.TAG,msg);
		}
	}
	
	/**
	 * Check if device is on whitelist
	 * @return device on whitelist
	 */
	public static boolean isWhiteListDevice()
	{
		boolean isWhiteListDevice = false;
		// A missing white list treats every device as allowed. contains() is a substring test on
		// the whole list string, so a model "X1" matches a list containing "X10".
		if(WHITE_LIST==null)
		{
			JunaioManager.log(Log.WARN,"Warning, white list is empty, returning true...");
			isWhiteListDevice = true;
		}
		else
		{
			JunaioManager.log("Checking white list");
			String deviceModel = Build.MODEL;
			
			if(WHITE_LIST.contains(deviceModel))
			{
				isWhiteListDevice = true;
			}
		}
		
		return isWhiteListDevice;
	}
	
	/**
	 * Check if device is on blacklist
	 * @return device on blacklist
	 */
	public static boolean isBlackListDevice()
	{
		boolean isBlackListDevice = false;
		// A missing black list treats no device as blocked. Matching is the same substring test as
		// the white list.
		if(BLACK_LIST==null)
		{
			JunaioManager.log(Log.WARN,"Warning, black list is empty, returning false...");
			isBlackListDevice = false;
		}
		else
		{
			JunaioManager.log("Checking black list");
			String deviceModel = Build.MODEL;
			
			if(BLACK_LIST.contains(deviceModel))
			{
				isBlackListDevice = true;
			}
		}
		
		return isBlackListDevice;
	}
	
	
	/**
	 * Update list of channels to history
	 * @param actualContext
	 * @param channel
	 */
	public static void updateChannelsHistory(Context actualContext, VelroraWorldChannel channel)
	{		
		try
		{
			// Mode 0 is Context.MODE_PRIVATE.
			SharedPreferences settings = actualContext.getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0);
			SharedPreferences.Editor editor = settings.edit();
			
			// The current channel always goes first, followed by earlier ids without it. Example:
			// the stored list "5,7,3" with channel 7 becomes "7,5,3".
			String history = Integer.toString(channel.getChannelID());
			int count = 1;
			
			// Select up to 10 elements
			String prevHistory = settings.getString(JunaioManager.PREFERENCE_CHANNELS_HISTORY, "");
			StringTokenizer st = new StringTokenizer(prevHistory,",");
			// count starts at 1 for the current id, so at most 10 ids are kept in total.
			while (st.hasMoreTokens() && count < 10)
			{
				String str = st.nextToken();
				
				// Add element unless it equals the current channel
				int val = Integer.parseInt(str);
				if (val != channel.getChannelID())
				{
					history = history + "," + str;
					
					count++;
				}
			}
			
			// Save history
			editor.putString(JunaioManager.PREFERENCE_CHANNELS_HISTORY, history);
			boolean result = editor.commit();
			
			JunaioManager.log("Channels' History updated " + history + " saved: " + result);
			
		}
		catch (Exception e)
		{
			log(Log.ERROR,"Error updating channel history: " + e.getMessage());
		}
	}
	
	/**
	 * Get list of channels related to history
	 * @param actualContext
	 * @return
	 */
	public static String getChannelsHistory(Context actualContext)
	{
		SharedPreferences settings = actualContext.getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0);
		final String history = settings.getString(JunaioManager.PREFERENCE_CHANNELS_HISTORY, "");
		
		return history;
	}
	
	/**
	 * Clear the history of channels
	 * @param actualContext
	 * @return
	 */
	public static boolean clearChannelHistory(Context actualContext)
	{
		// Returns false on an exception, otherwise the result of commit().
		final boolean result;
		
		try
		{
			SharedPreferences settings = actualContext.getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0);
			SharedPreferences.Editor editor = settings.edit();
			
			editor.remove(JunaioManager.PREFERENCE_CHANNELS_HISTORY);
			result = editor.commit();
			
			JunaioManager.log("Channels' History cleared: " + result);
		}
		catch (Exception e)
		{
			log(Log.ERROR,"Error clearning channel history: " + e.getMessage());
			return false;
		}
		
		return result;
	}
	
	
	/**
	 * Set last opened screen
	 * @param view
	 */
	public static void setLastUsedView(Class<?> view)
	{
		mLastUsedView = view;
	}
	
	/**
	 * Get last used view based on channel type
	 * @param channel
	 * @return
	 */
	public static Class<?> getLastUsedView(VelroraWorldChannel channel)
	{
		// No last used view or last used view if channel is not a valid channel
		if (	mLastUsedView == null || 
				channel == null || 
				channel.getGlue() ||
				channel.getVisualSearch() ||
				channel.getLla())
		{
			// Glue, visual search and LLA channels, or a null channel, reset the stored view to
			// live view. Later calls then also return live view until setLastUsedView is called
			// again.
			mLastUsedView = LiveViewScreenActivity.class;
		}
		
		return mLastUsedView;
	}
	
	/**
	 * Hide white list warning
	 * @param actualContext
	 * @param value
	 */
	public static void setHideWhiteList(Context actualContext, boolean value)
	{
		SharedPreferences settings = actualContext.getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// Updated hide white list value
		editor.putBoolean(JunaioManager.PREFERENCE_HIDE_WHITE_LIST, value);
		
		boolean result = editor.commit();
		
		JunaioManager.log("Hide white list warning updated: " + result);
	}
	
	/**
	 * Get option to hide white list screen
	 * @param actualContext
	 * @return
	 */
	public static boolean getHideWhiteList(Context actualContext)
	{
		SharedPreferences settings = actualContext.getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0);					
		boolean hideWhiteList = settings.getBoolean(JunaioManager.PREFERENCE_HIDE_WHITE_LIST,false);
		
		return hideWhiteList;
	}
	
	/**
	 * Hide black list warning
	 * @param actualContext
	 * @param value
	 */
	public static void setHideBlackList(Context actualContext, boolean value)
	{
		SharedPreferences settings = actualContext.getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// Updated hide black list value
		editor.putBoolean(JunaioManager.PREFERENCE_HIDE_BLACK_LIST, value);
		
		boolean result = editor.commit();
		
		JunaioManager.log("Hide black list warning updated: " + result);
	}
	
	/**
	 * Check to hide black list warning
	 * @param actualContext
	 * @return
	 */
	public static boolean getHideBlackList(Context actualContext)
	{
		SharedPreferences settings = actualContext.getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0);					
		boolean hideBlackList = settings.getBoolean(JunaioManager.PREFERENCE_HIDE_BLACK_LIST,false);
		
		return hideBlackList;
	}
	
	/**
	 * Update the startup count
	 */
	public static void updateStartupCount(Context actualContext)
	{
		SharedPreferences settings = actualContext.getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0);					
		// Update startup count
		int startupCount = settings.getInt(JunaioManager.PREFERENCE_STARTUP_COUNT,0);
		
		// Increase count
		startupCount++;
		
		// Save new startup count
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(JunaioManager.PREFERENCE_STARTUP_COUNT, startupCount);
		boolean result = editor.commit();
		
		JunaioManager.log("Startup count updated: " + startupCount + ", " + result);
	}
	
	/**
	 * Get startup count
	 * @param actualContext
	 * @return
	 */
	public static int getStartupCount(Context actualContext)
	{
		SharedPreferences settings = actualContext.getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0);					
		int startupCount = settings.getInt(JunaioManager.PREFERENCE_STARTUP_COUNT,0);
		
		return startupCount;
	}
		
	/**
	 * Check if tutorial was already seen
	 * @param actualContext
	 * @param channelId
	 * @return
	 */
	public static boolean showTutorial(Context actualContext, int channelId)
	{
		// Return false in case tutorial was already seen
		boolean showTutorial = false;
		SharedPreferences settings = actualContext.getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0);					
		
		// Check if tutorial was marked as seen
		final String preference = "junaio.tutorialseen" + channelId;
		// Calling this is a write, not just a query. It returns true only on the first call per
		// channel id and marks the tutorial as seen at once. Example key: "junaio.tutorialseen20".
		if (settings.getBoolean(preference,false))
		{
			// Tutorial was already seen
			showTutorial = false;
		}
		else
		{
			// Update preference
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(preference, true);
			boolean result = editor.commit();
			
			JunaioManager.log("Tutorial seen set for " + channelId + ", " + result);
			
			showTutorial = true;
		}
		
		return showTutorial;
	}
	
	/**
	 * Returns URL to tutorial
	 * @param channelId
	 * @return
	 */
	public static String getTutorialURL(int channelId)
	{
		String tutorialURL = "http://www.arviewer.example/gettingStarted";
		// Only channels 20, 21, 22 and 99 have a tutorial, and every other id yields null.
		// Example: 21 gives ".../gettingStarted/?current=2".
		switch(channelId)
		{
		case 20:
			tutorialURL += "/?current=1";
			break;

		case 21:
			tutorialURL += "/?current=2";
			break;
			
		case 22:
			tutorialURL += "/?current=3";
			break;

		case CATEGORY_ID_MY_JUNAIO:
			tutorialURL += "/?current=4";
			break;
		
		default:
			tutorialURL = null;
			break;
		}
		
		return tutorialURL;
	}
}
