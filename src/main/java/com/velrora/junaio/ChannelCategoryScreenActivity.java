/*
 * Lists the channels of one category, whose id and name come from the launching intent, and
 * fetches them a page at a time through JunaioManager.dataManager. onResume registers this screen
 * as the data manager's callback and calls loadChannels while the list is empty. loadChannels
 * builds one channel search request from the category, the search text or the stored history, plus
 * page, limit, location and sorting. The data manager then calls onRequestStarted,
 * onRequestCompleted or onRequestCancelled, and successful searches are appended to
 * ChannelListAdapter. mPage and the progress bar's visibility are shared paging state: onScroll
 * asks for the next page only while mPage is positive and the bar is hidden.
 */
package com.velrora.junaio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.AS_VelroraWorldRequestCommand;
import com.velrora.world.IntVector;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldChannelCategory;
import com.velrora.world.VelroraWorldChannelSorting;
import com.velrora.world.VelroraWorldChannelVector;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestChannelsSearch;

import java.util.StringTokenizer;

public class ChannelCategoryScreenActivity extends Activity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, JunaioDataManager.Callback
{

    /**
     * Sent with every request: relevance at start and after the popular button, newest after the
     * newest button.
     */
    private VelroraWorldChannelSorting mChannelSorting;
    private VelroraWorldChannelCategory mChannelCategory;
    /**
     * Page number put into the next request, starting at 1. -1 means no further pages (history, an
     * empty next page or a short page), which stops onScroll from loading more.
     */
    private int mPage;

	private ListView mChannelsList;
    /**
     * Visible from onRequestStarted until a request completes or is cancelled; onScroll and
     * onPause read that visibility as "a request is in flight".
     */
    private View mProgressBar;
    /**
     * Stays null until the first non-empty result creates it, so onResume treats a null adapter
     * like an empty one and loads again.
     */
    private ChannelListAdapter mChannelsListAdapter;

    private Button buttonSortPopular, buttonSortNewest;
    /**
     * Page size per request; a result with fewer than this many channels is taken as the last
     * page.
     */
    private final static int mLimit = 15;

