/*
 * Has no screen of its own: it forwards to the splash screen with START_SCAN_MODE set to true and
 * finishes at once, so back never returns here.
 */
package com.velrora.junaio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrora.junaio.activities.SplashActivity;

/**
 * The launcher entry that starts in scan mode, enabled in the settings: it starts the splash screen in
 * scan mode.
 */
public class StartScanActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, SplashActivity.class).putExtra("START_SCAN_MODE", true));
		finish();
	}
}
