package com.velrora.junaio.fragments.glass;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.glass.widget.CardScrollAdapter;
import com.google.android.glass.widget.CardScrollView;
import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.data.VelroraCloudDataManager;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.cloud.plugin.view.CollapsibleTextView;
import com.velrora.junaio.R;
import com.velrora.junaio.data.AnalyticsManager2;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.junaio.interfaces.ChannelDetailInterface;
import com.velrora.junaio.utils.JunaioDebug;
import com.velrora.junaio.views.DetailBadgeView;
import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestChannelsManageGet;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This is a generic Popup Fragment that shows the channel details. You can
 * either create a Fragment using this class and display it manually yourself,
 * or use {@link #newInstance(boolean)} with <code>true</code> to show this
 * Fragment in a dialog
 * 
 */
@SuppressWarnings("deprecation")
@TargetApi(11)
public class GlassChannelDetailFragment extends DialogFragment implements VelroraCloudDataManager.Callback, ChannelDetailInterface
{
	private static final String ARG_SHOW_AS_DIALOG = "ChannelDetailFragment.ARG_SHOW_AS_DIALOG";
	private DetailBadgeView channelDetail;
	private CollapsibleTextView textdescription;
	
	private CardScrollView mCardScrollView;
	private List<View> mCards;
    private VelroraWorldChannel mChannel;
    
    /**
	 * Create a fragment that behaves like an Activity. Using this
	 * function is equivalent to calling <code>newInstance(false)</code>.
	 * 
	 * @see #newInstance(boolean)
	 */
	public static GlassChannelDetailFragment newInstance()
	{
		return newInstance(false);
	}
	
	/**
	 * 
	 * @param showAsDialog
	 *            If set to <code>true</code>, this Fragment will be modal and
	 *            have a frame around it. You can use
	 *            {@link Fragment#show(FragmentManager, String)} to show this
	 *            dialog even outside of an Activity's onCreate. If set to
	 *            <code>false</code>, this Fragment will behave as usual and
	 *            take the entire space in the view in which it is attached to.
	 */
	public static GlassChannelDetailFragment newInstance(boolean showAsDialog)
	{
		GlassChannelDetailFragment fragment = new GlassChannelDetailFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_SHOW_AS_DIALOG, showAsDialog);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle arguments = getArguments();
		if (arguments != null)
		{
			// Missing arguments mean no dialog. With arguments present but no flag, the default is
			// a dialog. newInstance always sets the flag.
			setShowsDialog(arguments.getBoolean(ARG_SHOW_AS_DIALOG, true));
		}
		else
		{
			setShowsDialog(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final Context context = getActivity();
		channelDetail = new DetailBadgeView(getActivity());
		
		textdescription = new CollapsibleTextView(getActivity());

		// The dimension is in pixels and is truncated to int for the padding on all four sides.
		int margin = (int) getResources().getDimension(R.dimen.glass_card_margin);
		textdescription.setPadding(margin, margin, margin, margin);
		textdescription.setMaxLines(7);
		textdescription.setEllipsize(TextUtils.TruncateAt.END);
		
		// Keep this order: getView returns the badge for position 0 and the description for any
		// other position.
		mCards = new ArrayList<>(2);
		mCards.add(channelDetail);
		mCards.add(textdescription);
		
		mCardScrollView = new CardScrollView(context);
		DetailsCardScrollAdapter adapter = new DetailsCardScrollAdapter();
		mCardScrollView.setAdapter(adapter);
		// The scroll view is activated here because nothing else in this class does it.
		mCardScrollView.activate();
		return mCardScrollView;
	}

	@TargetApi(14)
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// A channel already loaded through onRequestCompleted is kept; the selected channel is
		// only the fallback.
		if(mChannel == null)
		{
			mChannel = JunaioManager.getSelectedChannel();
		}
		if (mChannel == null)
		{
			// Without a channel we cannot show the Details, so kill ourself
			getActivity().finish();
		}
		else
		{
		    // The page view is tracked only when a channel is available to show.
		    AnalyticsManager2.getAnalyticsManager(getActivity()).trackPageView("ChannelDetail");
		    loadChannelDetails();
		}
	}

	
	@Override
	public void onResume()
	{
		super.onResume();
		// Callbacks go to this fragment only between onResume and onPause.
		VelroraCloudPlugin.getDataManager().registerCallback(this);
	}

	
	@Override
	public void onPause()
	{
		super.onPause();
		// Passing null replaces this fragment as the callback, so request results arriving while
		// paused are not delivered here.
		VelroraCloudPlugin.getDataManager().registerCallback(null);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		JunaioDebug.Log.d("ChannelDetailFragment.onDestroy()");
	}

	public static Intent getDefaultIntent(Context context, int channelID)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The channel ID fills the format placeholder of the share URL string.
		String url = String.format(context.getString(R.string.URL_SHARE_OPENGRAPH), channelID);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.CATEGORY_RECOMMENDED) + " #junaio");
		intent.setType("text/plain");
		return intent;
	}

	@Override
	public int getChannelId()
	{
		// The long channel ID is narrowed to int, and -1 means no channel yet.
		return mChannel != null ? (int) mChannel.getChannelID() : -1;
	}

	@TargetApi(13)
	private void loadChannelDetails()
	{
		// A detached fragment skips binding and requesting.
		if (isDetached())
		{
			// Fragment is detached, don't waste resources to reload anything
			return;
		}

		if (mChannel == null)
		{
			// The extra key is the package name plus ".CHANNELID". The default -1 and any negative
			// ID send no request.
			int channelID = getActivity().getIntent().getIntExtra(getActivity().getPackageName() + ".CHANNELID", -1);
			if (channelID >= 0)
			{
				VelroraWorldRequestChannelsManageGet channelsGetRequest = new VelroraWorldRequestChannelsManageGet();
				channelsGetRequest.setChannelID(channelID);
				// The result arrives in onRequestCompleted, which calls this method again through
				// onChannelRequestSuccess.
				VelroraCloudPlugin.getDataManager().addRequest(channelsGetRequest);
			}
		}
		else
		{
			channelDetail.bindView(mChannel);
			textdescription.setText(mChannel.getDescription());
			// The cards are reused views, so the adapter is told to refresh after rebinding.
			mCardScrollView.getAdapter().notifyDataSetChanged();
			mCardScrollView.setHorizontalScrollBarEnabled(true);
		}
	}

		@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Adds no menu items.
		return;
	}

	/**
	 * Error callback when a request completed with an error
	 */
	private void onRequestError(int error)
	{
		JunaioDebug.Log.e("Request completed with error: " + error);
		VelroraCloudUtils.showToast(getActivity(), VelroraCloudPlugin.getDataManager().getLastNetworkErrorMessage(getActivity().getApplicationContext()));
	}

	@Override
	public void onRequestStarted()
	{
	}

	@Override
	public void onRequestCompleted(VelroraWorldRequest request, int error)
	{
		try
		{
			// Only successful CHANNELS_MANAGE_GET requests are used; other successful commands are
			// ignored.
			if (error == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue())
			{
				switch (request.getCommand())
				{
				case AS_VelroraWorldRequestType_CHANNELS_MANAGE_GET:
					onChannelRequestSuccess((VelroraWorldRequestChannelsManageGet)request);
					break;

				default:
					break;
				}
			}
			else
			{
				onRequestError(error);
			}
		}
		catch (ClassCastException e)
		{
			VelroraCloudPlugin.log(android.util.Log.ERROR, "Request can't be casted", e);
		}
		catch (NullPointerException e)
		{
			// Type is not found in switch statement, ignore it and delete the request
		}
		finally
		{
			// Every completed request is deleted here, whatever the outcome or exception. It must
			// not be used after this callback returns.
			request.delete();
		}
	}
	
	private void onChannelRequestSuccess(VelroraWorldRequestChannelsManageGet channelsGetRequest)
	{
		// The result replaces any current channel before the cards are rebound.
		mChannel = channelsGetRequest.getResult();
		loadChannelDetails();
	}
	
	@Override
	public void onRequestCancelled(VelroraWorldRequest request)
	{
		// Delete the request here to free the memory allocated
		if (request != null)
		{
			request.delete();
		}
		
		JunaioDebug.Log.d("Request cancelled");
	}


    /**
     * Serves the two views in mCards as cards, one per position.
     */
    private class DetailsCardScrollAdapter extends CardScrollAdapter
    {
        @Override
        public int getPosition(Object item)
        {
            return mCards.indexOf(item);
        }

        @Override
        public int getCount()
        {
            return mCards.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mCards.get(position);
        }

        @Override
        public int getViewTypeCount()
        {
            return 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if(position == 0)
                return channelDetail;
            else
                return textdescription;
        }
    }

}
