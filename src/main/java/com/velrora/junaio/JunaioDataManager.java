/*
 * Runs world-service requests one at a time on background AsyncTasks and keeps the resulting POIs
 * and tracking data in memory for the view to read. addRequest starts a task at once or appends to
 * a FIFO queue; each task's onPostExecute or onCancelled starts the next queued request. For the
 * three POI commands, a successful response is filtered against the POIs already loaded, merged
 * into mPOIs and mPOIsIndex, and may replace mTrackingData. Readers learn of changes through the
 * read-and-clear flags isPOIsInvalid and isTrackingDataInvalid. The registered Callback is told
 * when each request starts, completes or is cancelled and receives the request; with no callback
 * the request is deleted here.
 */
package com.velrora.junaio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.AS_VelroraWorldRequestCommand;
import com.velrora.world.VelroraWorldClientWin32;
import com.velrora.world.VelroraWorldPOI;
import com.velrora.world.VelroraWorldPOIVector;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestPOIsEvent;
import com.velrora.world.VelroraWorldRequestPOIsSearch;
import com.velrora.world.VelroraWorldRequestPOIsVisualSearch;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.impl.cookie.DateUtils;

public class JunaioDataManager{ 
	
	/**
	 * Called on the UI thread from the task's onPreExecute, onPostExecute and onCancelled; the
	 * completed or cancelled request is handed over to the callback, which becomes responsible for
	 * it.
	 */
	public interface Callback
	{
		public void onRequestStarted();
		public void onRequestCompleted(VelroraWorldRequest request, int lastNetworkError);
		public void onRequestCancelled(VelroraWorldRequest request);
	}
	
	/**
	 * Runs exactly one request; mRequest is kept so cancelRequest can tell whether a given request
	 * is the one running.
	 */
	private class VelroraWorldClientTask extends AsyncTask<VelroraWorldRequest, Integer, VelroraWorldRequest>
	{
		// the request that this task runs
		private VelroraWorldRequest mRequest;

