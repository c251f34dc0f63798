package com.velrora.junaio.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.data.VelroraCloudDataManager;
import com.velrora.junaio.R;
import com.velrora.junaio.data.ChannelListAdapter;
import com.velrora.junaio.data.ChannelManager;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.sdk.jni.E_DatasourceChannelSearchType;
import com.velrora.world.VelroraWorldChannel;

import java.util.List;

/**
 * This fragment is used to list the results of a channel search, either favorites, history, newest,
 * text search or most popular.
 * 
 */

public class ChannelListFragment extends ListFragment implements ChannelManager.OnChannelResultsListener
{
	private static final String	CATEGORY			= "category";
	private static final String	SEARCH_TERM			= "searchtext";
	private static final int	CAT_FAVORITES		= 0;
	private static final int	CAT_HISTORY			= 1;
	private static final int	CAT_NEWEST			= 2;
	private static final int	CAT_POPULAR			= 3;
	private static final int	CAT_TEXT			= 4;
	private ChannelListAdapter	mChannelAdapter;
	private OnFragmentInteractionListener mListener;
	List<VelroraWorldChannel> channels;
	private E_DatasourceChannelSearchType category;
	/**
	 * Page number of the next request, starting at 1; -1 marks that the last page has arrived, and
	 * the scroll listener then stops asking for more.
	 */
	int							page				= 1;
	boolean						loadingChannels		= false;
	private int mLimit = 15;  // Limit of how many channels are returned by the SDK;
	private String searchTerm;
	
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener()
	{
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// only load channels when the last item of the list is visible
			if (scrollState == SCROLL_STATE_IDLE && 
					getListView().getLastVisiblePosition() == getListView().getCount()-1)
			{
				// Stop loading channels if none are left
				if(!loadingChannels && page>-1)
				{
					// Display loading indicator
					if(getActivity() != null)
					{
						getActivity().setProgressBarIndeterminateVisibility(loadingChannels);
					}
					loadingChannels = true;
					page++;
					loadChannels(false);
				}
			}
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
		}
	};

	
	/**
	 * Returns a new instance of this fragment for the given section parameter.
	 * @param category filter mode: e.g. favorites, history, newest, popular or text search
	 * @return a new instance of the ChannelListFragment
	 */
	public static ChannelListFragment newInstance(E_DatasourceChannelSearchType category)
	{
		ChannelListFragment fragment = new ChannelListFragment();
		Bundle args = new Bundle();
		switch(category)
		{
			case EDST_Favorites:args.putInt(CATEGORY, CAT_FAVORITES);
								break;
			case EDST_History:args.putInt(CATEGORY, CAT_HISTORY);
								break;
			case EDST_Newest:args.putInt(CATEGORY, CAT_NEWEST);
								break;
			case EDST_Popular:args.putInt(CATEGORY, CAT_POPULAR);
								break;
			// Text search and any unlisted type share CAT_TEXT.
			case EDST_TextSearch:
			default: args.putInt(CATEGORY, CAT_TEXT);
		}
		fragment.setArguments(args);
		
		return fragment;
	}

	public static ChannelListFragment newInstance(String pText) {
		ChannelListFragment fragment = new ChannelListFragment();
		Bundle args = new Bundle();
		args.putInt(CATEGORY, CAT_TEXT);
		args.putString(SEARCH_TERM, pText);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Android recreates fragments through this public no-argument constructor; state travels in
	 * the arguments bundle instead.
	 */
	public ChannelListFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			// Get category
			int  int_category = getArguments().getInt(CATEGORY);
			switch(int_category)
			{
			case CAT_FAVORITES:category = E_DatasourceChannelSearchType.EDST_Favorites;
								break;
			case CAT_HISTORY:category = E_DatasourceChannelSearchType.EDST_History;
								break;
			case CAT_NEWEST:category = E_DatasourceChannelSearchType.EDST_Newest;
								break;
			case CAT_POPULAR:category = E_DatasourceChannelSearchType.EDST_Popular;
								 break;
			case CAT_TEXT:category = E_DatasourceChannelSearchType.EDST_TextSearch;
					searchTerm = getArguments().getString(SEARCH_TERM);
								break;
			// Bundle.getInt returns 0 for a missing key, so absent arguments select favorites.
			// Only an unknown nonzero value falls back to popular.
			default: category = E_DatasourceChannelSearchType.EDST_Popular;
			}

		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// retain the instance to keep the loaded channels
		setRetainInstance(true);
		View v = inflater.inflate(R.layout.channel_list, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The adapter needs the category, which onCreate has already set from the arguments.
		mChannelAdapter = new ChannelListAdapter(getActivity(),category);
		getListView().setAdapter(mChannelAdapter);
		getListView().setOnScrollListener(onScroll);
		loadChannels(false);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Get limit from configuration
		mLimit = getResources().getInteger(R.integer.channel_list_request_limit);
		try
		{
			mListener = (OnFragmentInteractionListener) activity;
		}
		catch (ClassCastException e)
		{
			// The containing activity must implement OnFragmentInteractionListener, or attaching
			// fails here with a clearer message.
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// mListener is null after onDetach, so a click arriving then is dropped.
		if (null != mListener)
		{
				// Notify the active callbacks interface (the activity, if the
				// fragment is attached to one) that an item has been selected.
				mListener.onFragmentInteraction(
					(VelroraWorldChannel) getListView().getItemAtPosition(position));
		}
	}

	/**
	 * This interface must be implemented by activities that contain this fragment to allow an
	 * interaction in this fragment to be communicated to the activity and potentially other
	 * fragments contained in that activity.
	 * <p/>
	 * See the Android Training lesson <a href= "http://developer.android.com/training/basics/fragments/communicating.html"
	 * >Communicating with Other Fragments</a> for more information.
	 */
	public interface OnFragmentInteractionListener
	{
		public void onFragmentInteraction(VelroraWorldChannel channel);
	}

	/**
	 * Start searching channels and add the channels to the list
	 * 
	 * @param reload restart at the first page and clear the list
	 */
	public void loadChannels(boolean reload)
	{

		if(getView() != null)
		{
			// Display loading indicator
			getView().findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
			// Hide the warning no channels
			getView().findViewById(R.id.txtNochannels).setVisibility(View.GONE);
		}
		if(category == null && getArguments() != null && getArguments().get(CATEGORY)!=null)
		{
			category = (E_DatasourceChannelSearchType) getArguments().get(CATEGORY);
		}
		String extra = "";
		try
		{
		// Any exception while building the extra argument is swallowed. The request still goes out
		// with whatever extra holds, an empty string by default.
		switch (category)
		{
			case EDST_Favorites:
				// Check if user is a guest user
				if (VelroraCloudDataManager.getDataManager().isGuestUser())
				{
					// Favorites are read locally only for guest users. The whole list comes back
					// each time, so the adapter is cleared rather than appended to.
					extra = JunaioManager.getChannelsFavs(getActivity().getApplicationContext());
					//reset channel list
					mChannelAdapter.clear();
				}
				break;
			case EDST_History:
				extra = JunaioManager.getChannelsHistory(getActivity().getApplicationContext());
				//reset channel list
				mChannelAdapter.clear();
				break;
			// There is no break here, so this case falls into the empty default.
			case EDST_TextSearch:
				
				// Get search term for text search
				extra = searchTerm;
				// Get search term of text search from previous activity 
				// in case the fragment was recreated
				if(extra == null) {
					// The key is the package name followed by ".CHANNELSEARCHTEXT", so the
					// starting activity must use the same key.
					extra = getActivity().getIntent().getStringExtra(
							getActivity().getPackageName() +".CHANNELSEARCHTEXT");
				}
			default:
				;
		}
		} catch (Exception e) {
			// Ignore errors and continue loading
		}
		//display loading indicator while fetching data
		
		loadingChannels = true;
		if(getActivity() != null)
		{
			getActivity().setProgressBarIndeterminateVisibility(loadingChannels);
		}
		
		if (reload)
		{
			// Restart at first page
			page = 1;
			if(mChannelAdapter != null)
			{
				mChannelAdapter.clear();
			}
		}
		// Remove scroll listener while loading
		if(getListView() != null)
		{
			// Detaching the listener keeps scrolling from starting a second request.
			// onChannelResults reattaches it, but only while the fragment is visible.
			getListView().setOnScrollListener(null);
		}
		// request channels
		ChannelManager.getInstance(getActivity()).getChannels(category, extra,this, page);
	}
	
	
	
	@Override
	public void onChannelResults(E_DatasourceChannelSearchType pFilterMode, List<VelroraWorldChannel> pChannels)
	{
		// Disable loading indicator
		loadingChannels = false;
		if(getActivity() != null)
		{
			getActivity().setProgressBarIndeterminateVisibility(loadingChannels);
		}

		VelroraCloudPlugin.log("ChannelManager",  String.format("onChannelResults page %d filterMode %s, SearchType %s", page, 	category, pFilterMode.toString()));
		// Results are appended to what is already listed; only a reload, or the favorites and
		// history cases, clear the adapter first.
		mChannelAdapter.addAll(pChannels);
		// A page shorter than the limit is taken as the last one. With a limit of 15, a page of 12
		// sets page to -1. A final page of exactly 15 costs one more request that returns nothing.
		if(pChannels.size() < mLimit)
		{
			page = -1;
		}
		
		// Listen to scroll to update list, only if fragment is active
		if(isVisible())
		{
			mChannelAdapter.notifyDataSetChanged();
			getListView().setOnScrollListener(onScroll);
			// Show "no channels" field if no channels are in the list
			if(getListView().getAdapter() == null || getListView().getAdapter().isEmpty())
			{
				// The empty view doubles as the loading indicator, so it is hidden before the "no
				// channels" text is shown.
				getView().findViewById(android.R.id.empty).setVisibility(View.GONE);
				// Show the warning no channels
				getView().findViewById(R.id.txtNochannels).setVisibility(View.VISIBLE);
			}
		}
		
	}
}
