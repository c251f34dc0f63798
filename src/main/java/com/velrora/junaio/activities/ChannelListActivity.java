/*
 * Every button and the search field replace the single fragment under the root view with a new
 * ChannelListFragment for its list type or search text. When a channel is picked, the fragment
 * calls onFragmentInteraction. That method compares the channel with JunaioManager's selected
 * channel, changes the selection only for a different channel, and ends the activity with a result
 * that tells the caller whether to reload.
 */
package com.velrora.junaio.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velrora.junaio.R;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.junaio.fragments.ChannelListFragment;
import com.velrora.sdk.jni.E_DatasourceChannelSearchType;
import com.velrora.world.VelroraWorldChannel;

/**
 * The channel lists of the AR view: favourites, history, newest, popular and a text search, each in a
 * ChannelListFragment. A channel picked other than the current one is selected and returned with
 * RESULT_OK; the current one returns RESULT_CANCELED.
 */
public class ChannelListActivity extends ActionBarActivity implements ChannelListFragment.OnFragmentInteractionListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before the content is set, so this call comes before
		// super.onCreate and setContentView.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_list_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViewById(R.id.buttonFavorites).setOnClickListener(listButton(E_DatasourceChannelSearchType.EDST_Favorites));
		findViewById(R.id.buttonHistory).setOnClickListener(listButton(E_DatasourceChannelSearchType.EDST_History));
		findViewById(R.id.buttonNewest).setOnClickListener(listButton(E_DatasourceChannelSearchType.EDST_Newest));
		findViewById(R.id.buttonPopular).setOnClickListener(listButton(E_DatasourceChannelSearchType.EDST_Popular));
		((EditText) findViewById(R.id.textChannelsSearch)).setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
			{
				// Other editor actions return false, so the field handles them as usual.
				if (actionId != EditorInfo.IME_ACTION_SEARCH)
					return false;
				// The fragment reads the text from the intent when it is made again.
				String text = view.getText().toString();
				getIntent().putExtra(getPackageName() + ".CHANNELSEARCHTEXT", text);
				show(ChannelListFragment.newInstance(text));
				return true;
			}
		});

		// Only the first creation shows the popular list. After a recreation the fragment manager
		// restores whichever list was last shown.
		if (savedInstanceState == null)
			show(ChannelListFragment.newInstance(E_DatasourceChannelSearchType.EDST_Popular));
	}

	private View.OnClickListener listButton(final E_DatasourceChannelSearchType type)
	{
		return new View.OnClickListener()
		{
			public void onClick(View v)
			{
				show(ChannelListFragment.newInstance(type));
			}
		};
	}

	private void show(Fragment list)
	{
		// replace, and not add, keeps at most one list under the root view, all under the same
		// tag.
		getSupportFragmentManager().beginTransaction().replace(R.id.root, list, "channel_list_fragment").commit();
	}

	@Override
	public void onFragmentInteraction(VelroraWorldChannel channel)
	{
		VelroraWorldChannel current = JunaioManager.getSelectedChannel();
		// Channels are compared by id, since the picked object and the selected one can be
		// different instances.
		if (current != null && current.getChannelID() == channel.getChannelID())
		{
			// Picking the channel already selected leaves the selection as it is and reports no
			// change.
			setResult(RESULT_CANCELED);
		}
		else
		{
			JunaioManager.setSelectedChannel(channel);
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
