/*
 * The subclass's two factory methods run in onCreate: first the POI manager callback, then the
 * plug-in manager, whose surface view becomes the whole content. Every lifecycle call is then
 * passed to the plug-in. onResume and onSaveInstanceState also switch the fragment-commit flag.
 * When the POI details return, the flags of both objects that mark the details as open are cleared
 * and the surface view resumes.
 */
package com.velrora.junaio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.util.TypedValue;
import android.view.MenuItem;

import com.velrora.cloud.plugin.view.ARVelroraCloudPluginManager;
import com.velrora.junaio.R;
import com.velrora.sdk.VelroraWorldPOIManagerCallback;

/**
 * The base of the AR view's activity: it makes the POI manager callback and the AR plug-in before the
 * subclass goes on, shows the plug-in's GL surface as its content, hands its lifecycle on to the
 * plug-in, takes the POI details' result back to the AR view, and opens its options menu as a pop-up.
 */
public abstract class JunaioBaseActivity extends ActionBarActivity
{
	/** The POI details screen's request. */
	protected static final int REQUEST_POI_DETAIL = 1002;

	/** Whether a fragment transaction can be committed: between resuming and saving the state. */
	protected boolean isSafeToCommitFragmentTransaction;

	private ARVelroraCloudPluginManager mPlugin;

	protected abstract VelroraWorldPOIManagerCallback getVelroraWorldPOIManagerCallback();

	protected abstract ARVelroraCloudPluginManager getARVelroraCloudPluginManagerInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The return value is ignored; the call is made so that the callback exists before the
		// plug-in manager is asked for.
		getVelroraWorldPOIManagerCallback();
		// mPlugin must be set here, because every later lifecycle method and openOptionsMenu uses
		// it.
		mPlugin = getARVelroraCloudPluginManagerInstance();
		setContentView(mPlugin.mVelroraSurfaceView);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Set after super.onResume; fragment transactions committed after onSaveInstanceState
		// would throw, hence the false in that method.
		isSafeToCommitFragmentTransaction = true;
		mPlugin.onResume();
	}

	@Override
	protected void onPause()
	{
		// The plug-in pauses before the activity does, the reverse of the order in onResume.
		mPlugin.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		isSafeToCommitFragmentTransaction = false;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy()
	{
		mPlugin.onDestroy();
		super.onDestroy();
	}

	/** The POI details closed: the AR view shows again. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_POI_DETAIL)
		{
			// The callback factory is called again here, so a subclass must return the same
			// callback it made in onCreate.
			getVelroraWorldPOIManagerCallback().mPOIDetailOpenedState = false;
			mPlugin.mPOIDetailOpenedState = false;
			// Only the surface view is resumed; the plug-in manager itself was not paused for the
			// details.
			mPlugin.mVelroraSurfaceView.onResume();
		}
	}

	/**
	 * Shows the menu that onCreateOptionsMenu builds, as a pop-up whose items go to
	 * onOptionsItemSelected: AppCompat's action bar opens no options menu of its own.
	 */
	@Override
	public void openOptionsMenu()
	{
		// The pop-up is anchored to the GL surface view, which fills the screen.
		PopupMenu popup = new PopupMenu(this, mPlugin.mVelroraSurfaceView);
		onCreateOptionsMenu(popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			public boolean onMenuItemClick(MenuItem item)
			{
				return onOptionsItemSelected(item);
			}
		});
		popup.show();
	}

	/** The action bar's height in pixels. */
	protected int getActionBarSize()
	{
		TypedValue value = new TypedValue();
		// Falls back to the live action bar's height, which is 0 before it is laid out, and to 0
		// when there is no action bar.
		if (getTheme().resolveAttribute(R.attr.actionBarSize, value, true))
			return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
		return getSupportActionBar() == null ? 0 : getSupportActionBar().getHeight();
	}
}