		@Override
		protected void onPreExecute() {
			if (mCallback != null)
				mCallback.onRequestStarted();
		}
		@Override
		protected VelroraWorldRequest doInBackground(VelroraWorldRequest... req) {
			// Runs on the background thread, so the flag and the POI store below are written off
			// the UI thread while the getters read them from it.
			if (req[0].getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_SEARCH ||
				req[0].getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_VISUAL_SEARCH ||
				req[0].getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_EVENT)
			{
				isUpdatingPOIs = true;
			}
			else
			{
				isUpdatingPOIs = false;
			}
			
			JunaioManager.log("Performing request: ");
			// Blocks until the request ends; the code is kept on the outer class so onPostExecute
			// and getLastNetworkErrorMessage can read it later.
			mLastNetworkError = mClient.performRequest(req[0]);
			JunaioManager.log("Request performed: " + mLastNetworkError);
			// POIs are merged only for the three POI commands, and only when neither the client
			// nor this task reports a cancel.
			if ((req[0].getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_SEARCH ||
				req[0].getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_VISUAL_SEARCH ||
				req[0].getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_EVENT) &&
				mLastNetworkError != ASWorldReturnCode.AS_WORLD_API_REQUESTCANCELED.swigValue() &&
				!isCancelled())
			{
				if (mLastNetworkError == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue())
				{
					try
					{
						processPOIs(req[0]);
					}
					catch (Exception e)
					{
						JunaioManager.log(Log.ERROR, "Error processing POIs: " + e.getMessage());
						// Any failure while merging replaces the code with 999 and empties the
						// whole store, so no partly merged set of POIs stays loaded.
						mLastNetworkError = 999;
						clearPOIs();
					}
				}
			}

			return req[0];
		}
		/**
		 * doInBackground has already checked the command, so the switch always matches one case;
		 * each case casts to its own request type to reach the result and tracking URL.
		 */
		private void processPOIs(VelroraWorldRequest req)
		{
			VelroraWorldPOIVector result = null;
			String trackingDataURL = null;
			switch (req.getCommand())
			{
			case AS_VelroraWorldRequestType_POI_SEARCH:
				result = ((VelroraWorldRequestPOIsSearch) req).getResult();
				trackingDataURL = ((VelroraWorldRequestPOIsSearch) req).getTrackingDataURL();
				break;
			case AS_VelroraWorldRequestType_POI_VISUAL_SEARCH:
				result = ((VelroraWorldRequestPOIsVisualSearch) req).getResult();
				trackingDataURL = ((VelroraWorldRequestPOIsVisualSearch) req).getTrackingDataURL();
				break;
			case AS_VelroraWorldRequestType_POI_EVENT:
				result = ((VelroraWorldRequestPOIsEvent) req).getResult();
				trackingDataURL = ((VelroraWorldRequestPOIsEvent) req).getTrackingDataURL();
				break;
			}

			if (result != null)
			{
				// Filtering runs first because it also unloads stale or changed POIs from mPOIs
				// and mPOIsIndex.
				VelroraWorldPOIVector filteredResult = filterPOIs(result);

				if (filteredResult.size() > 0)
				{
					// Download POIs drawables
					for (int i = 0; i < filteredResult.size(); i++)
					{
						// A POI is loaded only if its drawable download succeeds; billboard
						// textures are built just for POIs not forced to 3D.
						if (JunaioManager.remoteAssetsManager.downloadPOIDrawableData(this, filteredResult.get(i)))
						{
							POI poi = new POI(filteredResult.get(i));
							if (poi.force3D == false)
							{
								poi.createBillboardTexture(mContext.getResources());
							}
							mPOIs.add(poi);
							mPOIsIndex.put(poi.pid, poi);
						}
						else
						{
							JunaioManager.log(Log.WARN, "Ignoring POI: " + filteredResult.get(i).getPid());
						}
					}
					
					// Only set here when something was added; filterPOIs can also set it when it
					// unloads POIs.
					mPOIsInvalid = true;
				}
			}

			// Download tracking data
			if (trackingDataURL != null && trackingDataURL.length() > 0)
			{
				if (JunaioManager.remoteAssetsManager.downloadAsset(this, trackingDataURL))
				{
					mTrackingData = JunaioManager.remoteAssetsManager.getAsset(trackingDataURL);
					mTrackingDataInvalid = true;
				}
				else
				{
					JunaioManager.log(Log.ERROR, "Unable to download tracking data: " + trackingDataURL);
				}
			}
		}
		/**
		 * Drops POIs that are already loaded unchanged, removed or not visible,
		 * and unloads loaded POIs that were removed or changed.
		 */
		private VelroraWorldPOIVector filterPOIs(
				VelroraWorldPOIVector result) {
			// Example: loaded unchanged "a" is dropped; loaded but changed "b" has its old copy
			// unloaded and is kept; loaded "c" marked removed is unloaded and dropped; unloaded
			// "d" marked removed is dropped. The visibility test can still drop "b" afterwards,
			// leaving it unloaded entirely.
			VelroraWorldPOIVector filteredResult = new VelroraWorldPOIVector();
			for (int i = 0; i < result.size(); i++)
			{
				VelroraWorldPOI wpoi = result.get(i);
				POI poi = mPOIsIndex.get(wpoi.getPid());
				boolean filter = false;
				if (poi != null)
				{
					JunaioManager.log("POI with id: '" + wpoi.getPid() + "' is already loaded");
					if (wpoi.getRemoved())
					{
						JunaioManager.log("Forced removed: " + wpoi.getRemoved());
						mPOIsIndex.remove(poi.pid);
						mPOIs.remove(poi);
						mPOIsInvalid = true;
						filter = true;
					}
					else if (!poi.matches(wpoi))
					{
						JunaioManager.log("Existing POI data is different from downloaded POI ");
						mPOIsIndex.remove(poi.pid);
						mPOIs.remove(poi);
						mPOIsInvalid = true;
					}
					else
					{
						JunaioManager.log("Existing POI is exactly same as downloaded POI");
						filter = true;
					}
				}
				else
				{
					if (wpoi.getRemoved())
					{
						JunaioManager.log(Log.WARN, "Forced removed but POI currently is not loaded: " + wpoi.getPid());
						filter = true;
					}
				}
				
				// Filter POI if not at the given location or radius
				if (JunaioViewActivity.mChannel.getGlue() == false)
				{
					if (JunaioViewActivity.mChannel.getVisualSearch() == false)
					{
						LLACoordinate cameraLocation = JunaioManager.sensorsManager.getGPSReading();
						JunaioManager.log("Using coordinate to test visibility: " + cameraLocation);
						
						boolean isVisible = POI.isVisibleAt(wpoi, cameraLocation);
						if (isVisible == false)
						{
							JunaioManager.log("POI is not visible: " + wpoi.getPid());
							filter = true;
						}
					}
				}
				
				if (filter == false)
				{
					filteredResult.add(wpoi);
				}
			}
			
			JunaioManager.log("Total POIs downloaded: " + result.size());
			JunaioManager.log("Filtered POIs: " + filteredResult.size());
			return filteredResult;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {}
		@Override
		protected void onPostExecute(VelroraWorldRequest req) {
			JunaioManager.log("VelroraWorldClientTask.onPostExecute...");
			// Runs on the UI thread; mCurrentTask is cleared before executeNextRequest so the next
			// queued request gets a new task, and an empty queue simply ends the chain.
			isUpdatingPOIs = false;
			if (mCallback != null)
				mCallback.onRequestCompleted(req, mLastNetworkError);
			else
				req.delete();
			
			mCurrentTask = null;
			executeNextRequest();
		}
		@Override
		protected void onCancelled(VelroraWorldRequest req) {
			// Cleared here as well as in onPostExecute, because only one of the two runs for a
			// given task.
			isUpdatingPOIs = false;
			JunaioManager.log("VelroraWorldClientTask.onCancelled...");
			// A task cancelled before it ran gets no request back.
			if (req == null)
				JunaioManager.log("VelroraWorldClientTask.onCancelled: cancelled before it ran");
			else if (mCallback != null)
				mCallback.onRequestCancelled(req);
			else
				req.delete();
			
			// A request added after the cancel runs already, in a task of its own.
			if (mCurrentTask == this)
				mCurrentTask = null;
			// When mCurrentTask is still set, another task is already running and will start the
			// queued requests itself when it ends.
			if (mCurrentTask == null)
				executeNextRequest();
		}
		
		/**
		 * Cancels the AsyncTask with interruption and also tells the client to abort, so a
		 * blocking performRequest can return early.
		 */
		public void cancel()
		{
			cancel(true);
			mClient.cancelRequest();
		}
	}

