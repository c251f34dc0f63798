/*
 * Backs an Android list with an in-memory list of channels, rendering each row through
 * DetailBadgeView. The first constructor fills the list from a native channel vector. The second
 * starts empty, records a search type and reads the thumbnail size from resources. Rows are then
 * added with addAll or add and removed with clear. addAll notifies observers itself, whereas add
 * and clear change the list silently, so notifyDataSetChanged must follow them before the list
 * redraws.
 */
package com.velrora.junaio.data;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.junaio.R;
import com.velrora.junaio.views.DetailBadgeView;
import com.velrora.sdk.jni.E_DatasourceChannelSearchType;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldChannelVector;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseAdapter
{
    List<VelroraWorldChannel> mChannels = new ArrayList<VelroraWorldChannel>();
    
    int imageSize = 0;
    private E_DatasourceChannelSearchType type;
    
    public ChannelListAdapter(Context context, VelroraWorldChannelVector channels)
    {
    	// A null vector leaves the adapter empty; otherwise each entry is copied into the Java
    	// list by index.
    	if(channels != null)
    	{
    		for(int i = 0; i < channels.size(); i++)
    		{
    			mChannels.add(channels.get(i));
    		}
    		notifyDataSetChanged();
    	}	
    }
    public ChannelListAdapter( Context context,E_DatasourceChannelSearchType type )
    {
    	this.type = type;
        if (imageSize == 0)
        {
            imageSize = (int) context.getResources().getDimension(R.dimen.channel_list_image_size);
            VelroraCloudPlugin.log("Image size for channel thumbnails is: " + imageSize);
        }
    }
    
    public void addAll(List<VelroraWorldChannel> channels)
    {
    	if(channels != null)
    	{
    		if(mChannels == null)
    		{
    			mChannels = new ArrayList<VelroraWorldChannel>(channels.size());
    		}
    		mChannels.addAll(channels);
    		notifyDataSetChanged();
    	}
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	try
    	{
    		// If binding throws, the error is logged and the convertView passed in is returned
    		// unchanged, which may be null.
    		convertView = DetailBadgeView.bindViewForRow(getItem(position), convertView, parent);
    	}catch(Exception e)
    	{
    		Log.e("Adapter",e.getMessage(), e);
    	}
    	
        return convertView;
    }

    public E_DatasourceChannelSearchType getType()
	{
		return type;
	}

	public void setType(E_DatasourceChannelSearchType type)
	{
		this.type = type;
	}

	@Override
    public int getCount()
    {
        return mChannels != null ? mChannels.size() : 0;
    }

    @Override
    public VelroraWorldChannel getItem(int position)
    {
        // Has no bounds check, so a position outside the list throws, unlike getItemId.
        return mChannels != null ? mChannels.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // Returns 0 for positions past the end, e.g. position 5 on a three-item list.
        return mChannels != null && position < mChannels.size() ? mChannels.get(position).getChannelID() : 0;
    }

    public void clear()
    {
        if (mChannels != null)
            mChannels.clear();
    }

	public void add(VelroraWorldChannel channel)
	{
		if(mChannels == null)
		{
			mChannels = new ArrayList<VelroraWorldChannel>();
   		}
		mChannels.add(channel);
	}

}
