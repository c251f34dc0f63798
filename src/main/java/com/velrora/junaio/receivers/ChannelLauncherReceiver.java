/*
 * Starts SplashActivity when a broadcast with the SECRET_CODE action arrives; any other action is
 * only logged.
 */
package com.velrora.junaio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velrora.junaio.activities.SplashActivity;

public class ChannelLauncherReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i("junaio", "Secret code inserted");
		if ("android.provider.Telephony.SECRET_CODE".equals(intent.getAction())){

			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setClass(context, SplashActivity.class);
			// NEW_TASK is required because a receiver's context is not an Activity, so there is no
			// task to start into.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);  
		}

	}

}