	private Context mContext;
	private VelroraWorldClientWin32 mClient;
	private String mUsername;
	private String mPassword;
	private int mLastNetworkError;
	private VelroraWorldClientTask mCurrentTask;
	private ArrayList<VelroraWorldRequest> mRequests;
	private Callback mCallback;
	private ArrayList<POI> mPOIs;
	private HashMap<String, POI> mPOIsIndex;
	private boolean mPOIsInvalid;
	private String mTrackingData;
	private boolean mTrackingDataInvalid;
	private boolean isUpdatingPOIs;
	private String mSelectedPOI;
	
	/**
	 * Client identity, language, user agent, cookies and date are configured once here; the date
	 * string is the construction time, not the time of each request.
	 */
	public JunaioDataManager(Context ctx)
	{
		mContext = ctx;
		mClient = new VelroraWorldClientWin32();
		mClient.setAPILevel(2);
		
		// Set UDID
		String udid = JunaioUtils.getUDID(ctx);
		JunaioManager.log("JunaioDataManager: setting UDID: " + udid);
		mClient.setUDID(udid);
		
		// Set Accept-Language
		Locale currentLocale = Locale.getDefault();
		JunaioManager.log("Accept-Language: " + currentLocale); 
	    mClient.setLanguage(currentLocale.toString());
	    
	    // Set user agent
	    mClient.setUserAgent(makeUserAgentString(ctx));
	    
	    // Set cookies file if available
	    if(JunaioManager.mCookiesFile != null)
	    	mClient.setCookiesFile(JunaioManager.mCookiesFile);
	    
	    // Set date
	    Date date = new Date(System.currentTimeMillis());
	    String datestr = DateUtils.formatDate(date);
	    mClient.setDate(datestr);
	    
	    // Other user data
	    mUsername = "";
	    mPassword = "";
	    
	    // Initialize request data
		mCurrentTask = null;
	    mRequests = new ArrayList<VelroraWorldRequest>();
	    mCallback = null;
	    mPOIs = new ArrayList<POI>();
	    mPOIsIndex = new HashMap<String, POI>();
	    mPOIsInvalid = false;
	    mTrackingData = null;
	    mTrackingDataInvalid = false;
	    isUpdatingPOIs = false;
	    mSelectedPOI = null;
	}
	
