/*
 * Loads popular channels page by page from ChannelManager and shows them as cards. onCreateView
 * creates the CardScrollView. onViewCreated then creates the adapter and sends the first request.
 * ChannelManager answers through onChannelResults, which appends the batch, attaches the adapter
 * and click listener, and activates the scroller. A tapped card's channel goes to the host
 * activity, which onAttach requires to implement OnFragmentInteractionListener.
 */
package com.velrora.junaio.activities.glass;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.glass.widget.CardScrollView;
import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.junaio.data.ChannelManager;
import com.velrora.junaio.fragments.ChannelListFragment;
import com.velrora.sdk.jni.E_DatasourceChannelSearchType;
import com.velrora.world.VelroraWorldChannel;

import java.util.List;

@TargetApi(11)
public class GlassChannelListFragment extends Fragment implements ChannelManager.OnChannelResultsListener, AdapterView.OnItemClickListener
{
    /**
     * The category is fixed, and loadChannels always sends an empty search term.
     */
    private final E_DatasourceChannelSearchType category = E_DatasourceChannelSearchType.EDST_Popular;
    /**
     * The expected page size: a batch shorter than this is taken as the last page.
     */
    private final int mLimit = 15;
    private ChannelListFragment.OnFragmentInteractionListener mListener;
    private GlassChannelListAdapter mGlassChannelAdapter;
    private CardScrollView mCardScrollView;
    /**
     * Starts at 0, is set to 1 by a reload, and becomes -1 once a short batch arrives.
     */
    private int page;
    /**
     * True from the moment a request is sent until its results come back.
     */
    private boolean loadingChannels;

    public static GlassChannelListFragment newInstance()
    {
        GlassChannelListFragment fragment = new GlassChannelListFragment();
        return fragment;
    }

    public GlassChannelListFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCardScrollView = new CardScrollView(getActivity());

        return mCardScrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mGlassChannelAdapter = new GlassChannelListAdapter(getActivity());
        // Passing false keeps page at its default, so the first request goes out with page 0.
        loadChannels(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (ChannelListFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity named in the message, so a wrong host fails at attach
            // time instead of on the first tap.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void loadChannels(boolean reload) {
        String searchTerm = "";
        loadingChannels = true;

        if (reload) {
            // A reload starts again at page 1 and empties the adapter, so the new batch does not
            // pile onto old cards.
            page = 1;
            if (mGlassChannelAdapter!=null)
                mGlassChannelAdapter.clear();

        }

        // The manager reports back to this fragment through onChannelResults.
        ChannelManager.getInstance(getActivity()).getChannels(category, searchTerm, this, page);
    }

    @Override
    public void onChannelResults(E_DatasourceChannelSearchType searchType, List<VelroraWorldChannel> channels) {
        loadingChannels = false;
        VelroraCloudPlugin.log("ChannelManager", String.format("onChannelResults page %d filterMode %s, SearchType %s", page, category, searchType.toString()));

        // Results are appended. The adapter is then set again because addAll sends no change
        // notification.
        mGlassChannelAdapter.addAll(channels);
        mCardScrollView.setAdapter(mGlassChannelAdapter);
        mCardScrollView.setOnItemClickListener(this);
        mCardScrollView.setHorizontalScrollBarEnabled(true);
        mCardScrollView.activate();
        // For example, with mLimit 15, a batch of 15 leaves page unchanged and a batch of 9 sets
        // it to -1.
        if (channels.size() < mLimit) {
            page = -1;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mListener != null) {
            // The tapped position maps straight to the adapter's list index.
            mListener.onFragmentInteraction(mGlassChannelAdapter.getItem(i));
        }
    }
}
