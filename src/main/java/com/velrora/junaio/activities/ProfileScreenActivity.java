/*
 * Shows the logged-in user's profile and offers buttons to clear caches, clear channel history and
 * log out. Each resume registers this activity as the data manager's callback and, while no user
 * is held, queues a user-get request for the stored username. onRequestCompleted wraps the result
 * in a VelroraWorldUser and fills the views through loadProfileDetails. A ViewSwitcher flips
 * between the progress view and the details, and onPause cancels any request in flight. The held
 * user owns native memory, so replacing it, logging out and onDestroy each delete the old one
 * first.
 */
package com.velrora.junaio.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.data.VelroraCloudDataManager;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.junaio.LoginActivity;
import com.velrora.junaio.RemoteImageView;
import com.velrora.junaio.R;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.junaio.utils.JunaioDebug;
import com.velrora.sdk.VelroraDebug;
import com.velrora.world.ASWorldReturnCode;
import com.velrora.sdk.jni.IVelroraSDKAndroid;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestAccountsManageUserGet;
import com.velrora.world.VelroraWorldUser;

public class ProfileScreenActivity extends Activity implements DialogInterface.OnClickListener, VelroraCloudDataManager.Callback {
	
	static final int LOGIN_REQUEST = 0, SIGNUP_REQUEST = 1;
	
	/**
	 * Two-child switcher, flipped back to the progress bar while a profile request is pending and
	 * forward once the details are filled in.
	 */
	private ViewSwitcher mSwitcher;
	private View mProgressBar;
	
	/**
	 * Profile from the last successful request, null before that and after logout; while it is
	 * non-null, onResume reuses it instead of asking again.
	 */
	private VelroraWorldUser user;

	static {
        // Loads the native libraries once per class load; a failure is only logged, so the class
        // still initialises.
        try {
            IVelroraSDKAndroid.loadNativeLibs();
        } catch (Throwable e) {
            VelroraDebug.log(Log.ERROR, "Can't load native libraries");
        }
    }
	
    @Override 
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	
    	setContentView(R.layout.profile_screen);
    	mSwitcher = (ViewSwitcher) findViewById(R.id.switcher);
    	
    	mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    	user = null;
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		// Pairs with the request queued in onResume, so no request stays active while the activity
		// is in the background.
		VelroraCloudPlugin.getDataManager().cancelCurrentRequest();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on every resume, before the request is queued, so this activity
		// receives the completion callbacks.
		VelroraCloudPlugin.getDataManager().registerCallback(this);
		
