/*
 * Feeds a list of channels to a card scroller, one DetailBadgeView card per channel. The list is
 * filled from a channel vector in the constructor, or later through add and addAll, and clear
 * empties it. getItem, getItemId and getPosition read that same list by index or by element. The
 * search type is only stored and returned.
 */
package com.velrora.junaio.activities.glass;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.glass.widget.CardScrollAdapter;
import com.velrora.junaio.views.DetailBadgeView;
import com.velrora.sdk.jni.E_DatasourceChannelSearchType;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldChannelVector;

import java.util.ArrayList;
import java.util.List;

public class GlassChannelListAdapter extends CardScrollAdapter {
    /**
     * Both constructors set this list, yet each accessor still checks for null, and add and addAll
     * create it again if it is null.
     */
    List<VelroraWorldChannel> mChannels;
    Context mContext;
    int imageSize = 0;
    private E_DatasourceChannelSearchType type = E_DatasourceChannelSearchType.EDST_Popular;

    public GlassChannelListAdapter( Context context) {
        mContext = context;
        mChannels = new ArrayList<VelroraWorldChannel>();
    }

    public GlassChannelListAdapter(Context context, VelroraWorldChannelVector channels) {
        mContext = context;
        mChannels = new ArrayList<VelroraWorldChannel>();
        if (channels!=null) {
            // Copies each element by index into a Java list that the adapter owns.
            for (int i=0; i<channels.size(); i++) {
                mChannels.add(channels.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sends no change notification; the list fragment sets the adapter on its view again after
     * each batch.
     */
    public void addAll(List<VelroraWorldChannel> channels) {
        if (channels!=null) {
            if (mChannels==null)
                mChannels = new ArrayList<VelroraWorldChannel>(channels.size());
            mChannels.addAll(channels);
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A fresh badge is built on every call and convertView is not reused.
        DetailBadgeView channelView = new DetailBadgeView(mContext);
        try {
            VelroraWorldChannel channel = getItem(i);
            channelView.bindView(channel);
        } catch (Exception e) {
            Log.e("Adapter", e.getMessage(), e);
        }
        return channelView;
    }

    public E_DatasourceChannelSearchType getType() {
        return type;
    }

    public void setType(E_DatasourceChannelSearchType type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return mChannels!=null ? mChannels.size() : 0;
    }

    @Override
    public VelroraWorldChannel getItem(int i) {
        // No bounds check: an index out of range throws, and getView catches that.
        return mChannels!=null ? mChannels.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The channel id serves as the item id, and 0 is returned when there is no list or the
        // index is past the end.
        return mChannels!=null && i<mChannels.size() ? mChannels.get(i).getChannelID() : 0;
    }

    public void clear() {
        if (mChannels!=null)
            mChannels.clear();
    }

    public void add(VelroraWorldChannel velroraWorldChannel) {
        if (mChannels==null)
            mChannels = new ArrayList<VelroraWorldChannel>();
        mChannels.add(velroraWorldChannel);
    }

    @Override
    public int getPosition(Object o) {
        // Uses the list's equals-based lookup and returns -1 when the object is absent.
        return mChannels.indexOf(o);
    }

    @Override
    public int getViewTypeCount() {
        // All cards are the same badge view, so there is one view type, numbered 0.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
