/*
 * Shows a detail screen for the point of interest currently selected in the shared data manager,
 * with up to five action buttons chosen from that POI's fields. onCreate binds the buttons and
 * reads the display orientation from the launching intent, and onResume fills the views through
 * updateGUI, which calls loadPOIActions to assign labels and listeners in a fixed order. Web, buy,
 * image, video, route, call and email actions start other activities. Load 3D, play audio and
 * close instead set a result code for the caller and finish. The keyguard is disabled while the
 * screen is resumed and reenabled on pause.
 */
package com.velrora.junaio;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * POI context activity 
 */
public class POIContextActivity extends Activity {

	/** Result when the "load 3D" button is clicked */
	public static final int RESULT_LOAD3D = 100; 
	
	/** Result when the "play audio" button is clicked */
	public static final int RESULT_LISTEN = 101;
	
	public static final int RESULT_DELETE = 102; 
	
	/** Result when the close button is clicked */
	public static final int RESULT_CLOSE = 103; 
	
	/**
	 * Matches the five action buttons bound in onCreate and caps how many actions loadPOIActions
	 * can place.
	 */
	private static final int MAX_POI_ACTIONS = 5;
	
	/**
	 * Taken from the data manager in onCreate; updateGUI, loadPOIActions and every click listener
	 * read it.
	 */
	private POI mPOI;
	
	/**
	 * Slots are filled from index 0 upward by loadPOIActions, so the order of its checks decides
	 * which button shows which action.
	 */
	private Button [] mButtonAction;
	
	/** Rotated toast view */
	private RotatedLayout mToastView;
	
	/**
	 * Created in onCreate, disabled in onResume and reenabled in onPause, so the keyguard is held
	 * off only while this screen is in front.
	 */
	KeyguardManager.KeyguardLock mKeyguardLock;