	@SuppressWarnings("deprecation")
	private String makeUserAgentString(Context ctx)
	{
		// Used as is when the package lookup fails; otherwise replaced by package name and
		// versionName, and device maker, model and Android release are appended either way.
		String ua = "com.velrora.junaio/2.6.0 ";
		try
		{
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			ua = ctx.getPackageName() + "/" + pi.versionName + " ";
		}
		catch(Exception e){}
		
		
		ua += Build.MANUFACTURER + " " + Build.MODEL;
		ua += "/Android/" + Build.VERSION.RELEASE;
		
		JunaioManager.log("User-Agent: " + ua);
		return ua;
	}
	
	/**
	 * Registering, even a null callback, also starts a queued request when no task is set, so
	 * queued work does not wait for a running task.
	 */
	public void registerCallback(Callback cb)
	{
		mCallback = cb;
		
		if (mCurrentTask == null) // If no request is pending
			executeNextRequest();
	}
	
	/**
	 * The username is kept as given but sent hashed; the password is kept already hashed, taken as
	 * given when isMD5 is true and hashed here otherwise.
	 */
	public void setClientAuthentication(String username, String password, boolean isMD5)
	{
		mUsername = username;
		String md5User = mClient.md5HexDigest(mUsername);
		if (isMD5 == true)
			mPassword = password;
		else
			mPassword = mClient.md5HexDigest((password));
		
		mClient.setAuthentication(md5User, mPassword);
	}
	
	public String getUsername()
	{
		return mUsername;
	}
	
	public String getPassword()
	{
		return mPassword;
	}
	
	public boolean isGuestUser()
	{
		return isLoggedin("guest");
	}

	public boolean isEditorUser()
	{
		return isLoggedin("velrora");
	}
	
	/**
	 * Exact, case-sensitive match; mUsername starts empty, so guest and editor checks are false
	 * until setClientAuthentication is called.
	 */
	public boolean isLoggedin(String user)
	{
		return mUsername.compareTo(user) == 0;
	}
	
	/**
	 * Returns the live list, which a running task may modify.
	 */
	public ArrayList<POI> getPOIs()
	{
		return mPOIs;
	}
	
	public POI getPOI(String pid)
	{
		POI poi = mPOIsIndex.get(pid);
		return poi; 
	}
	
	/**
	 * selectPOI only stores the id, so this returns null once that POI is unloaded or if it never
	 * was loaded.
	 */
	public POI getSelectedPOI()
	{
		POI poi = mPOIsIndex.get(mSelectedPOI);
		return poi; 
	}
	
	public void selectPOI(String pid)
	{
		mSelectedPOI = pid;
	}
	
	/**
	 * Read-and-clear: each change is reported true exactly once, so only the first caller after a
	 * change sees it.
	 */
	public boolean isPOIsInvalid()
	{
		if (mPOIsInvalid == true)
		{
			mPOIsInvalid = false;
			return true;
		}
		return false;
	}
	
	/**
	 * The in-memory store is cleared before the billboard cache directory is removed, so a failed
	 * removal is logged but the POIs are still gone.
	 */
	public void clearPOIs()
	{
		try
		{
			mPOIs.clear();
			mPOIsIndex.clear();
			mPOIsInvalid = true;
			JunaioUtils.removeDirectory(new File(POI.BILLBOARD_CACHE_DIR), 0L);
		}
		catch (Exception e)
		{
			JunaioManager.log(Log.ERROR, "JunaioDataManager.clearPOIs: " + e.getMessage());
		}
	}
	
	public String getTrackingData()
	{
		return mTrackingData;
	}
	/**
	 * Marked invalid so the next isTrackingDataInvalid caller sees the cleared state.
	 */
	public void clearTrackingData()
	{
		mTrackingData = null;
		mTrackingDataInvalid = true;
	}
	