    static {
        // Runs once when the class loads, before any of the native-backed world classes below are
        // created. A failure here is only logged.
        try
        {
            System.loadLibrary("xml2");
            System.loadLibrary("as_metaioworldclient");
        }
        catch (Throwable e)
        {
            JunaioManager.log(Log.ERROR, "Failed to load native libraries: " + e.getMessage());
        }
    }

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channelcategoryscreen);

        if (!JunaioManager.enableOrientationChange )
        	this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        
        // progress
        mProgressBar = findViewById(R.id.progressBar);

        // sort buttons
        buttonSortPopular = (Button)findViewById(R.id.buttonSortPopular);
        buttonSortNewest = (Button)findViewById(R.id.buttonSortNewest);

        mChannelCategory = new VelroraWorldChannelCategory();
        // A missing category extra gives -1.
        mChannelCategory.setCategoryId(getIntent().getIntExtra(JunaioManager.PACKAGE_NAME + "CHANNELCATEGORYID", -1));

        String name = getIntent().getStringExtra(JunaioManager.PACKAGE_NAME + "CHANNELCATEGORYNAME");
        // If setName throws a NullPointerException, the category is named "Channels" instead.
        try
        {
        	mChannelCategory.setName(name);
		}
        catch( NullPointerException e )
		{
		    mChannelCategory.setName("Channels");
		}            

        // channels
        mChannelsListAdapter = null;
        mChannelsList = (ListView) findViewById(R.id.listChannels);
        mChannelsList.setOnItemClickListener(this);
        mChannelsList.setOnScrollListener(this);
        
        // title
        TextView textTitle = (TextView)findViewById(R.id.textTitleBar);
        textTitle.setText( mChannelCategory.getName() );
        
        // sort default
        mChannelSorting = VelroraWorldChannelSorting.relevance;
        buttonSortPopular.setBackgroundResource(R.drawable.gui_2_5_1_split_left_selected);
        buttonSortNewest.setBackgroundResource(R.drawable.button_split_right);

        // the channel history (category 98) is not paged
        if (mChannelCategory.getCategoryId() == JunaioManager.CATEGORY_ID_HISTORY)
            mPage = -1;
        else
            mPage = 1;

        // The history list is not sorted by these buttons: onChannelsRequestSuccess puts history
        // results in stored-history order whatever the sorting.
        if (mChannelCategory.getCategoryId() == JunaioManager.CATEGORY_ID_HISTORY)
        {
            buttonSortPopular.setVisibility(View.GONE);
            buttonSortNewest.setVisibility(View.GONE);
        }

    } // onCreate()
	
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// A next page that is still loading is cancelled below, so it is asked for again.
		if (mProgressBar.getVisibility() == View.VISIBLE && mPage > 1)
			mPage--;
		// Hiding the bar here lets onScroll ask for a page again after the screen resumes.
		mProgressBar.setVisibility(View.GONE);
		JunaioManager.dataManager.cancelAllRequests();
	}
	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
        // The goHome flag is cleared and this screen closes without loading anything.
        if ( JunaioViewActivity.goHome )
        {
            JunaioViewActivity.goHome = false;
            finish();
        }
        else
        {
            // With no data manager yet, one is created on the application context and the startup
            // login runs before this screen registers for callbacks.
            if (JunaioManager.dataManager == null)
            {
                JunaioManager.dataManager = new JunaioDataManager(getApplicationContext());
                LoginActivity.doStartupLogin(getApplicationContext());
            }
            JunaioManager.dataManager.registerCallback(this);
    		
            String tutorialURL = JunaioManager.getTutorialURL( mChannelCategory.getCategoryId() );
            // When a tutorial URL exists and showTutorial returns true, the tutorial opens and
            // nothing loads now; a later resume loads while the list is still empty.
            if ( tutorialURL != null && JunaioManager.showTutorial(this,mChannelCategory.getCategoryId() ) )
            {
        		JunaioUtils.openURL(getApplicationContext(), tutorialURL, false );
            }
            else
            {
            	// Loading only into an empty list keeps the pages already shown when the user
            	// returns from another screen.
            	if ( mChannelsListAdapter == null || mChannelsListAdapter.getCount() == 0 )
            		loadChannels();
            }
        }
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		JunaioManager.log("ChannelCategoryScreenActivity.onDestroy()");
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
	/**
	 * Handles the back button, the view button inside a channel row and the two sort buttons. Any
	 * other id also goes to the last branch, which resets paging and reloads.
	 */
	public void onButtonClickHandler(View target)
	{
		if (target.getId() == R.id.buttonBack)
        {
	    	finish();
		}
        else if ( target.getId() == R.id.buttonView )
        {
        	try
        	{
	        	// The row button's parent is the row, whose id updateView set to its position. For
	        	// example, the third row has id 2 and maps to getItem(2).
	        	View parent = (View) target.getParent();
				int position = parent.getId();
				VelroraWorldChannel channel = mChannelsListAdapter.getItem(position);
				JunaioViewActivity.setChannel(channel);
				JunaioManager.updateChannelsHistory(getApplicationContext(), channel);
		        // The channel becomes the current channel and is added to the history before its
		        // last used view activity is started.
		        Intent intent = new Intent( getApplicationContext(), JunaioManager.getLastUsedView(channel) );
		        startActivity( intent );
        	}
        	catch( Exception e )
    		{
        		// Any failure while looking up or opening the channel is only logged.
        		JunaioManager.log( Log.ERROR, "Error getting channel details: " + e.getMessage() );
    		}        	
        }
		else
        {
            switch ( target.getId() )
            {
            case R.id.buttonSortPopular:
                mChannelSorting = VelroraWorldChannelSorting.relevance;
                buttonSortPopular.setBackgroundResource(R.drawable.gui_2_5_1_split_left_selected);
                buttonSortNewest.setBackgroundResource(R.drawable.button_split_right);
                break;
            case R.id.buttonSortNewest:
                mChannelSorting = VelroraWorldChannelSorting.newest;
                buttonSortPopular.setBackgroundResource(R.drawable.button_split_left);
                buttonSortNewest.setBackgroundResource(R.drawable.gui_2_5_1_split_right_selected);
                break;
            }

            // A new sort starts again at page 1, or -1 for history, and empties the list, so
            // results in the new order are not appended to the old ones.
            if (mChannelCategory.getCategoryId() == JunaioManager.CATEGORY_ID_HISTORY)
                mPage = -1;
            else
                mPage = 1;

            if (mChannelsListAdapter != null)
            {
                mChannelsListAdapter.clear();
                mChannelsListAdapter.notifyDataSetChanged();
            }

            // The current request is cancelled before the new one is queued.
            JunaioManager.dataManager.cancelCurrentRequest();
            loadChannels();
		}
        
	} // OnButtonClickHandler()
	
	
	/**
	 * Builds one search request for the page in mPage and queues it; results arrive later through
	 * onRequestCompleted. For an empty history it shows a toast and queues nothing, so no callback
	 * follows.
	 */
	public void loadChannels()
	{
        LLACoordinate lla = null;
        
        // Location is optional: with no sensors manager or no reading, lla stays null and the
        // request carries no location.
        if ( JunaioManager.sensorsManager != null )
        	lla = JunaioManager.sensorsManager.getGPSReading();
        
        VelroraWorldRequestChannelsSearch channelSearchRequest = new VelroraWorldRequestChannelsSearch();

        IntVector group = new IntVector();
        group.add(1);
        channelSearchRequest.setGroup(group);

        // category 97: free text search
        if (mChannelCategory.getCategoryId() == JunaioManager.CATEGORY_ID_SEARCH)
        {
            String searchText = getIntent().getStringExtra(JunaioManager.PACKAGE_NAME + "CHANNELSEARCHTEXT");
            // Missing or empty search text leaves the search term unset.
            if (searchText != null && searchText.length() > 0)
                channelSearchRequest.setSearchTerm(searchText);
        }
        else
        {
            // category 98: channel history
            if (mChannelCategory.getCategoryId() == JunaioManager.CATEGORY_ID_HISTORY)
            {
                String history =  JunaioManager.getChannelsHistory(this);
                if (history.length() <= 0)
                {
                    JunaioUtils.showToast(this, getResources().getString(R.string.emptyHistory) );
                    return;
                }
                else
                {
                    // The stored history string is sent whole. onChannelsRequestSuccess reads it
                    // as comma-separated channel ids.
                    channelSearchRequest.setParameter("channels", history);
                }
            }
            else
            {
                IntVector categoryIDs = new IntVector();
                categoryIDs.add(mChannelCategory.getCategoryId());
                channelSearchRequest.setCategory(categoryIDs);
            }
        }

        channelSearchRequest.setLimit(mLimit);
        // A category's first load sends page 1 with limit 15, and each scroll to the end sends the
        // next page. History always sends -1.
        channelSearchRequest.setPage(mPage);

        if ( lla != null )
        {
        	channelSearchRequest.setLocation(lla.getLatitude(), lla.getLongitude(), lla.getAltitude());
        }
        else
        	JunaioManager.log(Log.WARN, "Current location is not available");

        channelSearchRequest.setSorting(mChannelSorting);

        // The request's outcome comes back through the Callback methods below.
        JunaioManager.dataManager.addRequest(channelSearchRequest);
	}
		
	
	
	/**
	 * Appends the channels of a successful search to the list, creating the adapter on first use,
	 * and updates mPage when paging has ended.
	 */
	private void onChannelsRequestSuccess(VelroraWorldRequestChannelsSearch channelSearchRequest)
    {
        VelroraWorldChannelVector channels = channelSearchRequest.getResult();

        // An empty result shows a toast and leaves the list unchanged; an empty next page ends paging.
        if (channels.size() == 0)
        {
        	JunaioUtils.showToast( this, getResources().getString(R.string.channelsNotFound) );
        	// An empty first page leaves mPage at 1 and the adapter empty. onScroll cannot fire
        	// without rows, and the next onResume tries again.
        	if (mPage > 1)
        		mPage = -1;
        }
        else
        {
        	if ( mChannelsListAdapter == null )
        	{
        		mChannelsListAdapter = new ChannelListAdapter(this, R.layout.channelitem);
	            mChannelsList.setAdapter(mChannelsListAdapter);
        	}

            if (mChannelCategory.getCategoryId() == JunaioManager.CATEGORY_ID_HISTORY)
            {
                // keep the order of the stored history
                String history =  JunaioManager.getChannelsHistory(this);
                // Each stored id in turn adds the result channels that match it, so the list
                // follows the history order. Ids missing from the result are skipped, a repeated
                // id adds its channel again, and a non-numeric token makes Integer.parseInt throw.
                StringTokenizer tokenizer = new StringTokenizer(history, ",");
                while(tokenizer.hasMoreTokens())
                {
                    int channelID = Integer.parseInt(tokenizer.nextToken());
                    for (int i = 0 ; i < channels.size(); ++i)
                    {
                        if (channelID == channels.get(i).getChannelID())
                        {
                            VelroraWorldChannel channel = new VelroraWorldChannel( channels.get(i) );
                            mChannelsListAdapter.add(channel);
                        }
                    }
                }

            }
            else
            {
                for (int i = 0 ; i < channels.size(); ++i)
                {
                    VelroraWorldChannel channel = new VelroraWorldChannel( channels.get(i) );
                    mChannelsListAdapter.add(channel);
                }
            }

        	mChannelsListAdapter.notifyDataSetChanged();

            // With a limit of 15, a page of 12 channels ends paging. A full page of 15 keeps it
            // open, and an empty page after it then sets -1 in the branch above.
            if (channels.size() < mLimit)
            {
                JunaioManager.log("Last page");
                mPage = -1;
            }

        }
    } // onChannelsRequestSuccess()

	/**
	 * Rows remember the position they were last filled for in their view id.
	 */
	private class  ChannelListAdapter extends ArrayAdapter<VelroraWorldChannel> 
	{
		public ChannelListAdapter( Context context, int textViewResourceId) 
		{
	        super(context, textViewResourceId);
	    }


	    /**
	     * Fills one row from the channel at position: name, rating stars, view-button style, the
	     * position as the view id, and the thumbnail.
	     */
	    private void updateView( View v, int position )
	    {
            VelroraWorldChannel channel = (VelroraWorldChannel)getItem(position);

            TextView textname = (TextView)v.findViewById(R.id.textchannelname);
            textname.setText(channel.getName());

            ImageView ratingImage = (ImageView)v.findViewById(R.id.imageRating);
            // Stars appear only once a channel has at least 5 ratings. Example mapping: 1.4 gives
            // stars_1, 3.4 gives stars_3, 4.1 gives stars_4 and 4.2 gives stars_5.
            if (channel.getRatingsCount() >= 5)
            {
                ratingImage.setVisibility(View.VISIBLE);

                float rating = channel.getRating();
                if (rating < 1.5)
                    ratingImage.setImageResource(R.drawable.stars_1);
                else if (rating < 2.5)
                    ratingImage.setImageResource(R.drawable.stars_2);
                else if (rating < 3.5)
                    ratingImage.setImageResource(R.drawable.stars_3);
                else if (rating < 4.2f)
                    ratingImage.setImageResource(R.drawable.stars_4);
                else
                    ratingImage.setImageResource(R.drawable.stars_5);
            }
            else
            {
                ratingImage.setVisibility(View.GONE);
            }

            Button buttonView = (Button) v.findViewById(R.id.buttonView);
            // Glue or visual-search channels get the scan button background; all others get the
            // live one.
            if ( channel.getGlue() || channel.getVisualSearch() )
            	buttonView.setBackgroundResource(R.drawable.button_accessory_scan);
            else
            	buttonView.setBackgroundResource(R.drawable.button_accessory_live);
            buttonView.setVisibility(View.VISIBLE);


            // Read by onButtonClickHandler to find the channel for the row button.
            v.setId(position);

            RemoteImageView image = (RemoteImageView)v.findViewById(R.id.iconChannel);
            // The placeholder is set first so a reused row does not keep the previous channel's
            // thumbnail. It stays shown when the channel has no thumbnail URL.
            image.setImageResource(R.drawable.gui_2_5_1_icon_placeholder_000);

            if (channel.getThumbnailImageUrl().length() > 0)
            {
                image.setRemoteSource(channel.getThumbnailImageUrl() + "?s=48&f=png&r=true");
            }
	    }
	    
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.channelitem, null);
            }
            VelroraWorldChannel o = (VelroraWorldChannel)getItem(position);
            // a recycled row may hold another channel now, so each row is filled again
            if (o != null) {
		    	updateView(v,position);
            }

            return v;
        }
		    
	} // class  ChannelListAdapter

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg)
	{
		// The adapter of the clicked list is always this screen's ChannelListAdapter, so the cast
		// holds.
		ChannelListAdapter adapter = (ChannelListAdapter) ((ListView)adapterView).getAdapter();
        VelroraWorldChannel channel = adapter.getItem(index);
        
        // The launching intent is reused, so its category extras travel along. The object returned
        // by getIntent is itself retargeted to the detail screen.
        Intent intent = getIntent();
        intent.setClass(this, ChannelDetailScreenActivity.class);
        intent.putExtra( JunaioManager.PACKAGE_NAME + "CHANNELID", channel.getChannelID());
        // The extra key is used exactly as spelled here, so the screen that reads it must use the
        // same key.
        intent.putExtra( JunaioManager.PACKAGE_NAME + "CHANNEPOISNEARBY", channel.getPoisNearby());
        startActivityForResult(intent,1);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		// Example: with 15 rows, the first visible at 10 and 5 visible, 10 + 5 == 15 loads page 2.
		// The progress-bar check keeps repeated scroll events from queueing the same page twice.
		if ( firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0 && mPage > 0 && mProgressBar.getVisibility() != View.VISIBLE )
        {
        	mPage++;
        	loadChannels();
        }         
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onRequestStarted() {
		mProgressBar.setVisibility( View.VISIBLE );		
	}

	@Override
	public void onRequestCompleted(VelroraWorldRequest request, int error) 
	{
		// The bar is hidden first, so a later scroll can request the next page.
		mProgressBar.setVisibility( View.GONE );
		
		// Only successful channel-search results are used; other successful commands are ignored
		// here.
		if ( error == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue() )
		{
			if ( request.getCommand() == AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_CHANNELS_SEARCH )
            {
				VelroraWorldRequestChannelsSearch channelRequest = (VelroraWorldRequestChannelsSearch)request;
                onChannelsRequestSuccess(channelRequest);
            }
        }
		else
		{
            // On failure the request is released, the error code is logged and the data manager's
            // last network error message is shown.
            request.delete();
	    	JunaioManager.log( Log.ERROR, "Request completed with error: " + error );
	    	JunaioUtils.showToast( this, JunaioManager.dataManager.getLastNetworkErrorMessage(this) );
		}
	}

	@Override
	public void onRequestCancelled(VelroraWorldRequest request) 
	{
		// A cancelled request is released and the bar hidden, which lets paging resume.
		request.delete();
		mProgressBar.setVisibility( View.GONE );
		JunaioManager.log("Request cancelled");
	}


}
