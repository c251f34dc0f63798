package com.velrora.junaio;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

/**
 * Activity to show a full screen image from a URL or a resource.
 */
public class ImageViewActivity extends Activity implements View.OnTouchListener
{	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();		
		
		// Retrieve url from intent
		String url = getIntent().getStringExtra(JunaioManager.PACKAGE_NAME + "URL");
		
		// Load resource Id passed with the intent
		int resourceId = getIntent().getIntExtra(JunaioManager.PACKAGE_NAME + "RESOURCEID", -1);
		
		
		// Show loading message
		TextView text = new TextView(this);
		text.setText("Loading...");
		text.setGravity(Gravity.CENTER);
		// The loading text becomes the base content. The image view is layered over it with
		// addContentView, so the text stays visible until the image draws. Both are rebuilt on
		// every resume.
		setContentView(text, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	
		// Create remote image view with url
		RemoteImageView imageView = new RemoteImageView(this);
		addContentView(imageView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		imageView.setOnTouchListener(this);
		
		// new image load request
		if (url != null)
		{
			JunaioManager.log("Loading image: " + url);				
			imageView.setRemoteSource(url);
		}
		// Local image
		else if (resourceId > 0)
		{
			// Local resource images always force landscape.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			imageView.setImageResource(resourceId);
		}
		else
		{
			JunaioManager.log("ImageViewActivity started without setting a valid URL or resourceID");
			finish();
		}
	}
	
	@Override
    public void onConfigurationChanged(Configuration newconfig)
	{
        super.onConfigurationChanged(newconfig);
    }

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Touch finishes the activity
		finish();
		// Any touch event, including the first down, closes the screen, and the event is consumed.
		return true;
	}
}
