/*
 * Shows one channel's details and a list of actions for it. On resume it either asks the shared
 * data manager for the channel whose ID came in the launching intent, or rebuilds the action
 * buttons from the channel it already has. Results come back through the data manager's callbacks,
 * where onRequestCompleted dispatches on the request's command to handlers that fill the detail
 * list, flip the favorite button or show a thank-you text. The loaded channel is kept in mChannel,
 * which the button builder, the click handler and the rating listener all read, so they need a
 * channel request to have succeeded first.
 */
package com.velrora.junaio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.AS_VelroraWorldRequestCommand;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldChannelActions;
import com.velrora.world.VelroraWorldChannelState;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestChannelsManageGet;
import com.velrora.world.VelroraWorldRequestChannelsRatingsCreate;
import com.velrora.world.VelroraWorldRequestChannelsSubscribe;

/**
 * Implements the data manager callback so that progress, results and cancellations of this
 * screen's requests arrive here once onResume has registered it.
 */
public class ChannelDetailScreenActivity extends Activity implements OnItemClickListener, JunaioDataManager.Callback
{
    
    /**
     * Shown when a request starts and hidden on completion, on cancellation and in onPause.
     */
    private View mProgressBar;
    private ListView mChannelDetailList;
    private ListView mChannelOperationList;
    /**
     * Rebuilt on every loadChannelOperations call; onChannelSubscribeRequestSuccess changes its
     * items in place instead of rebuilding it.
     */
    private ButtonListAdapter mChannelOperationListAdapter;
    /**
     * Stays null until a channel get request succeeds; onResume uses null to decide between
     * fetching the channel and only rebuilding the buttons.
     */
    private VelroraWorldChannel mChannel;
    
    /**
     * Stored in each ButtonItem.id so onItemClick can tell which action was tapped. Buttons are
     * added only under conditions, so a list position does not map to a fixed action.
     */
    private final static int CHANNEL_OPERATION_OPEN = 100;
    private final static int CHANNEL_OPERATION_HOMEPAGE = 101;
    private final static int CHANNEL_OPERATION_FAVORITE_ADD = 102;
    private final static int CHANNEL_OPERATION_FAVORITE_DEL = 103;

