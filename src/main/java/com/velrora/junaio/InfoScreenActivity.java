/*
 * Shows an information popup whose label shows the installed package's version name. Its button
 * handler either closes the popup or opens a mailto view whose subject carries the OS release,
 * device model and app version code.
 */
package com.velrora.junaio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Popup window to show app information
 *
 */
public class InfoScreenActivity extends Activity
{
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.infoscreen);
		
		// Set version number in textVersion label
		TextView textVersion = (TextView)findViewById(R.id.textVersion);
        
        // Any exception from the package lookup leaves the label reading "Unknown Version" instead
        // of ending onCreate.
        try
        {
            PackageManager manager = getPackageManager();
    		PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
    		textVersion.setText("Version " + info.versionName);
                
        } catch (Exception e)
        {
            textVersion.setText("Unknown Version");
        } 
    }
	
	/**
	 * Info screen button click Handler
	 * @param v clicked view
	 */
	public void onButtonClickHandler(View v)
	{
		switch(v.getId())
		{
			/*
			 * Close popup window
			 */
			case R.id.buttonClose:
				finish();
				break;
				
			case R.id.buttonFeedback:
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@arviewer.example"));
				// The subject has the form "Android <release>, <model>, <version code>".
				String version = "Android " + android.os.Build.VERSION.RELEASE + "," + " " + android.os.Build.MODEL + "," + " " + JunaioUtils.getVersionCode(this);
				i.putExtra(Intent.EXTRA_SUBJECT, version);
				startActivity(i);				
				break;
		}		
	}
}