		if (user==null) {
			VelroraWorldRequestAccountsManageUserGet profileGetRequest = new VelroraWorldRequestAccountsManageUserGet();
	    	profileGetRequest.setUserName(VelroraCloudPlugin.getDataManager().getUsername());
	    	VelroraCloudPlugin.getDataManager().addRequest(profileGetRequest);

	    	// Flips only when the details side is showing; an unconditional flip would hide the
	    	// progress view if it were already current.
	    	if (mSwitcher.getCurrentView().getId()!=R.id.progressBar)
	    	mSwitcher.showPrevious();
		}
		else {
			loadProfileDetails();
		}
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
		// VelroraWorldUser is a JNI wrapper, and delete() releases its native side. Nulling the
		// field stops a second delete.
		if (user!=null) {
			user.delete();
			user = null;
		}
    	// Releases the drawables held by the view tree under the content root.
    	VelroraCloudUtils.unbindDrawables(findViewById(android.R.id.content));
    }
	
	/**
	 * Clear the remote assets cache and the local file cache
	 */
	private void clearCache() {
		// The spinner is shown now and hidden by handlerCacheCleared once the worker thread
		// finishes.
		mProgressBar.setVisibility(View.VISIBLE);
		
		// Cache deletion runs on its own thread to keep file work off the UI thread, and the
		// result comes back through the handler because views may only be changed on the UI
		// thread.
		Thread t = new Thread() {
	        @Override
	        public void run() {
	        	
	        	VelroraCloudPlugin.getRemoteAssetsManager(getApplicationContext()).clearCache(getApplicationContext());
	        	VelroraCloudPlugin.getDataSource().deleteLocalFileCache();
	        	handlerCacheCleared.sendEmptyMessage(1);
	        }
	    };

	    t.start();
	}
	
	/**
	 * Created together with the activity on the main thread, so handleMessage runs there; the
	 * message content is ignored, and any message means the clear has finished.
	 */
	private Handler handlerCacheCleared = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			mProgressBar.setVisibility(View.GONE);
			
			VelroraCloudUtils.showToast(ProfileScreenActivity.this, getResources().getString(R.string.MSGI_CACHE_CLEARED));
			
			super.handleMessage(msg);
		}
	};
	    
    private void loadProfileDetails() {
    	
    	RemoteImageView image = (RemoteImageView) findViewById(R.id.iconUser);
    	TextView textName = (TextView) findViewById(R.id.textUsername);
    	TextView textEmail = (TextView) findViewById(R.id.textUserEmail);
    	TextView textLocation = (TextView) findViewById(R.id.textUserLocation);
    	TextView textAddress = (TextView) findViewById(R.id.textUserAddress);

    	if (user!=null) {
	    	image.setRemoteSource(user.getAuthorImageURL());
	    	// An empty display name falls back to the uid.
	    	if (user.getName().length()>0)
	    		textName.setText(user.getName());
	    	else
	    		textName.setText(user.getUid());
	    	textEmail.setText(user.getMail());
	    	
	    	String address = user.getAddress();
	    	// Adds a comma only when both parts are non-empty: address "A" and city "B" give "A,
	    	// B", an empty address and city "B" give "B", and an empty city leaves the address
	    	// unchanged. Federal state and country are joined the same way below.
	    	if (user.getCity().length()>0) {
		    	if (address.length()>0)
		    		address += ", ";
		    	address += user.getCity();
	    	}
	    	
	    	String location = user.getFederalState();
	    	if (user.getCountry().length()>0) {
	    		if (location.length()>0)
	    			location += ", ";
	    		location += user.getCountry();
	    	}
	    	
	    	textAddress.setText(address);
	    	textLocation.setText(location);
	    	
	    	// Flips from the progress view to the details only if the progress view is current,
	    	// matching the check in onResume.
	    	if (mSwitcher.getCurrentView().getId()==R.id.progressBar)
	    		mSwitcher.showNext();
	    	
    	} else {
			// Without a user, the name, location and address are hidden and the email field shows
			// the not-logged-in message.
			textName.setVisibility(View.INVISIBLE);
			textLocation.setVisibility(View.GONE);
			textEmail.setText(getResources().getString(R.string.MSGI_NOT_LOGGED_IN));
			textAddress.setVisibility(View.GONE);
    	}
	}

	@Override
	public void onRequestStarted() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestCompleted(VelroraWorldRequest request, int error) {
		mProgressBar.setVisibility(View.GONE);

		try {
			
			// The error code is compared with the integer value of the SWIG enum.
			if (error==ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue()) {
				
				// Frees any earlier user before replacing it, because the wrapper holds native
				// memory.
				if (user!=null) {
					user.delete();
					user = null;
				}
				
				// The cast assumes the request is the user-get request; any exception here is
				// caught and logged below.
				user = new VelroraWorldUser(((VelroraWorldRequestAccountsManageUserGet) request).getResult());
				loadProfileDetails();
				
			} else {
				onRequestError();
			}
		} catch (Exception e) {
			JunaioDebug.Log.e("ProfileScreenActivity.onRequestCompleted: " + e.getMessage());
		}
		// Deleted after success, after an error and after a caught exception alike, so the native
		// side of the request is released whichever path the try block took.
		request.delete();
		
	}

	private void onRequestError() {
		String message = VelroraCloudPlugin.getDataManager().getLastNetworkErrorMessage(getApplication());
        VelroraCloudUtils.showToast(this, message);
	}

	@Override
	public void onRequestCancelled(VelroraWorldRequest request) {
		// The request may arrive null, so it is deleted only when present.
		if (request!=null)
			request.delete();
		
		mProgressBar.setVisibility(View.GONE);

		JunaioDebug.Log.w("Request cancelled");
	}
	
	public void onButtonClickHandler(View target) {
	    switch(target.getId()) {
	    
	        case R.id.btnClearCache: {
	        	clearCache();
	        	break;
	        }
	        case R.id.btnClearHistory: {
	        	// clearChannelHistory returns a boolean, and that result decides which toast is
	        	// shown.
	        	if (JunaioManager.clearChannelHistory(this))
	        		VelroraCloudUtils.showToast(this, getResources().getString(R.string.MSGI_HISTORY_CLEARED));
	        	else
	        		VelroraCloudUtils.showToast(this, getResources().getString(R.string.MSGE_HISTORY_NOT_CLEARED));
	        	break;
	        }
	        case R.id.btnLogout: {
				// The activity itself is the listener for both buttons, so either answer goes to
				// onClick.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.MSGQ_LOGOUT))
					.setIcon(R.drawable.btinfo_default)
			       .setMessage(getResources().getString(R.string.MSGQ_WANT_TO_CONTINUE))
		       	   .setCancelable(false)
		       	   .setPositiveButton(getResources().getString(R.string.BTN_YES), this)
		       	   .setNegativeButton(getResources().getString(R.string.BTN_NO), this);
				AlertDialog alert = builder.create();
				alert.show();
	        	break;
	        }
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
            	// Logging out signs in as a guest, drops the held user and opens the login screen;
            	// finish keeps this profile screen off the back stack.
            	LoginActivity.loginGuest(this);
				if (user != null)
					user.delete();
				user = null;
            	startActivity(new Intent(this, LoginActivity.class));
            	finish();
          	   break;

            // The negative button needs no action here because the dialog closes by itself.
            default:
                break;
            }
	}
	
}
