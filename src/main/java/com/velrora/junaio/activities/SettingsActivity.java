/*
 * Shows the preference screen from the settings XML and reacts to edits while the screen is
 * visible. The change listener is registered in onResume and removed in onPause, and onPause also
 * passes the saved values to JunaioManager.updateSettings. Editing either override coordinate
 * refreshes the summaries of both coordinates, and the scan mode toggle enables or disables the
 * StartScanActivity component.
 */
package com.velrora.junaio.activities;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.velrora.junaio.R;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.junaio.utils.JunaioDebug;

public class SettingsActivity extends PreferenceActivity  implements SharedPreferences.OnSharedPreferenceChangeListener
{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onContentChanged () {
		super.onContentChanged();
		JunaioDebug.Log.v("SettingsActivity.onContentChanged");
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		// Matches the registration in onResume, so the listener does not stay attached after the
		// activity leaves the screen.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		JunaioDebug.Log.v("SettingsActivity.onPause");
		
		JunaioManager.updateSettings(getApplicationContext());
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		
		// A change to either coordinate key updates both summaries, and each summary shows a fixed
		// default string when no value has been saved.
		if (key.equals("junaio.overrideLongitude")|| key.equals("junaio.overrideLatitude")){
			Preference preference = findPreference("junaio.overrideLatitude");
			preference.setSummary(sharedPreferences.getString("junaio.overrideLatitude", "48.160797"));
			
			preference = findPreference("junaio.overrideLongitude");
			preference.setSummary(sharedPreferences.getString("junaio.overrideLongitude", "11.551244"));
		}
		
		if (key.equals("junaio.enabledScanModeIcon")){
			boolean scannerIconEnabled = sharedPreferences.getBoolean("junaio.enabledScanModeIcon", false);
			
			// The component name is built from the package name, so StartScanActivity is looked up
			// in the top-level package; DONT_KILL_APP keeps the running process alive when the
			// component state changes.
			if (scannerIconEnabled){
				getPackageManager().setComponentEnabledSetting(
					new ComponentName(this, getPackageName()+".StartScanActivity"),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			}
			else {
				getPackageManager().setComponentEnabledSetting(
						new ComponentName(this, getPackageName()+".StartScanActivity"),
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
			}
		}
		
	}
	
}
