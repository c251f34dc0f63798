/*
 * Shows details for the POI currently selected in the cloud plugin's data manager: it places a
 * POIDetailFragment in the root layout and uses that POI's title as the action bar title. If no
 * POI is selected, the activity finishes while it is being created. The action bar Up button
 * closes it with a cancelled result.
 */
package com.velrora.junaio.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.junaio.R;
import com.velrora.junaio.fragments.POIDetailFragment;
import com.velrora.sdk.VelroraDebug;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.sdk.jni.IVelroraSDKAndroid;

public class POIDetailActivity extends ActionBarActivity {

	Fragment mFragment;

	static {
        // Runs once when the class loads; a failure is only logged, not rethrown, so the class
        // still loads without the native libraries.
        try {
            IVelroraSDKAndroid.loadNativeLibs();
        } catch (Throwable e) {
            VelroraDebug.log(Log.ERROR, "Can't load native libraries");
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poiactivity);
		
		// Load the fragment
	    mFragment = POIDetailFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.root, mFragment, "poi_detail_fragment").commit();
        
        // Setup action bar
        setupActionBar();
	}
	
	/**
     * Setup and customize the action bar
     */
    protected void setupActionBar() {
    	IARELObject mPOI = VelroraCloudPlugin.getDataManager().getSelectedPOI();
    	
    	// With no selected POI the activity logs an error and finishes; the return skips the
    	// action bar calls that would use the null POI.
    	if (mPOI==null) {
    		VelroraCloudPlugin.log(Log.ERROR, "Selected POI is null!");
    		finish();
    		return;
    	}
    	
        ActionBar ab = getSupportActionBar();
        
        ab.setTitle(mPOI.getTitle());
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayUseLogoEnabled(false);
    }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// Allow Back navigation from the action bar Up button
			case android.R.id.home:
				// The home case does not return early, so after finish the item still goes to the
				// superclass handler.
				setResult(RESULT_CANCELED);
				finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
