/*
 * Shows the selected POI's detail fragment and turns the web-link buttons of its popup into menu
 * entries. onCreate puts GlassPOIDetailFragment in the root view. Both onCreateOptionsMenu and
 * onCreatePanelMenu build the menu through setupMenu, which reads the selected POI from the data
 * manager. Picking an entry sends that entry's PROCESSURL intent, which carries the url, as a
 * local broadcast. A card tap in the fragment calls onFragmentInteraction, which opens the menu.
 */
package com.velrora.junaio.activities.glass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.junaio.R;
import com.velrora.junaio.fragments.ChannelListFragment;
import com.velrora.sdk.VelroraDebug;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.sdk.jni.IVelroraSDKAndroid;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.sdk.jni.ObjectButton;
import com.velrora.sdk.jni.ObjectButtonVector;
import com.velrora.sdk.jni.ObjectPopup;

/**
 * Native libraries are loaded once, when the class loads. A failure here is only logged.
 */
public class GlassPOIDetailActivity extends FragmentActivity implements ChannelListFragment.OnFragmentInteractionListener {
    static {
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
     * replace() instead of add() means any fragment already in the root is swapped out.
     */
    Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        getWindow().requestFeature(11);

        setContentView(R.layout.poiactivity);

        mFragment = GlassPOIDetailFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.root, mFragment, "poi_detail_fragment").commit();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupMenu(menu);
        // Returns true so the menu is shown even when setupMenu added no entries.
        return true;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        setupMenu(menu);
        // Both menu paths share setupMenu, so the options menu and the panel menu list the same
        // entries.
        return true;
    }

    // One menu entry per web link button of the selected POI's popup
    private void setupMenu(Menu menu) {
        IARELObject mPOI = VelroraCloudPlugin.getDataManager().getSelectedPOI();
        ObjectPopup popup = mPOI.getObjectPopup();
        ObjectButtonVector buttons = popup.getButtons();
        // The button index becomes the menu item id. Ids therefore follow button positions: if
        // only buttons 0 and 2 are links, the ids are 0 and 2.
        int j = (int) buttons.size();
        for (int i = 0; i < j; i++) {
            ObjectButton button = buttons.get(i);
            // The check is on the "http" prefix, so "https" values pass too.
            if (button.getButtonValue().startsWith("http")) {
                // The action is the package name plus ".PROCESSURL", and the button's value goes
                // in the "url" extra.
                Intent intent = new Intent(getPackageName() + ".PROCESSURL");
                intent.putExtra("url", button.getButtonValue());
                menu.add(0, i, 0, button.getButtonName()).setIntent(intent);
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Intent intent = item.getIntent();
        // Each item added by setupMenu carries an intent, and LocalBroadcastManager delivers it
        // only within this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        return true;
    }

    @Override
    public void onFragmentInteraction(VelroraWorldChannel channel) {
        // The channel argument is not read; a tap just opens the link menu.
        openOptionsMenu();
    }
}
