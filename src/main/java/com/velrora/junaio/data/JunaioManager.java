/*
 * Static helpers keep app state in Android SharedPreferences and pass it to the rest of the app.
 * Channel history, local favorites, the startup count and per-channel ratings live in the private
 * "junaio" preference file. The analytics, EULA, developer, display and location-override flags
 * are read from the default shared preferences instead. History and favorites are comma-separated
 * channel-ID strings, rebuilt by synchronized methods so that concurrent read-modify-write cycles
 * do not interleave. updateSettings copies preference values into the static plugin Settings, and
 * one selected channel is held statically and deleted when replaced.
 */
package com.velrora.junaio.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.VelroraCloudPlugin.Settings;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.junaio.utils.JunaioDebug;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.world.VelroraWorldChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public final class JunaioManager
{
	public static final String TAG = "junaio";

	/** Preference name for saved channels */
	public static final String PREFERENCES_JUNAIO = "junaio";

	/** Preference to determine if cache are used for POIvendor requests */
	public static final String PREFERENCE_CACHE_DISABLE = "junaio.cache";

	/** Name of the preference that determines the camera resolution */
	public static final String PREFERENCE_CAMERA_RESOLUTION = "junaio.cameraResolution";

	/** Name of the preference that overrides the location */
	public static final String PREFERENCE_OVERRIDE_LOCATION = "junaio.overrideLocation";

	/** Name of the preferences that overrides latitude */
	public static final String PREFERENCE_OVERRIDE_LATITUDE = "junaio.overrideLatitude";

	/** Name of the preferences that overrides longitude */
	public static final String PREFERENCE_OVERRIDE_LONGITUDE = "junaio.overrideLongitude";

	/** Preference to determine if the application is running in developer mode */
	public static final String PREFERENCE_DEVELOPER_MODE = "junaio.developerMode";

	/** Preference to count how many times the app has been started */
	public static final String PREFERENCE_STARTUP_COUNT = "junaio.startupcount";

	/** Preference to store what is the last channels' history */
	public static final String PREFERENCE_CHANNELS_HISTORY = "junaio.channelshistory";

	/** Preference to store what is the last channels' favorites */
	public static final String PREFERENCE_CHANNELS_FAVORITES = "junaio.channelsfavorites";

	public static final int CATEGORY_ID_MY_JUNAIO = 99;

	public static final int CATEGORY_ID_HISTORY = 98;
	public static final int CATEGORY_ID_SEARCH = 97;

	public static final int CATEGORY_ID_FAVORITES = 22;
	public static final int CATEGORY_ID_NEWEST = 23;
	public static final int CATEGORY_ID_NEAR_ME = 20;
	public static final int CATEGORY_ID_SCAN = 21;

	/**
	 * Global switch for log(); while it is false, log() discards every message.
	 */
	public static boolean isDebuggable = false;

	/**
	 * Holds the single channel instance created by setSelectedChannel; delete() is called on it
	 * when a new one is selected, so a reference obtained earlier from getSelectedChannel should
	 * not be used after that.
	 */
	private static VelroraWorldChannel selectedChannel;

	/** Preference name to store whether see through mode is enabled or not */
	private static final String PREFERENCE_SEETHROUGHMODE = "junaio.seethroughmode";

	/** Preference name to store whether stereo mode is enabled or not */
	private static final String PREFERENCE_STEREOMODE = "junaio.stereomode";

	/** Preference name to store whether the app should use imperial units or not */
	private static final String PREFERENCE_USE_IMPERIAL_UNITS = "junaio.useImperialUnits";

	/** Preference name to store whether the user has accepted the EULA or not */
	private static final String PREFERENCE_EULA_ACCEPTED = "junaio.eula.accepted";

	/** Preference to determine if analytics data can be sent */
	private static final String PREFERENCE_SET_SEND_STATS = "junaio.send_analytics";

	/**
	 * Writes an error-level entry under TAG only when isDebuggable is true and msg is non-null; a
	 * null throwable logs just the message.
	 */
	public static void log(String msg, Throwable e)
	{
		if (!isDebuggable)
			return;

		if (msg != null) {
			Log.e(TAG, msg, e);
		}
	}

	/**
	 * When the analytics flag was never set it defaults to true, so the result is false and stats
	 * are sent.
	 */
	public static boolean shouldOptOutOfAnalytics(Context context)
	{
		boolean sendStats = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_SET_SEND_STATS, true);
		return !sendStats;

	}

	/**
	 * Moves channelID to the front of the comma-separated history and keeps at most 13 other IDs
	 * behind it, dropping any earlier copy of channelID. Example: stored "5,7,9" with channelID 7
	 * gives "7,5,9"; with 14 or more other IDs stored, only the first 13 are kept. Any exception,
	 * such as a non-numeric token, is logged and leaves the stored history untouched because
	 * commit is never reached.
	 */
	public static synchronized void updateChannelsHistory(Context context, int channelID)
	{
		try
		{
			SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
			Editor editor = settings.edit();
			String historyUpdated = Integer.toString(channelID);

			String history = settings.getString(PREFERENCE_CHANNELS_HISTORY, "");

			StringTokenizer tokenizer = new StringTokenizer(history, ",");
			// i counts the entries already in historyUpdated, starting at 1 for channelID; the
			// loop stops once it reaches 14.
			int i = 1;
			while (tokenizer.hasMoreTokens() && (i < 14))
			{
				String cid = tokenizer.nextToken();
				// Skipping matching tokens removes the old position of channelID, so the ID
				// appears only once in the result.
				if (Integer.parseInt(cid) != channelID)
				{
					historyUpdated += ("," + cid);
					i++;
				}
			}

			editor.putString(PREFERENCE_CHANNELS_HISTORY, historyUpdated);
			// commit writes synchronously and returns whether the write succeeded; here that
			// result is only logged.
			boolean result = editor.commit();
			JunaioDebug.Log.d("Channels' History updated %B saved: %B", historyUpdated, result);
		} catch (Exception e)
		{
			JunaioDebug.Log.e("Error updating channel history: %s", e.getMessage());
		}
	}

	/**
	 * Returns the raw comma-separated history, most recent first, or an empty string when nothing
	 * was saved.
	 */
	public static String getChannelsHistory(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
		String history = settings.getString(PREFERENCE_CHANNELS_HISTORY, "");
		return history;
	}

	/**
	 * Removes the history key entirely and returns commit's result, or false if an exception is
	 * thrown.
	 */
	public static synchronized boolean clearChannelHistory(Context context)
	{
		boolean result = false;
		try
		{
			SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
			Editor editor = settings.edit();

			editor.remove(PREFERENCE_CHANNELS_HISTORY);
			result = editor.commit();
			JunaioDebug.Log.d("Channels' History cleared: %B", result);
		} catch (Exception e)
		{
			JunaioDebug.Log.e("Error clearning channel history: %s", e.getMessage());
			result = false;
		}
		return result;
	}

	/**
	 * Uses the same move-to-front scheme as updateChannelsHistory, but caps the list at 10 IDs in
	 * total: channelID plus up to 9 others. Example: stored "3,4" with channelID 8 gives "8,3,4".
	 * Returns commit's result, or false after a logged exception.
	 */
	public static synchronized boolean addToLocalFavorites(Context context, int channelID)
	{
		boolean result = false;
		try
		{
			SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
			Editor editor = settings.edit();

			String favsUpdated = Integer.toString(channelID);

			String favs = settings.getString(PREFERENCE_CHANNELS_FAVORITES, "");

			StringTokenizer tokenizer = new StringTokenizer(favs, ",");
			int i = 1;
			while (tokenizer.hasMoreTokens() && (i < 10))
			{
				String cid = tokenizer.nextToken();
				if (Integer.parseInt(cid) != channelID)
				{
					favsUpdated += ("," + cid);
					i++;
				}
			}

			editor.putString(PREFERENCE_CHANNELS_FAVORITES, favsUpdated);
			result = editor.commit();
			JunaioDebug.Log.d("Channels' Favorites updated %B saved: %B", favsUpdated, result);
		} catch (Exception e)
		{
			JunaioDebug.Log.e("Error updating local favorites: %s", e.getMessage());
			result = false;
		}
		return result;
	}

	/**
	 * Raw comma-separated favorites, newest first, or an empty string when none are stored.
	 */
	public static String getChannelsFavs(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
		String favs = settings.getString(PREFERENCE_CHANNELS_FAVORITES, "");
		return favs;
	}

	/**
	 * Drops the favorites key; returns commit's result, or false on an exception.
	 */
	public static synchronized boolean clearChannelFavs(Context context)
	{
		boolean result = false;
		try
		{
			SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
			Editor editor = settings.edit();

			editor.remove(PREFERENCE_CHANNELS_FAVORITES);
			result = editor.commit();
			JunaioDebug.Log.d("Channels' Favorites cleared: %B", result);
		} catch (Exception e)
		{
			JunaioDebug.Log.e("Error clearning local favorites: " + e.getMessage());
			result = false;
		}
		return result;
	}

	/**
	 * Splits the favorites string, removes the first entry equal to the decimal form of channelID,
	 * then joins and saves the rest. It returns whether the ID was found, whether or not commit
	 * succeeded, and writes nothing when the ID is absent. An empty stored value splits into one
	 * empty string, which never matches, so the result is then false.
	 */
	public static synchronized boolean removeFromLocalFavs(Context context, int channelID)
	{
		boolean found = false;
		try
		{
			SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
			Editor editor = settings.edit();
			String favs = settings.getString(PREFERENCE_CHANNELS_FAVORITES, "");
			List<String> list = new ArrayList<String>(Arrays.asList(favs.split(",")));
			found = list.remove(String.valueOf(channelID));
			if (found)
			{
				String favsUpdated = TextUtils.join(",", list);
				editor.putString(PREFERENCE_CHANNELS_FAVORITES, favsUpdated);
				boolean result = editor.commit();
				JunaioDebug.Log.d("Channels' Favorites updated " + favsUpdated + " saved: " + result);
			}
			else
			{
				JunaioDebug.Log.d("Channels' Favorites not updated");
			}

		} catch (Exception e)
		{
			JunaioDebug.Log.e("Error removing local favorite: " + channelID + " " + e.getMessage());
			found = false;
		}
		return found;

	}

	/**
	 * Membership is an exact string match against the decimal form of channelID. Returns false
	 * when nothing is stored or when an exception is logged.
	 */
	public static synchronized boolean isInLocalFavs(Context context, int channelID)
	{
		boolean result = false;
		try
		{
			SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
			String favs = settings.getString(PREFERENCE_CHANNELS_FAVORITES, "");
			List<String> list = new ArrayList<String>(Arrays.asList(favs.split(",")));
			result = list.contains(String.valueOf(channelID));

		} catch (Exception e)
		{
			JunaioDebug.Log.e("Error retrieving local favorite: " + channelID + " " + e.getMessage());
		}
		return result;

	}

	/**
	 * Increments the stored launch counter, which starts from 0 when absent; with reset the count
	 * restarts, so the stored value becomes 1. Example: a stored 4 becomes 5, or 1 when reset is
	 * true.
	 */
	public static void updateStartupCount(Context context, boolean reset)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
		int count = settings.getInt(PREFERENCE_STARTUP_COUNT, 0);

		if (reset)
		{
			count = 0;
		}
		count++;

		Editor editor = settings.edit();
		editor.putInt(PREFERENCE_STARTUP_COUNT, count);

		boolean result = editor.commit();
		JunaioDebug.Log.d("Startup count updated: " + count + ", " + result);
	}

	/**
	 * Returns 0 until updateStartupCount has run once.
	 */
	public static int getStartupCount(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
		return settings.getInt(PREFERENCE_STARTUP_COUNT, 0);
	}

	/**
	 * Save the user's channel rating
	 */
	public static void updateChannelRating(Context context, int channelID, float rating)
	{
		// Each channel gets its own key; for example, channel 42 is stored under
		// "junaio.channel.42".
		String preferences = "junaio.channel." + channelID;
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putFloat(preferences, rating);
		boolean result = editor.commit();
		JunaioDebug.Log.d("Channel rating saved " + channelID + ", " + rating + ", " + result);
	}

	/**
	 * Return the saved channel rating
	 */
	public static float getChannelRating(Context context, int channelID)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_JUNAIO, android.content.Context.MODE_PRIVATE);
		float rating = 0f;
		String preferences = "junaio.channel." + channelID;
		// A value saved as an int under the same key makes getFloat throw ClassCastException, so
		// it is read as an int and widened; a missing key yields 0.
		try
		{
			rating = settings.getFloat(preferences, 0);
		} catch (ClassCastException e)
		{
			rating = settings.getInt(preferences, 0);
		}

		return rating;
	}

	/**
	 * Sets the list's layout height to the sum of every row's measured height plus the dividers
	 * between them, so all rows fit without the list scrolling. Nothing changes when the list has
	 * no adapter.
	 */
	public static void fixListHeight(ListView list)
	{
		ListAdapter listAdapter = list.getAdapter();
		if (listAdapter != null)
		{
			int totalHeight = 0;
			// Rows are measured no wider than the list's current width and with unconstrained
			// height, which gives each row its natural height.
			int desiredWidth = MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.AT_MOST);

			for (int i = 0; i < listAdapter.getCount(); i++)
			{
				// Each row is inflated afresh through the adapter with no recycled view, so the
				// cost grows with the item count.
				View listItem = listAdapter.getView(i, null, list);
				listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = list.getLayoutParams();
			// Dividers sit only between rows, hence count minus one; for example, three 50px rows
			// with a 2px divider give 150 + 4 = 154. Math.max keeps an empty adapter at height 0.
			params.height = totalHeight + (list.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			list.setLayoutParams(params);
			list.requestLayout();
		}
	}

	/**
	 * Rebuilds the static plugin Settings from the default preferences; values are copied, not
	 * read live, so it must run again after those preferences change. Error log, cache, camera
	 * resolution and location override apply only in developer mode, while the see-through, stereo
	 * and imperial-unit flags are always applied.
	 */
	public static void updateSettings(Context context)
	{
		/* Reset current settings */
		Settings.reset();

		JunaioDebug.Log.i("High resolution capture: %B", true);
		// Width and height stay -1 when developer mode is off, or when the resolution choice is 4
		// or any value other than 1 to 3.
		Settings.cameraWidth = -1;
		Settings.cameraHeight = -1;

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

		Settings.developerMode = sharedPrefs.getBoolean(JunaioManager.PREFERENCE_DEVELOPER_MODE, false);

		if (Settings.developerMode)
		{
			Settings.enableErrorLog = true;
			// disableCache is set to the inverse of the stored flag, so a stored false (the
			// default) gives disableCache true.
			Settings.disableCache = !sharedPrefs.getBoolean(JunaioManager.PREFERENCE_CACHE_DISABLE, false);

			// The resolution choice is stored as a string; "2" is used when it is absent, which
			// selects 640x480.
			int cameraResolution = Integer.parseInt(sharedPrefs.getString(JunaioManager.PREFERENCE_CAMERA_RESOLUTION, "2"));

			switch (cameraResolution)
			{
			case (1):
				Settings.cameraWidth = 320;
				Settings.cameraHeight = 240;
				break;
			case (2):
				Settings.cameraWidth = 640;
				Settings.cameraHeight = 480;
				break;
			case (3):
				Settings.cameraWidth = 800;
				Settings.cameraHeight = 600;
				break;
			case (4):
				break;
			}



			/* Override location */
			boolean overrideLocation = sharedPrefs.getBoolean(JunaioManager.PREFERENCE_OVERRIDE_LOCATION, false);
			if (overrideLocation)
			{
				// Fallback coordinates, used when a preference is missing or fails to parse.
				double latitude = 48.160797;
				double longitude = 11.551244;

				try
				{
					// If latitude parses but longitude does not, the parsed latitude is kept and
					// longitude stays at its fallback.
					latitude = Double.parseDouble(sharedPrefs.getString(JunaioManager.PREFERENCE_OVERRIDE_LATITUDE, "48.160797"));
					longitude = Double.parseDouble(sharedPrefs.getString(JunaioManager.PREFERENCE_OVERRIDE_LONGITUDE, "11.551244"));
				} catch (NumberFormatException e)
				{
					JunaioDebug.Log.e("Error overriding location %s", e.getMessage());
					// Only an empty stored string is rewritten to the fallback so later reads
					// parse; other malformed text is left as stored and fails again on the next
					// call.
					if (sharedPrefs.getString(JunaioManager.PREFERENCE_OVERRIDE_LATITUDE, "48.160797").equals(""))
					{
						sharedPrefs.edit().putString(JunaioManager.PREFERENCE_OVERRIDE_LATITUDE, "48.160797").commit();
					}
					if (sharedPrefs.getString(JunaioManager.PREFERENCE_OVERRIDE_LONGITUDE, "11.551244").equals(""))
					{
						sharedPrefs.edit().putString(JunaioManager.PREFERENCE_OVERRIDE_LONGITUDE, "11.551244").commit();
					}
				}

				Settings.overrideLocation = new LLACoordinate();
				Settings.overrideLocation.setLatitude(latitude);
				Settings.overrideLocation.setLongitude(longitude);
				// The same coordinate is also handed to the sensors manager as a manual location.
				VelroraCloudPlugin.getSensorsManager(context.getApplicationContext()).setManualLocation(Settings.overrideLocation);
			}
		}

		Settings.isSeeThroughModeEnabled = sharedPrefs
		        .getBoolean(PREFERENCE_SEETHROUGHMODE, false);

		Settings.isStereoModeEnabled = sharedPrefs.getBoolean(PREFERENCE_STEREOMODE, false);

		// When the user never chose a unit system, the default comes from the device locale
		// through shouldUseImperialUnits.
		Settings.useImperialUnits = sharedPrefs.getBoolean(PREFERENCE_USE_IMPERIAL_UNITS, VelroraCloudUtils.shouldUseImperialUnits(Locale.getDefault()));
	}

	/**
	 * Saves the acceptance flag and returns whether commit succeeded.
	 */
	public static boolean setEULAaccepted(Context context, boolean accepted)
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPrefs.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, accepted).commit();
	}

	/**
	 * Returns false until setEULAaccepted(context, true) has been stored.
	 */
	public static boolean isEULAaccepted(Context context)
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPrefs.getBoolean(PREFERENCE_EULA_ACCEPTED, false);
	}

	/**
	 * Sets selected channel
	 */
	public static void setSelectedChannel(VelroraWorldChannel channel)
	{
		if (selectedChannel != null)
		{
			selectedChannel.delete();
			selectedChannel = null;
		}

		// A new instance is built from the argument and stored, so this class owns the object it
		// later deletes.
		selectedChannel = new VelroraWorldChannel(channel);
	}

	/**
	 * Get selected channel
	 */
	public static VelroraWorldChannel getSelectedChannel()
	{
		// Null until setSelectedChannel has been called.
		return selectedChannel;
	}

}
