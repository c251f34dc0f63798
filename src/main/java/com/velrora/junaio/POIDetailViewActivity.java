/*
 * Shows the POI that the data manager marks as selected, in two lists: a one-row detail list that
 * cannot be clicked, and a list of action buttons. Each onResume re-reads the selected POI and
 * rebuilds both lists, and onPause drops the reference. A button is added only for data the POI
 * actually has, and each button is tagged with one of the POI_ACTION_ ids. onItemClick maps that
 * id back to an onAction method, which starts a browser, image viewer, media player, navigation,
 * dialer or mail Intent and reports failures with a toast and a log line.
 */
package com.velrora.junaio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Activity to see POI details
 *
 */
public class POIDetailViewActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Ids stored in ButtonItem.id by loadPOIActions and switched on in onItemClick; the two places
	 * must stay in step, and the values only need to be distinct from each other.
	 */
	private static final int POI_ACTION_OPENHOMEPAGE = 10;
	private static final int POI_ACTION_VIEWIMAGE = 11;
	private static final int POI_ACTION_PLAYAUDIO = 12;
	private static final int POI_ACTION_PLAYVIDEO = 13;
	private static final int POI_ACTION_ROUTE = 14;
	private static final int POI_ACTION_BUY = 15;
	private static final int POI_ACTION_CALL = 16;
	private static final int POI_ACTION_EMAIL = 17;
	
	/**
	 * Set in onResume from the data manager and cleared in onPause; every action handler and the
	 * detail adapter read it, so they expect the activity to be resumed.
	 */
	private POI mPOI;
	private ListView mPOIDetailList;
	private ListView mPOIActionList;
	
	private ButtonListAdapter mPOIActionListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channeldetailscreen);
		// Unless the global flag allows rotation, the screen is locked to portrait.
		if (!JunaioManager.enableOrientationChange)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		mPOIDetailList = (ListView) findViewById(R.id.listChannelDetails);
		mPOIActionList = (ListView) findViewById(R.id.listChannelOperations);
		
		// Only the action list takes clicks; the detail list's adapter disables its single row.
		mPOIActionList.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// When the data manager is gone the activity finishes, but the two loads below still run
		// with mPOI null (never set, or cleared by onPause); loadPOIDetails skips a null POI and
		// loadPOIActions ends in its catch, which hides the action list.
		if (JunaioManager.dataManager == null)
		{
			JunaioManager.log(Log.ERROR, "Sorry, junaio data manager is dead!");
			finish();
		}
		else
		{
			mPOI = JunaioManager.dataManager.getSelectedPOI();
		}
		
		loadPOIDetails();
		loadPOIActions();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		mPOI = null;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	public void onButtonClickHandler(View target)
	{
		switch (target.getId())
		{
		case R.id.buttonBack:
			finish();
			break;
		}
	}

	/**
	 * Loads the POI details into the view
	 */
	private void loadPOIDetails()
	{
		if (mPOI != null)
		{	
			// The adapter holds exactly one item; its getView reads mPOI directly rather than the
			// stored item.
			POIDetailListAdapter adapter = new POIDetailListAdapter(this, R.layout.poidetailitem);
			adapter.add(mPOI);		
			mPOIDetailList.setAdapter(adapter);
		}
	}
	
	private void loadPOIActions()
	{
		Resources res = getResources();
		
		// A fresh adapter is built on every resume, so buttons never pile up across resumes; the
		// order of the checks below is the order in which the buttons appear.
		mPOIActionListAdapter = new ButtonListAdapter(this, R.id.textbutton);
		
		try
		{		
			// homepageURL, getBuyURL(), phoneNumber and email are treated as non-null strings, and
			// an empty string means that action is left out.
			if (mPOI.homepageURL.length() > 0)
			{
				ButtonItem item = new ButtonItem(res.getString(R.string.openHomePage));
				item.iconResId = R.drawable.button_gohome;
				item.id = POI_ACTION_OPENHOMEPAGE;
				mPOIActionListAdapter.add(item);			
			}

			JunaioManager.log("POI mime type: " + mPOI.mimeType);
			if (mPOI.isTypeImage()) // image type
			{
				ButtonItem item = new ButtonItem(res.getString(R.string.viewImage));
				item.id = POI_ACTION_VIEWIMAGE;
				item.iconResId = R.drawable.button_image;
				mPOIActionListAdapter.add(item);	
			}			
			
			if (mPOI.isTypeAudio()) // mp3, m4a, etc.
			{
				ButtonItem item = new ButtonItem(res.getString(R.string.playAudio));
				item.id = POI_ACTION_PLAYAUDIO;
				item.iconResId = R.drawable.button_audio;
				mPOIActionListAdapter.add(item);
			}
			
			if (mPOI.isTypeVideo()) // mp4, m4v, etc.
			{
				ButtonItem item = new ButtonItem(res.getString(R.string.playVideo));
				item.id = POI_ACTION_PLAYVIDEO;
				item.iconResId = R.drawable.button_video;
				mPOIActionListAdapter.add(item);
			}
			
			if (mPOI.enableRouting)
			{
				ButtonItem item = new ButtonItem(res.getString(R.string.route));
				item.id = POI_ACTION_ROUTE;
				item.iconResId = R.drawable.button_route;
				mPOIActionListAdapter.add(item);
			}
			
			if (mPOI.getBuyURL().length() > 0)
			{
				ButtonItem item = new ButtonItem(res.getString(R.string.buy));
				item.id = POI_ACTION_BUY;
				item.iconResId = R.drawable.button_buy;
				mPOIActionListAdapter.add(item);
			}
			
			if (mPOI.phoneNumber.length() > 0)
			{
				ButtonItem item = new ButtonItem(res.getString(R.string.call));
				item.id = POI_ACTION_CALL;
				item.iconResId = R.drawable.button_phone;
				mPOIActionListAdapter.add(item);
			}
			
			if (mPOI.email.length() > 0)
			{
				ButtonItem item = new ButtonItem(res.getString(R.string.sendEmail));
				item.id = POI_ACTION_EMAIL;
				item.iconResId = R.drawable.button_email;
				mPOIActionListAdapter.add(item);
			}
			
			if (!mPOIActionListAdapter.isEmpty())
			{
				mPOIActionList.setVisibility(View.VISIBLE);
				mPOIActionList.setAdapter(mPOIActionListAdapter);
				
				// The height fix is deferred by 200 ms so that it runs after the list has received
				// its adapter and has had a chance to lay out the new rows.
				mPOIActionList.postDelayed(new Runnable() {
					public void run() {
						JunaioUtils.fixListHeight(mPOIActionList);
					}
				}, 200);
			}
			else
			{
				mPOIActionList.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			// Any exception while building the buttons, such as a null POI, skips setAdapter and
			// hides the whole action list instead of showing part of it.
			mPOIActionList.setVisibility(View.GONE);
			JunaioManager.log(Log.ERROR, "Error adding POI actions: " + e.getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) 
	{
		// The cast holds because only mPOIActionList registers this listener; an item id with no
		// matching case is ignored.
		ListView lv = (ListView) parentView;
		ButtonListAdapter adapter = (ButtonListAdapter) lv.getAdapter();
		ButtonItem item = adapter.getItem(position); 

		switch (item.id) {
		case POI_ACTION_OPENHOMEPAGE:
			onActionOpenWeb();
			break;
		case POI_ACTION_VIEWIMAGE:
			onActionViewImage();
			break;
		case POI_ACTION_PLAYAUDIO:
			onActionPlayAudio();
			break;
		case POI_ACTION_PLAYVIDEO:
			onActionPlayVideo();
			break;
		case POI_ACTION_ROUTE:
			onActionRoute();
			break;
		case POI_ACTION_BUY:
			onActionBuy();
			break;
		case POI_ACTION_CALL:
			onActionCall();
			break;
		case POI_ACTION_EMAIL:
			onActionEmail();
			break;
		}
	}
	
	private void onActionOpenWeb()
	{
		// A false result from openURL leads to the invalid-URL toast and a log line.
		if (!JunaioUtils.openURL(getApplicationContext(), mPOI.homepageURL, false))
		{
			JunaioUtils.showToast(this, getResources().getString(R.string.invalidURL));
			JunaioManager.log("Error starting browser, probably invalid URL");
		}
	}
	
	private void onActionBuy()
	{
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPOI.getBuyURL())));
		}
		catch (Exception e)
		{
			JunaioUtils.showToast(this, getResources().getString(R.string.invalidURL));
			JunaioManager.log("Error starting browser, probably invalid URL");
		}
	}

	private void onActionViewImage()
	{
		try {
			Intent intentImage = new Intent(this, ImageViewActivity.class);
			// The URL travels in an extra whose key is the package name followed by "URL";
			// ImageViewActivity has to read the same key.
			intentImage.putExtra(JunaioManager.PACKAGE_NAME + "URL", mPOI.modelURI);
			startActivity(intentImage);
		} catch (Exception e) {
			JunaioUtils.showToast(this, getResources().getString(R.string.invalidURL));
			JunaioManager.log("Error starting browser, probably invalid URL");
		}	
	}
	
	private void onActionPlayAudio()
	{	
		try {
			Intent intentAudio = new Intent(Intent.ACTION_VIEW);
			intentAudio.setDataAndType(Uri.parse(mPOI.modelURI), "audio/*");
			
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(intentAudio, PackageManager.MATCH_DEFAULT_ONLY);
			// If no activity resolves the audio intent, nothing is started and no message is
			// shown; the catch only handles exceptions thrown while parsing, querying or starting.
			if (list.size() > 0) // check if default app for audio is available
			{
				JunaioManager.log("Launching default media player... ");
				startActivity(intentAudio);
			}
		} catch (Exception e) {
			JunaioUtils.showToast(this, getResources().getString(R.string.invalidURL));
			JunaioManager.log("Error starting media player, probably invalid URL");
		}	
	}
	
	private void onActionPlayVideo()
	{
		try {
			Intent intentVideo = new Intent(Intent.ACTION_VIEW);
			intentVideo.setDataAndType(Uri.parse(mPOI.modelURI), "video/*");
			
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(intentVideo, PackageManager.MATCH_DEFAULT_ONLY);
			// With no external video handler, this falls back to the in-app VideoViewActivity and
			// passes the URL under the same extra key used for images.
			if (list.size() == 0) // no app for video, so start activity with media controller and surface
			{
				JunaioManager.log("Default media player found, launching VideoViewActivity...");
				Intent intentVideoView = new Intent(this, VideoViewActivity.class);
				intentVideoView.putExtra(JunaioManager.PACKAGE_NAME + "URL", mPOI.modelURI);
				startActivity(intentVideoView);
			}
			else	
			{
				JunaioManager.log("Launching default media player... ");
				startActivity(intentVideo);
			}
		} catch (Exception e) {
			JunaioUtils.showToast(this, getResources().getString(R.string.invalidURL));
			JunaioManager.log("Error starting media player, probably invalid URL");
		}	
	}
	
	private void onActionRoute()
	{
		JunaioManager.log("Showing routing to: " + mPOI.latitude + "," + mPOI.longitude);
		
		// The destination is the raw coordinates; for example, latitude 48.1 and longitude 11.5
		// give "google.navigation:q=48.1,11.5". When nothing resolves it, the installGoogleMaps
		// message is shown instead.
		Intent navigation = new Intent(Intent.ACTION_VIEW,
				Uri.parse("google.navigation:q=" + mPOI.latitude + "," + mPOI.longitude));
		
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(navigation, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() == 0)
		{
			JunaioUtils.showToast(this, getResources().getString(R.string.installGoogleMaps));
		}
		else
		{
			startActivity(navigation);
		}	
	}
	
	private void onActionCall()
	{
		try {
			JunaioManager.log("Calling "+mPOI.getPhoneNumber());
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
			// itself.
			Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mPOI.getPhoneNumber()));
			startActivity(call);
		} catch (Exception e) {
			JunaioUtils.showToast(this, getResources().getString(R.string.invalidPhoneNumber));
			JunaioManager.log("Error calling, probably invalid phone number");
		}	
	}
	
	private void onActionEmail()
	{
		try {
			// A mailto URI with the POI's address lets the system pick a mail app; failure to
			// start shows the invalid-email toast.
			Intent email = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"+mPOI.email));
			startActivity(email);
		} catch (Exception e) {
			JunaioUtils.showToast(this, getResources().getString(R.string.invalidEmailAddress));
			JunaioManager.log("Error starting email, probably invalid email address");
		}		
	}

	/**
	 * Single-row adapter for the detail list; both enable overrides return false, so the row is
	 * display-only and never reaches a click listener.
	 */
	private class POIDetailListAdapter extends ArrayAdapter<POI> 
	{	
		public POIDetailListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
	        View v = convertView;
	        
	        // Fields are bound only when a new row is inflated; a recycled convertView is returned
	        // unchanged, which works while the adapter holds a single POI.
	        if (v == null) 
	        {
	            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.poidetailitem, null);
	            
	            // If there are no items, this is an empty row
	            if (!isEmpty())
	            {
		            TextView name = (TextView) v.findViewById(R.id.textPOIName);
		            TextView description = (TextView) v.findViewById(R.id.textPOIDescription);
		            TextView author = (TextView) v.findViewById(R.id.textPOIAuthor);
		            TextView location = (TextView) v.findViewById(R.id.textPOILocation);
		            RemoteImageView image = (RemoteImageView) v.findViewById(R.id.iconPOI);
		            
		            name.setText(mPOI.name);
		            description.setText(mPOI.description);
		            author.setText(mPOI.author);
		            location.setText(mPOI.getRelativeLocation(true));
		            
		            // Without a thumbnail the placeholder drawable is shown; otherwise a fixed
		            // query string is appended to the thumbnail URL before it is loaded.
		            if (mPOI.thumbnailURL.length() > 0)
		            	image.setRemoteSource(mPOI.thumbnailURL + "?s=128&f=png&r=true");
		            else
		            	image.setImageResource(R.drawable.gui_2_5_1_icon_placeholder_000);
	            }
	        }
	        
	        return v;
		}
		
		@Override
		public boolean areAllItemsEnabled() 
		{
			return false;
		}
	
		@Override
		public boolean isEnabled(int position) 
		{
			return false;
		}
	}
	
}