    static {
    	// xml2 is loaded before the velrora world client library. Keep that order when adding
    	// libraries.
    	try {
    		//linking xml lib
    		System.loadLibrary("xml2");
    		//velrora world client lib
    		System.loadLibrary("as_metaioworldclient");
    	} catch (Throwable e) {
    		// Any Throwable, including a failed link, is caught and only logged, so loading this
    		// class does not fail here.
    		JunaioManager.log(Log.ERROR, "Failed to load native libraries: " + e.getMessage());
    	}
    }
    
    
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.channeldetailscreen);

        // The screen is locked to portrait unless the global flag allows rotation.
        if(!JunaioManager.enableOrientationChange)
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // load the views
        mProgressBar = (View)findViewById(R.id.progressBar);
        mChannelDetailList = (ListView)findViewById(R.id.listChannelDetails);
        mChannelOperationList = (ListView)findViewById(R.id.listChannelOperations);
        // Only the operations list gets this listener; rows of the detail list are disabled by its
        // adapter.
        mChannelOperationList.setOnItemClickListener(this);

        // Starting from null makes the first onResume fetch the channel.
        mChannel = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // goHome is a static flag on JunaioViewActivity; while it is set this screen closes itself
        // on resume instead of loading anything.
        if(JunaioViewActivity.goHome)
        {
            // going home, so close this screen
            finish();
        }
        else
        {
            // The shared data manager is created here if no screen has created it yet, and a
            // startup login is started alongside it.
            if(JunaioManager.dataManager == null)
            {
                JunaioManager.dataManager = new JunaioDataManager(getApplicationContext());
                LoginActivity.doStartupLogin(getApplicationContext());
            }
    
            // register the callbacks
            JunaioManager.dataManager.registerCallback(this);
            
            // On first resume the channel is fetched; on later resumes, for example after coming
            // back from the AR view, only the buttons are rebuilt from the cached channel.
            if(mChannel == null)
                loadChannelDetails();
            else
                loadChannelOperations();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        
        // The progress bar is hidden directly because the pending requests are cancelled just
        // below.
        mProgressBar.setVisibility(View.GONE);

        // cancel pending requests
        JunaioManager.dataManager.cancelAllRequests();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        JunaioManager.log("ChannelDetailScreenActivity.onDestroy()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
    }
    
    private void loadChannelDetails()
    {
        // The ID comes from an extra keyed by the package name prefix plus "CHANNELID". A missing
        // extra yields -1, which fails the check below, so no request is sent and the screen stays
        // empty; an ID of 42 sends a get request for channel 42.
        int channelID = getIntent().getIntExtra(JunaioManager.PACKAGE_NAME + "CHANNELID", -1);
        if(channelID >= 0)
        {
            // load channel information
            VelroraWorldRequestChannelsManageGet channelsGetRequest = new VelroraWorldRequestChannelsManageGet();
            channelsGetRequest.setChannelID(channelID);
            // The result arrives later through onRequestCompleted, which passes it to
            // onChannelRequestSuccess.
            JunaioManager.dataManager.addRequest(channelsGetRequest);
        }
    }

    private void onChannelRequestSuccess(VelroraWorldRequestChannelsManageGet channelsGetRequest)
    {
        // The detail list adapter below holds just this one channel.
        mChannel = channelsGetRequest.getResult();

        // create the channel info listview
        ChannelDetailListAdapter channeladapter = new ChannelDetailListAdapter(this, R.layout.channeldetailitem);
        channeladapter.add(mChannel);
        mChannelDetailList.setAdapter(channeladapter);
        // The buttons are built only after mChannel is set, because loadChannelOperations reads
        // the homepage URL, the channel ID and the subscription state from it.
        loadChannelOperations();

        // The request is deleted once its result has been taken out.
        channelsGetRequest.delete();
    }

    private void onRatingsRequestSuccess(VelroraWorldRequestChannelsRatingsCreate ratingsCreateRequest)
    {
        // textThankYou is part of the detail row layout, which getView inflates with this text
        // hidden; a successful rating makes it visible.
        TextView textThankYou = (TextView)findViewById(R.id.textThankYou);
        textThankYou.setVisibility(View.VISIBLE);
        ratingsCreateRequest.delete();
    }

    private void loadChannelOperations()
    {
        Resources resources = getResources();
        ButtonItem button;
        // A new adapter replaces any previous one, so repeated calls never pile up duplicate
        // buttons.
        mChannelOperationListAdapter = new ButtonListAdapter(this, R.id.textbutton);

        // The homepage button appears only when the channel has a non-empty homepage URL.
        if(mChannel.getHomepageUrl().length() > 0)
        {
            // open homepage
            button = new ButtonItem(resources.getString(R.string.openHomePage));
            button.iconResId = R.drawable.gui_2_5_1_icon_home_normal;
            button.id = CHANNEL_OPERATION_HOMEPAGE;
            mChannelOperationListAdapter.add(button);
        }
        
        // The caller can hide the open button with a boolean extra; a missing extra reads as
        // false, so the button is shown.
        final boolean hideShowButton = getIntent().getBooleanExtra(JunaioManager.PACKAGE_NAME + "HIDESHOWBUTTON", false);
        if (!hideShowButton)
        {
        	button = new ButtonItem(resources.getString(R.string.openChannel));
        	button.id = CHANNEL_OPERATION_OPEN;
        	button.iconResId = R.drawable.button_live;
        	mChannelOperationListAdapter.add(button);
        }
        
        // Subscribing needs a user who is not a guest and a non-negative channel ID; if either
        // check fails, neither favorite button is added.
        boolean showSubscribe = true;
        if(JunaioManager.dataManager.isGuestUser())
            showSubscribe = false;
        if(mChannel.getChannelID() < 0)
            showSubscribe = false;

        if(showSubscribe)
        {
            // The server-reported subscription state decides whether the remove button or the add
            // button is offered.
            if(mChannel.getAlreadySubscribed())
            {
                // delete from favorites
                button = new ButtonItem(resources.getString(R.string.removeFromFavorites));
                button.id = CHANNEL_OPERATION_FAVORITE_DEL;
                button.iconResId = R.drawable.button_fav_del;
                mChannelOperationListAdapter.add(button);
            }
            else
            {
                // add to favorites
                button = new ButtonItem(resources.getString(R.string.addToFavorites));
                button.id = CHANNEL_OPERATION_FAVORITE_ADD;
                button.iconResId = R.drawable.button_fav_add;
                mChannelOperationListAdapter.add(button);
            }                
        }

        // If no button was added, for example a guest user, a channel without homepage and the
        // open button hidden by the extra, the whole operations list is hidden.
        if(mChannelOperationListAdapter.isEmpty() == false)
        {
            mChannelOperationList.setAdapter(mChannelOperationListAdapter);
            // The height fix runs 200 ms later on the UI thread, after setAdapter has had time to
            // lay out the rows it measures.
            mChannelOperationList.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    JunaioUtils.fixListHeight(mChannelOperationList);
                }
            }, 200);
        }
        else
            mChannelOperationList.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        // The casts rely on this listener being set only on the operations list, whose adapter is
        // a ButtonListAdapter.
        ListView listview = (ListView)adapterview;
        ButtonListAdapter adapter = (ButtonListAdapter)listview.getAdapter();
        ButtonItem button = adapter.getItem(position);
        
        // Dispatch goes by the stored operation ID, not by position, since the set of buttons
        // varies.
        switch (button.id)
        {
            case CHANNEL_OPERATION_OPEN:
            {
                // open in AR
            	JunaioViewActivity.setChannel(mChannel);
            	JunaioManager.updateChannelsHistory(getApplicationContext(), mChannel);
            	
				// The activity class to open is the view last used for this channel, as reported
				// by JunaioManager.
				final Intent arViewIntent = new Intent(getApplicationContext(), JunaioManager.getLastUsedView(mChannel));
				
                startActivity(arViewIntent);
                break;
            }
            case CHANNEL_OPERATION_HOMEPAGE:
            {
                // open web site
                JunaioUtils.openURL(getApplicationContext(), mChannel.getHomepageUrl(), false);
                break;
            }
            case CHANNEL_OPERATION_FAVORITE_ADD:
            {
                // subscribe
                VelroraWorldRequestChannelsSubscribe channelSubscribeRequest = new VelroraWorldRequestChannelsSubscribe();
                channelSubscribeRequest.setChannelID(mChannel.getChannelID());
                channelSubscribeRequest.setAction(VelroraWorldChannelActions.subscribe);
                JunaioManager.dataManager.addRequest(channelSubscribeRequest);
                break;
            }
            case CHANNEL_OPERATION_FAVORITE_DEL:
            {
                // un-subscribe
                VelroraWorldRequestChannelsSubscribe channelSubscribeRequest = new VelroraWorldRequestChannelsSubscribe();
                channelSubscribeRequest.setChannelID(mChannel.getChannelID());
                channelSubscribeRequest.setAction(VelroraWorldChannelActions.unsubscribe);
                JunaioManager.dataManager.addRequest(channelSubscribeRequest);
                break;
            }
            default:
            {
                break;
            }
        }
    }
    
    public void onChannelSubscribeRequestSuccess(VelroraWorldRequestChannelsSubscribe channelSubscribeRequest)
    {
        Resources resources = getResources();
        
        // At most one favorite button exists by construction, so the first add or remove button
        // found is flipped to the opposite action and the loop stops. The flip does not look at
        // which action the request carried.
        for (int i=0; i<mChannelOperationListAdapter.getCount(); ++i)
        {
            ButtonItem button = mChannelOperationListAdapter.getItem(i);
            if(button.id == CHANNEL_OPERATION_FAVORITE_ADD)
            {
                button.name = resources.getString(R.string.removeFromFavorites);
                button.id = CHANNEL_OPERATION_FAVORITE_DEL;
                button.iconResId = R.drawable.button_fav_del;
                break;
            }
            else if(button.id == CHANNEL_OPERATION_FAVORITE_DEL)
            {
                button.name = resources.getString(R.string.addToFavorites);
                button.id = CHANNEL_OPERATION_FAVORITE_ADD;
                button.iconResId = R.drawable.button_fav_add;
                break;
            }
        }
        // update the listview
        mChannelOperationListAdapter.notifyDataSetChanged();
        // the channel is fetched again, so that a later resume builds the buttons from its new state
        loadChannelDetails();
        
        // The request is deleted after its success has been applied to the buttons.
        channelSubscribeRequest.delete();
    }
    
    /**
     * Only the back button is handled; it closes this screen.
     */
    public void onButtonClickHandler(View target)
    {
        switch (target.getId()) {
            case R.id.buttonBack:
                finish();
                break;
                        
            default:
                break;
        }
    }

    @Override
    public void onRequestStarted()
    {
        // Any request added through the data manager while this screen is registered shows the
        // spinner.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestCompleted(VelroraWorldRequest request, int error)
    {
        mProgressBar.setVisibility(View.GONE);

        // The error code is compared with the integer value of the success code; every other value
        // is treated as a failure.
        if (error == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue())
        {
            switch (request.getCommand()) {
                // Each handled success case passes the request to a handler that deletes it after
                // use.
                case AS_VelroraWorldRequestType_CHANNELS_MANAGE_GET:
                    onChannelRequestSuccess((VelroraWorldRequestChannelsManageGet)request);
                    break;
                    
                case AS_VelroraWorldRequestType_CHANNELS_SUBSCRIBE:
                    onChannelSubscribeRequestSuccess((VelroraWorldRequestChannelsSubscribe)request);
                    break;

                case AS_VelroraWorldRequestType_CHANNELS_RATINGS_CREATE:
                     onRatingsRequestSuccess((VelroraWorldRequestChannelsRatingsCreate)request);
                    break;
                    
                default:
                    break;
            }
        }
        else
        {
            JunaioManager.log(Log.ERROR, "Request completed with error: " + error);
            
            // The user sees the data manager's last network error message, while the numeric code
            // only goes to the log.
            JunaioUtils.showToast(this, JunaioManager.dataManager.getLastNetworkErrorMessage(getApplicationContext()));
            
            // Failed requests are deleted here, since no success handler will run for them.
            request.delete();
        }
    }

    @Override
    public void onRequestCancelled(VelroraWorldRequest request)
    {
        // Cancelled requests, such as those cancelled in onPause, are deleted here.
        request.delete();
        
        mProgressBar.setVisibility(View.GONE);

        JunaioManager.log("Request cancelled");
    }
    
    /**
     * Adapter for the single channel row shown in the detail list.
     */
    private class ChannelDetailListAdapter extends ArrayAdapter<VelroraWorldChannel>
    {

        public ChannelDetailListAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public boolean areAllItemsEnabled()
        {
            // Together with isEnabled returning false for every position, this makes the detail
            // row neither clickable nor selectable.
            return false;
        }

        @Override
        public boolean isEnabled(int position)
        {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewgroup)
        {
            View v = convertView;
            // The row is filled only when a new view is inflated; a recycled convertView is
            // returned unchanged.
            if (v == null)
            {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.channeldetailitem, null);
                
                if(!isEmpty())
                {
                    VelroraWorldChannel channel = getItem(position);
    
                    TextView textname = (TextView)v.findViewById(R.id.textchannelname);
                    TextView textdescription = (TextView)v.findViewById(R.id.textchanneldescription);
                    TextView textauthor = (TextView)v.findViewById(R.id.textchannelauthor);
                    ImageView ratingImage = (ImageView)v.findViewById(R.id.imgRating);
                    TextView textstate = (TextView)v.findViewById(R.id.textstate);
                    RemoteImageView image = (RemoteImageView)v.findViewById(R.id.icon);
                    
                    Resources resources = getResources();
                    
                    textname.setText(channel.getName());
                    textdescription.setText(channel.getDescription());
                    textauthor.setText(String.format(resources.getString(R.string.by), channel.getAuthorUsername()));
                    
                    TextView thankyouTextView = (TextView)v.findViewById(R.id.textThankYou);
                    thankyouTextView.setVisibility(View.GONE);
                    thankyouTextView.setText(resources.getString(R.string.thankyou));
                    
                    RatingBar ratingBar_default = (RatingBar)v.findViewById(R.id.ratingbar);
                    // Any positive rating, whether set by the user or not, sends a rating request
                    // with the value cut to an int, so 3.5 stars sends 3. A rating of 0 sends
                    // nothing.
                    ratingBar_default.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
                        
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            if(rating > 0)
                            {                                
                                VelroraWorldRequestChannelsRatingsCreate ratingsCreateRequest = new VelroraWorldRequestChannelsRatingsCreate();
                                // mChannel is used here instead of the row's item; with a single
                                // row both refer to the channel from the last get request.
                                ratingsCreateRequest.setChannelID(mChannel.getChannelID());
                                ratingsCreateRequest.setRating((int)rating);
                                JunaioManager.dataManager.addRequest(ratingsCreateRequest);
                            }
                        }
                    });

                    // show rating only if there are at least 5 ratings
                    if(channel.getRatingsCount() >= 5)
                    {
                        ratingImage.setVisibility(View.VISIBLE);

                        // The average picks a star image: below 1.5 gives one star, below 2.5 two,
                        // below 3.5 three, below 4.2 four, otherwise five. For example 4.1 shows
                        // four stars and 4.2 shows five.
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
                        ratingImage.setVisibility(View.GONE);

                    // Owner status is checked by comparing the logged-in user with the channel
                    // author's username.
                    if(JunaioManager.dataManager.isLoggedin(mChannel.getAuthorUsername()) || JunaioManager.dataManager.isEditorUser())
                    {
    	                // show the channel state only to the channel owner or an editor
    	                if(channel.getState() == VelroraWorldChannelState.velroraActive)
    	                {
    	                    // The state labels are fixed English strings, not string resources,
    	                    // each with its own color; any other state hides the label.
    	                    textstate.setText("Active");
    	                    textstate.setTextColor(Color.GREEN);
    	                    textstate.setVisibility(View.VISIBLE);
    	                }
    	                else if(channel.getState() == VelroraWorldChannelState.velroraNew)
    	                {
    	                    textstate.setText("New");
    	                    textstate.setTextColor(Color.RED);
    	                    textstate.setVisibility(View.VISIBLE);
    	                }
    	                else if(channel.getState() == VelroraWorldChannelState.velroraPending)
    	                {
    	                    textstate.setText("Pending");
    	                    textstate.setTextColor(Color.YELLOW);
    	                    textstate.setVisibility(View.VISIBLE);
    	                }
    	                else if(channel.getState() == VelroraWorldChannelState.velroraArchived)
    	                {
    	                    textstate.setText("Archived");
    	                    textstate.setTextColor(Color.BLUE);
    	                    textstate.setVisibility(View.VISIBLE);
    	                }
    	                else
    	                    textstate.setVisibility(View.GONE);
                    }
                    else
                        textstate.setVisibility(View.GONE);
    
                    // A non-empty thumbnail URL gets query parameters appended before loading; an
                    // empty one shows the placeholder image instead.
                    if(channel.getThumbnailImageUrl().length() > 0)
                        // set the image url with specific parameters
                        image.setRemoteSource(channel.getThumbnailImageUrl() + "?s=128&f=png&r=true");
                    else
                        // set the placeholder image
                        image.setImageResource(R.drawable.gui_2_5_1_icon_placeholder_000);
                }
            }
            
            // Returns the filled row when newly inflated, or the recycled view as it was passed
            // in.
            return v;
        }
    }
}
