/*
 * Runs once at process start, before any activity, and fills two static flags that other code
 * reads: whether Google Play services report SUCCESS, and whether this build is debuggable.
 */
package com.velrora.junaio;

import android.app.Application;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * The application: it finds out whether Google Play services, and with them the map, are available,
 * and whether this is a debuggable build.
 */
public class JunaioApp extends Application
{
	public static boolean googlePlayServicesEnabled;

	@Override
	public void onCreate()
	{
		super.onCreate();
		googlePlayServicesEnabled = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
		com.velrora.junaio.data.JunaioManager.isDebuggable = JunaioUtils.isDebuggable(this);
	}
}
