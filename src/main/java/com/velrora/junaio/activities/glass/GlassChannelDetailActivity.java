/*
 * Hosts a channel-detail fragment in an action-bar activity and offers a share action for that
 * channel. onCreate adds the fragment, and onCreateOptionsMenu later asks it for its channel id to
 * build the share intent. The share provider is set up only when that id is not -1. The Up/home
 * button ends the activity with RESULT_CANCELED.
 */
package com.velrora.junaio.activities.glass;

import android.support.v7.app.ActionBarActivity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.velrora.junaio.R;
import com.velrora.junaio.fragments.ChannelDetailFragment;
import com.velrora.junaio.fragments.glass.GlassChannelDetailFragment;
import com.velrora.sdk.VelroraDebug;
import com.velrora.sdk.jni.IVelroraSDKAndroid;

public class GlassChannelDetailActivity extends ActionBarActivity
{
    /**
     * Native libraries are loaded once, when the class loads, before any SDK call. A failure
     * here is only logged, and the activity still starts.
     */
    static
    {
        try
        {
            IVelroraSDKAndroid.loadNativeLibs();
        }
        catch (Throwable e)
        {
            VelroraDebug.log(Log.ERROR, "Can't load native libraries");
        }
    }
    /**
     * Set in onCreate and read by onCreateOptionsMenu, so the menu relies on onCreate having run
     * first.
     */
    private GlassChannelDetailFragment mFragment;
    private ShareActionProvider mShareActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channeldetailfragmentactivity);

        mFragment = GlassChannelDetailFragment.newInstance(false);
        FragmentManager fm = getFragmentManager();
        // The tag "CHANNELDETAIL" lets the fragment be looked up later through the
        // FragmentManager.
        fm.beginTransaction().add(R.id.root, mFragment, "CHANNELDETAIL").commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.actionbar_channeldetail, menu);

        MenuItem item = menu.findItem(R.id.action_share);
        // -1 means no channel, so no share intent is set and mShareActionProvider stays null.
        if (mFragment.getChannelId() != -1)
        {
            mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
            // The share intent comes from ChannelDetailFragment's shared helper, keyed by the
            // fragment's channel id.
            mShareActionProvider.setShareIntent(ChannelDetailFragment.getDefaultIntent(this, mFragment.getChannelId()));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up counts as a cancel for any caller waiting on a result, and the item still
                // goes on to the superclass.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