	/** close button radius */
	static final float CLOSE_BUTTON_RADIUS = 80.0f;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.poicontextscreen);
		JunaioManager.log("POIContextActivity.onCreate()");

		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguardLock = keyguardManager.newKeyguardLock("keyguard");
        
        mButtonAction = new Button [MAX_POI_ACTIONS];

        mButtonAction[0] = (Button)findViewById(R.id.buttonAction0);
        mButtonAction[1] = (Button)findViewById(R.id.buttonAction1);
        mButtonAction[2] = (Button)findViewById(R.id.buttonAction2);
        mButtonAction[3] = (Button)findViewById(R.id.buttonAction3);
        mButtonAction[4] = (Button)findViewById(R.id.buttonAction4);

        RotatedLayout rotated = (RotatedLayout)this.findViewById(R.id.layoutRotated);
		// The caller passes the orientation under a package-prefixed key; without it the screen is
		// laid out in portrait.
		int orientation = getIntent().getIntExtra(JunaioManager.PACKAGE_NAME + "ROTATEDLAYOUT_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		rotated.setOrientation(orientation);

		// In portrait the normal toast helper is used; otherwise a rotated toast view is inflated
		// once here and reused by every later showToast call.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			mToastView = null;
		}
		else
		{
	    	mToastView = (RotatedLayout) getLayoutInflater().inflate(R.layout.toast, null);
			mToastView.setOrientation(orientation);
		}

        // Finishing inside onCreate sends the activity straight to destruction, so onResume and
        // updateGUI do not run without a selected POI.
        if (JunaioManager.dataManager == null)
		{
			JunaioManager.log(Log.ERROR, "Sorry, junaio data manager is dead!");
			finish();
		}
        else
		{
			mPOI = JunaioManager.dataManager.getSelectedPOI();
			if (mPOI == null)
			{
				JunaioManager.log(Log.ERROR, "Selected POI is null!");
				finish(); 
			}
		}
    }
	
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Pairs with disableKeyguard in onResume; skipping it would leave the keyguard disabled
		// after leaving this screen.
		mKeyguardLock.reenableKeyguard();
	}

	@Override
	protected void onResume()
    {
		super.onResume();
		mKeyguardLock.disableKeyguard();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The views are refilled on every resume, so returning from a launched browser or player
		// runs loadPOIActions again over the same slots in the same order.
		updateGUI(); 
    }

	
	/**
	 * Update the GUI
	 */
	private void updateGUI()
	{
		// Any exception from a missing view or POI field is only logged, leaving whatever part of
		// the screen was already filled.
		try
		{
			TextView textPOIName = (TextView)findViewById(R.id.textPOIName);
			TextView textPOIDescription = (TextView)findViewById(R.id.textPOIDescription);
			TextView textPOILocation = (TextView)findViewById(R.id.textPOILocation);

			RemoteImageView imageThumbnail = (RemoteImageView)findViewById(R.id.imagePOIThumbnail);

        	// An empty thumbnail URL hides the image with INVISIBLE, so it still takes up its
        	// space in the layout.
        	if (mPOI.thumbnailURL.length() > 0)
        	{
        		imageThumbnail.setRemoteSource(mPOI.thumbnailURL);
        	}
        	else
        	{
        		imageThumbnail.setVisibility(View.INVISIBLE);
        	}
        	
			String poiName = mPOI.name;
			// A null name leaves the layout's default text in the name field.
			if (poiName != null && poiName.length() >= 0) 
			{
				textPOIName.setText(poiName);
			}
			
			textPOIDescription.setText(mPOI.description);
			// The relative location is shown only when the channel is neither glue nor visual
			// search; otherwise GONE removes the field and its space.
			if (!JunaioViewActivity.mChannel.getGlue() && !JunaioViewActivity.mChannel.getVisualSearch())
			{
				textPOILocation.setText(mPOI.getRelativeLocation(true));
			}
			else
			{
				textPOILocation.setVisibility(View.GONE);
			}
			
			loadPOIActions();
		}
		catch (Exception e)
		{
			JunaioManager.log("POIContextActivity.updateGUI: " + e.getMessage());
		}
	}

	
	/**
	 * Show error toast
	 * @param msg
	 */
	private void showToast(final String msg)
	{
		// The work is posted with runOnUiThread so showToast may be called from any thread; the
		// rotated view is used whenever onCreate inflated one.
		Runnable toast = new Runnable() 
		{
			public void run() 
			{
				if (mToastView == null)
				{
					JunaioUtils.showToast(POIContextActivity.this, msg);
				}
				else
				{
					Toast toast = new Toast(POIContextActivity.this);
					TextView text = (TextView)mToastView.findViewById(R.id.textToast);
					text.setText(msg);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.setView(mToastView);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		};
		runOnUiThread(toast);
	}

	
	private final OnClickListener onActionOpenWeb = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// openURL reports failure through its return value rather than an exception, so the
			// error toast is driven by that flag.
			boolean ret = JunaioUtils.openURL(getApplicationContext(), mPOI.homepageURL, false); 
			if (!ret)
			{
		  		showToast(getResources().getString(R.string.invalidURL));
		  		JunaioManager.log("Error starting browser, probably invalid URL");
			}
		}
	};
	
	private final OnClickListener onActionBuy = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// A buy URL that cannot be parsed or opened lands in the catch block and shows the
				// invalid URL toast.
				Intent buyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mPOI.getBuyURL()));
				startActivity(buyIntent);
			}
			catch (Exception e)
			{
				POIContextActivity.this.showToast(getResources().getString(R.string.invalidURL));
				JunaioManager.log("Error starting browser, probably invalid URL");
			}
		}
	};
	
	private final OnClickListener onActionViewImage = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// The image screen gets the POI's modelURI under the package-prefixed URL key.
				Intent listenIntent = new Intent(POIContextActivity.this, ImageViewActivity.class);
				listenIntent.putExtra(JunaioManager.PACKAGE_NAME + "URL", mPOI.modelURI);
				startActivity(listenIntent);
			}
			catch (Exception e)
			{
				POIContextActivity.this.showToast(getResources().getString(R.string.invalidURL));
				JunaioManager.log("Error starting browser, probably invalid URL");
			}
		}
	};
	
	private final OnClickListener onActionLoad3D = new OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			// The launching intent is reused as result data with the POI id added, so the caller
			// can tell which POI to load after RESULT_LOAD3D.
			Intent load3DIntent = getIntent(); 
			load3DIntent.putExtra(JunaioManager.PACKAGE_NAME + "POIID", mPOI.pid);
			setResult(RESULT_LOAD3D, load3DIntent); 
			finish();
		}
	};

	
	private final OnClickListener onActionPlayAudio = new OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			// As with load 3D, the caller receives the audio URL with RESULT_LISTEN and handles
			// the playback itself.
			Intent listenIntent = getIntent(); 
			listenIntent.putExtra(JunaioManager.PACKAGE_NAME + "URL", mPOI.modelURI);
			setResult(RESULT_LISTEN, listenIntent); 
			finish();
		}
	};
	
	
	private final OnClickListener onActionPlayVideo = new OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// Use Android to find compatible video player
				Intent videoIntent = new Intent(Intent.ACTION_VIEW);
				videoIntent.setDataAndType(Uri.parse(mPOI.modelURI), "video/*");
				// Only activities matching the default category are counted; when the list is
				// empty the built-in VideoViewActivity plays the URL instead.
				List<ResolveInfo> activities = getPackageManager().queryIntentActivities(videoIntent, PackageManager.MATCH_DEFAULT_ONLY);
				
				if (activities.size() == 0)
				{
					// No player is available, show our own!
					JunaioManager.log("Default media player found, launching VideoViewActivity...");
					Intent videoIntent2 = new Intent(POIContextActivity.this, VideoViewActivity.class);
					videoIntent2.putExtra(JunaioManager.PACKAGE_NAME + "URL", mPOI.modelURI);
					startActivity(videoIntent2);
				}
				else
				{
					// Launch default video player
					JunaioManager.log("Launching default media player... ");
					startActivity(videoIntent);
				}
			}
			catch (Exception e)
			{
				POIContextActivity.this.showToast(getResources().getString(R.string.invalidURL));
				JunaioManager.log(Log.ERROR, "Error starting media player, probably invalid URL: " + e.getMessage());
			}
		}
	};
	

	private final OnClickListener onActionRoute = new OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			JunaioManager.log("Showing routing to: " + mPOI.latitude + "," + mPOI.longitude);
			// The URI carries latitude then longitude, for example "google.navigation:q=48.1,11.5"
			// for latitude 48.1 and longitude 11.5.
			Intent routeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + mPOI.latitude + "," + mPOI.longitude));
			List<ResolveInfo> activities = getPackageManager().queryIntentActivities(routeIntent, PackageManager.MATCH_DEFAULT_ONLY);
			// When no installed app handles the navigation URI, a toast asks the user to install
			// Google Maps instead of starting it.
			if (activities.size() == 0)
			{
				showToast(getResources().getString(R.string.installGoogleMaps));
			}
			else
			{
				startActivity(routeIntent); 
			}
		}
	};
	
	
	private final OnClickListener onActionCall = new OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				JunaioManager.log("Calling " + mPOI.getPhoneNumber());
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPOI.getPhoneNumber()));
				startActivity(callIntent); 
			}
			catch (Exception e)
			{
				POIContextActivity.this.showToast(getResources().getString(R.string.invalidPhoneNumber));
				JunaioManager.log(Log.ERROR, "Error calling, probably invalid phone number: " + e.getMessage());
			}
		}
	};

	private final OnClickListener onActionEmail = new OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// The address is sent as a mailto URI; a failure to start an email app shows the
				// invalid email toast.
				Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + mPOI.email));
				startActivity(emailIntent); 
			}
			catch (Exception e)
			{
				POIContextActivity.this.showToast(getResources().getString(R.string.invalidEmailAddress));
				JunaioManager.log(Log.ERROR, "Error starting email, probably invalid email address");
			}
		}
	};

	
	/**
	 * Load POI-specific actions
	 */
	private void loadPOIActions()
	{
		// current is the next free slot and each added action post-increments it. For example, a
		// POI with only a homepage and routing gets web in slot 0 and route in slot 1, leaving
		// current at 2.
		int current = 0;
		
		// The first five checks have no bound because at most five of them can pass, which fills
		// index 4 at most.
		if (mPOI.homepageURL.length() > 0)
		{
			mButtonAction[current].setText(getResources().getString(R.string.openWeb));
			mButtonAction[current].setVisibility(View.VISIBLE);
			mButtonAction[current++].setOnClickListener(onActionOpenWeb);
		}

		JunaioManager.log("POI mime type: " + mPOI.mimeType);
		
		if (mPOI.isTypeImage())
		{
			mButtonAction[current].setText(getResources().getString(R.string.viewImage));
			mButtonAction[current].setVisibility(View.VISIBLE);
			mButtonAction[current++].setOnClickListener(onActionViewImage);
		}

		if (mPOI.isTypeAudio())
		{
			mButtonAction[current].setText(getResources().getString(R.string.playAudio));
			mButtonAction[current].setVisibility(View.VISIBLE);
			mButtonAction[current++].setOnClickListener(onActionPlayAudio);
		}

		if (mPOI.isTypeVideo())
		{
			mButtonAction[current].setText(getResources().getString(R.string.playVideo));
			mButtonAction[current].setVisibility(View.VISIBLE);
			mButtonAction[current++].setOnClickListener(onActionPlayVideo);
		}

		if (mPOI.enableRouting)
		{
			mButtonAction[current].setText(getResources().getString(R.string.route));
			mButtonAction[current].setVisibility(View.VISIBLE);
			mButtonAction[current++].setOnClickListener(onActionRoute);
		}

		// From here on, each action is added only while a slot is still free, so later actions are
		// dropped once all five are used.
		if (mPOI.getBuyURL().length() > 0 && current < MAX_POI_ACTIONS)
		{
			mButtonAction[current].setText(getResources().getString(R.string.buy));
			mButtonAction[current].setVisibility(View.VISIBLE);
			mButtonAction[current++].setOnClickListener(onActionBuy);
		}
		
		if (mPOI.isTypeModel())
		{
    		JunaioManager.log("POI type is model");
    		
			// The load 3D action is left out once the POI's model has already been loaded.
			if (current < MAX_POI_ACTIONS && !mPOI.hasLoaded3D)
			{
				mButtonAction[current].setText(getResources().getString(R.string.load3D));
				mButtonAction[current].setVisibility(View.VISIBLE);
				mButtonAction[current++].setOnClickListener(onActionLoad3D);
			}
		}

		if (mPOI.phoneNumber.length() > 0 && current < MAX_POI_ACTIONS)
		{
			mButtonAction[current].setText(getResources().getString(R.string.call));
			mButtonAction[current].setVisibility(View.VISIBLE);
			mButtonAction[current++].setOnClickListener(onActionCall);
		}

		// An address without "@" is skipped rather than offered.
		if (mPOI.email.length() > 0 && 
			current < MAX_POI_ACTIONS && 
			mPOI.email.contains("@")) // Check if the email really looks valid, if not we simply ignore this option
		{
			mButtonAction[current].setText(getResources().getString(R.string.sendEmail));
			mButtonAction[current].setVisibility(View.VISIBLE);
			mButtonAction[current++].setOnClickListener(onActionEmail);
		}
	}
	

	/**
	 * Button click handler
	 */
	public void onButtonClickHandler(View v)
	{
		// Close returns RESULT_CLOSE with no result data, unlike load 3D and play audio.
		switch (v.getId())
		{
		case R.id.buttonClose: 
			setResult(RESULT_CLOSE);
			finish();
			break;
		}

	}

}
