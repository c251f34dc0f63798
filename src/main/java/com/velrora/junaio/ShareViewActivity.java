package com.velrora.junaio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Calendar;

/**
 * Screenshot
 */
public class ShareViewActivity extends Activity implements
		AdapterView.OnItemClickListener, MediaScannerConnectionClient
{
	private ListView mOperationsList; // list of share buttons
	private ButtonListAdapter mOperationsListAdapter; // list adapter for the share buttons

	private ImageView mImageScreenshot;
	private Bitmap mImage;

	// share operations
	private final static int SHARE_OPERATION_SAVE = 1;
	private final static int SHARE_OPERATION_FACEBOOK = 2;
	
	private MediaScannerConnection mMediaScanner;
	private String filepath;

	/**
	 * Called when activity is starting.
	 */
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		JunaioManager.log("ShareViewActivity.onCreate");

		// Start the application in portrait mode UNLESS we set the correct flag
		if (!JunaioManager.enableOrientationChange)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.shareviewscreen);

		mImageScreenshot = (ImageView) findViewById(R.id.imageScreenshot);

		// setup the list of actions that we can do with this screenshot
		mOperationsList = (ListView) findViewById(R.id.listShareOperations);
		mOperationsList.setOnItemClickListener(this);
		
		// connection used to register saved images with the media scanner
		mMediaScanner = new MediaScannerConnection(getApplicationContext(), this);
		filepath = null;
	}

	/**
	 * Called when the application configuration changed.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Called when the activity will start interacting with the user.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		try
		{
			// retrieve the filepath passed in the intent
			Intent intent = getIntent();
			// This local shadows the field. The field holds only the saved copy's path for the
			// media scanner.
			String filepath = intent.getStringExtra(JunaioManager.PACKAGE_NAME + "FILEPATH");

			// display the image decoded from filepath
			mImage = BitmapFactory.decodeFile(filepath);
			mImageScreenshot.setImageBitmap(mImage);
		}
		catch (Exception e)
		{
			// On failure, the operations list is still loaded below.
			JunaioManager.log(Log.ERROR, "ShareViewActivity.onCreate: " + e.getMessage());
		}

		// A new adapter is built on each resume, so the save item appears only once.
		loadOperations();
	}
	
	/**
	 * Called when the activity shutting down
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// disconnect the MediaScannerConnection
		mMediaScanner.disconnect();
		
		// clear the bitmap
		if (mImage != null)
		{
			// This runs after super.onDestroy, when the ImageView no longer needs to draw the
			// bitmap.
			mImage.recycle();
		}
		mImage = null;
	}

	/**
	 * Handles button clicks.
	 * 
	 * @param target
	 *            Button that was clicked.
	 */
	public void onButtonClickHandler(View target)
	{
		if (target.getId() == R.id.buttonBack)
		{
			finish();
		}
	}

	/**
	 * Loads the share operations into the list.
	 */
	private void loadOperations()
	{
		// initialize the list adapter
		mOperationsListAdapter = new ButtonListAdapter(this, R.id.textbutton);

		// add first button (save)
		ButtonItem save = new ButtonItem(getResources().getString(R.string.saveScreenshot));
		save.id = SHARE_OPERATION_SAVE;
		save.iconResId = R.drawable.button_save;
		mOperationsListAdapter.add(save);
		
		mOperationsList.setAdapter(mOperationsListAdapter);
	}

	/**
	 * Handles clicks on the list items
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// The switch uses ButtonItem.id, not the row id passed to this method.
		ButtonListAdapter info = (ButtonListAdapter) ((ListView) adapterView).getAdapter();
		ButtonItem item = info.getItem(position);

		switch (item.id)
		{
			// save
			case SHARE_OPERATION_SAVE:
				saveScreenshot();
				break;
				
			// sharing with facebook
			case SHARE_OPERATION_FACEBOOK:
				break;
		}
	}

	/**
	 * Saves screenshot
	 */
	private void saveScreenshot()
	{
		try
		{
			// compose filename
			Calendar calendar = Calendar.getInstance();

			// Calendar months start at 0, hence the +1. Hour, minute and second are joined without
			// separators, two digits each, so 9:05:07 gives "090507".
			String date = "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DATE) + "-" + String.format("%02d%02d%02d", calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

			String filename = "junaio-" + date;
			filename += ".jpg";

			String dcim = JunaioUtils.getDCIMPath();

			if (JunaioUtils.writeToFile(mImage, Bitmap.CompressFormat.JPEG, 100, dcim, filename, false))
			{
				JunaioUtils.showToast(this, "Image saved: " + filename);
				// This must be set before connect(), because onMediaScannerConnected reads it.
				this.filepath = dcim+"/"+filename;
				// Scanning is asynchronous. connect leads to onMediaScannerConnected, which calls
				// scanFile, and onScanCompleted then disconnects.
				mMediaScanner.connect();
			}
		}
		catch (Exception e)
		{
			JunaioManager.log("ShareViewActivity.saveScreenshot: " + e.getMessage());
			JunaioUtils.showToast(this, "Unable to save the image");
		}
	}

	@Override
	public void onMediaScannerConnected() 
	{
		JunaioManager.log("MediaScanner.onMediaScannerConnected: scanning ");
		mMediaScanner.scanFile(filepath, null);
	}
	
	@Override
	public void onScanCompleted(String path, Uri uri) 
	{
		JunaioManager.log("MediaScanner.onScanCompleted: "+path);
		mMediaScanner.disconnect();
	}
}
