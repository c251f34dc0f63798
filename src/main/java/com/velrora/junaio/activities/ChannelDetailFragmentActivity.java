/*
 * Hosts one ChannelDetailFragment under the tag CHANNELDETAIL and builds the share action from the
 * channel id that fragment reports. The options menu depends on mFragment, which onCreate always
 * sets first.
 */
package com.velrora.junaio.activities;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;

import com.velrora.junaio.R;
import com.velrora.junaio.fragments.ChannelDetailFragment;

/**
 * The details of the selected channel (or of the channel of the intent's CHANNELID), in a
 * ChannelDetailFragment on the whole screen, with a share action.
 */
public class ChannelDetailFragmentActivity extends ActionBarActivity
{
	private ChannelDetailFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channeldetailfragmentactivity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// After a recreation the fragment manager has already restored the fragment, so looking it
		// up by tag avoids adding a second copy.
		mFragment = (ChannelDetailFragment) getSupportFragmentManager().findFragmentByTag("CHANNELDETAIL");
		if (mFragment == null)
		{
			mFragment = ChannelDetailFragment.newInstance(false);
			getSupportFragmentManager().beginTransaction().add(R.id.root, mFragment, "CHANNELDETAIL").commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.actionbar_channeldetail, menu);
		// An id of -1 means the fragment has no channel. The share item then gets no intent and
		// shares nothing.
		if (mFragment.getChannelId() != -1)
		{
			ShareActionProvider share = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_share));
			share.setShareIntent(ChannelDetailFragment.getDefaultIntent(this, mFragment.getChannelId()));
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// Going up ends the screen as cancelled, the same result a caller sees when back is
			// pressed.
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
