/*
 * The only fragment, added on first creation, is a MapListFragment. Its picks select the POI in
 * the cloud plug-in's data manager before this screen ends, so the caller reads the selection and
 * not the result data.
 */
package com.velrora.junaio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.junaio.R;
import com.velrora.junaio.fragments.MapListFragment;
import com.velrora.sdk.jni.IARELObject;

/**
 * The map and list of the AR view's POIs as a screen of its own, for devices whose GL cannot show them
 * over the AR view. A picked POI is selected and returns 100; closing returns 200 with the menu_id of
 * what closed it.
 */
public class MapListActivity extends FragmentActivity implements MapListFragment.OnMapListInteraction
{
	public static final int RESULT_POI_PICKED = 100;
	public static final int RESULT_CLOSED = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maplistactivity);
		// After a recreation the fragment manager restores the fragment, so it is added only once.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.root, MapListFragment.newInstance(0, 0), "map").commit();
	}

	@Override
	public void onMapListObjectPicked(IARELObject poi)
	{
		VelroraCloudPlugin.getDataManager().selectPOI(poi);
		setResult(RESULT_POI_PICKED);
		finish();
	}

	/**
	 * This screen does nothing for interactions with the map or for map requests.
	 */
	@Override
	public void onMapFragmentInteraction()
	{
	}

	@Override
	public void onMapRequest(boolean searching)
	{
	}

	@Override
	public void onBackPressed()
	{
		// The menu_id extra carries android.R.id.home, so the caller can treat back like pressing
		// the up button.
		setResult(RESULT_CLOSED, new Intent().putExtra("menu_id", android.R.id.home));
		finish();
	}
}