	public boolean isTrackingDataInvalid()
	{
		if (mTrackingDataInvalid == true)
		{
			mTrackingDataInvalid = false;
			return true;
		}
		return false;
	}
	
	public boolean isUpdatingPOIs()
	{
		return isUpdatingPOIs;
	}
	
	/**
	 * A zero timeout becomes 60000. AsyncTask.execute must be called on the main thread, so this
	 * and the cancel methods belong on the UI thread.
	 */
	public void addRequest(VelroraWorldRequest r)
	{
		// If timeout is 0, use a 60 second timeout
		if (r.getTimeout() == 0)
			r.setTimeout(60000);
		
		if (mCurrentTask == null || mCurrentTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			JunaioManager.log("JunaioDataManager.addRequest: executing request...");
			mCurrentTask = new VelroraWorldClientTask();
			mCurrentTask.mRequest = r;
			mCurrentTask.execute(r);
		}
		else
		{
			boolean status = mRequests.add(r);
			JunaioManager.log("JunaioDataManager.addRequest: request queued: " + status + ", total requests: " + mRequests.size());
		}
	}
	
	/**
	 * A queued request is just removed, without being run, deleted or passed to the callback; a
	 * running one is cancelled and reaches the callback through onCancelled. Clearing mCurrentTask
	 * lets the next addRequest start a task at once.
	 */
	public void cancelRequest(VelroraWorldRequest r)
	{
		boolean status = mRequests.remove(r);
		if (status == false && mCurrentTask != null && mCurrentTask.mRequest == r)
		{
			mCurrentTask.cancel();
			mCurrentTask = null;
		}
	}

	public void cancelCurrentRequest()
	{
		if (mCurrentTask != null)
		{
			JunaioManager.log("JunaioDataManager.cancelCurrentRequest...");
			mCurrentTask.cancel();
			mCurrentTask = null;
		}
	}
	
	/**
	 * Queued requests dropped here are neither deleted nor passed to the callback.
	 */
	public void cancelAllRequests()
	{
		mRequests.clear();
		if (mCurrentTask != null)
		{
			mCurrentTask.cancel();
			mCurrentTask = null;
		}
	}
	
	/**
	 * Requests run in the order they were queued; the head is removed before it executes.
	 */
	private void executeNextRequest()
	{
		if (mRequests.size() > 0)
		{
			JunaioManager.log("JunaioDataManager: executing next request...");
			mCurrentTask = new VelroraWorldClientTask();
			mCurrentTask.mRequest = mRequests.remove(0);
			mCurrentTask.execute(mCurrentTask.mRequest);
			JunaioManager.log("JunaioDataManager: remaining requests: " + mRequests.size());
		}
	}
	
	/**
	 * The specific codes are tested before the range test, so a code matched earlier never reaches
	 * the no-connection branch; an XML parsing error yields null, meaning no message to show.
	 */
	public String getLastNetworkErrorMessage(Context context)
	{
		String msg = null;
		
		if ((mLastNetworkError == ASWorldReturnCode.AS_WORLD_API_FORBIDDEN.swigValue()) ||
			(mLastNetworkError == ASWorldReturnCode.AS_WORLD_API_NOTFOUND.swigValue()) ||
			(mLastNetworkError == ASWorldReturnCode.AS_WORLD_API_UNAUTHORIZED.swigValue()))
		{
			msg = context.getResources().getString(R.string.unauthorizedAccess);
		}
		else if (mLastNetworkError == ASWorldReturnCode.AS_WORLD_API_INTERNALSERVERERROR.swigValue())
		{
			msg = context.getResources().getString(R.string.internalServerError);
		}
		else if (mLastNetworkError == ASWorldReturnCode.AS_WORLD_API_XMLPARSINGERROR.swigValue())
		{
			msg = null;
		}
		else if (mLastNetworkError == ASWorldReturnCode.AS_WORLD_API_TIMEOUT.swigValue())
		{
			msg = context.getResources().getString(R.string.requestTimeout);
		}
		else if (mLastNetworkError >= ASWorldReturnCode.AS_WORLD_API_CURLERROR.swigValue())
		{
			msg = context.getResources().getString(R.string.noInternetConnection);
		}
		else
		{
			msg = context.getResources().getString(R.string.unknownNetworkError);
		}
		return msg;
	}
}
