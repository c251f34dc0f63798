/*
 * Shows the channel list and stores the picked channel as the app-wide selection in JunaioManager.
 * On first creation, onCreate adds a GlassChannelListFragment, and that fragment calls
 * onFragmentInteraction when a card is tapped. The callback compares the tapped channel with the
 * current selection by channel ID and stores it only when it differs. It then finishes with a
 * slide transition.
 */
package com.velrora.junaio.activities.glass;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.velrora.junaio.R;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.junaio.fragments.ChannelListFragment;
import com.velrora.sdk.VelroraDebug;
import com.velrora.sdk.jni.IVelroraSDKAndroid;
import com.velrora.world.VelroraWorldChannel;

/**
 * The list fragment casts its host to this listener in onAttach and throws if the cast fails, so
 * this interface is required.
 */
public class GlassChannelListActivity extends Activity implements ChannelListFragment.OnFragmentInteractionListener
{
    /**
     * Native libraries are loaded once, when the class loads. A failure here is only logged.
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
    @Override
    @TargetApi(11)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glass_channel_list);

        // a recreated activity gets its list fragment back from the saved state
        if (savedInstanceState == null)
        {
            GlassChannelListFragment channelListFragment = GlassChannelListFragment.newInstance();
            getFragmentManager().beginTransaction()
                .add(R.id.root, channelListFragment, "channel_list_fragment")
                .commit();
        }
    }

    @Override
    public void onFragmentInteraction(VelroraWorldChannel item)
    {
        // If the ids match, RESULT_CANCELED is set and the selection is left alone. For example,
        // with 42 selected, tapping 42 cancels and tapping 7 stores 7 with RESULT_OK.
        if (JunaioManager.getSelectedChannel() != null)
        {
            if (JunaioManager.getSelectedChannel().getChannelID()==item.getChannelID())
                setResult(RESULT_CANCELED);
            else
            {
                JunaioManager.setSelectedChannel(item);
                setResult(RESULT_OK);
            }
        }
        else
        {
            // With nothing selected yet, any tap counts as a change.
            JunaioManager.setSelectedChannel(item);
            setResult(RESULT_OK);
        }
        finish();
        // Runs right after finish() so the slide animation applies to this exit.
        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }
}
