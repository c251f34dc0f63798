/*
 * Shows the user's profile and account actions, with one view for a guest and another for a
 * signed-in user. On resume the activity registers as the data manager's callback and then either
 * opens a pending tutorial URL or loads both lists. A signed-in user's details come from an
 * asynchronous user-get request whose result arrives in onRequestCompleted, while a guest gets a
 * placeholder row. The operations list offers sign-up and login to guests and logout to everyone
 * else, and both lists are rebuilt after a login, a sign-up or a confirmed logout. The options
 * menu clears the remote asset cache on a worker thread, or clears the channel history.
 */
package com.velrora.junaio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestAccountsManageUserGet;
import com.velrora.world.VelroraWorldUser;

/**
 * Activity to see and manage user profile data.
 * 
 */
public class ProfileScreenActivity extends Activity implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener, JunaioDataManager.Callback
{
	/**
	 * Request codes passed to startActivityForResult; onActivityResult refreshes the screen for
	 * either code when the result is RESULT_OK.
	 */
	static final int LOGIN_REQUEST = 0;
	static final int SIGNUP_REQUEST = 1;
	
	/**
	 * Ids for the two options-menu entries, matched again in onOptionsItemSelected.
	 */
	private static final int MENU_CLEAR_CACHE = Menu.FIRST;
	private static final int MENU_CLEAR_HISTORY = Menu.FIRST + 1;
	
	private View mProgressBar;
	private ListView mProfileDetailList;
	private ListView mProfileOperationList;
	
	private ButtonListAdapter mProfileOperationListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profilescreen);
		if (!JunaioManager.enableOrientationChange)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		mProgressBar = findViewById(R.id.progressBar);
		mProfileDetailList = (ListView) findViewById(R.id.listProfileDetails);
		mProfileOperationList = (ListView) findViewById(R.id.listProfileOperations);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Any request still in flight is cancelled whenever the screen leaves the foreground.
		JunaioManager.dataManager.cancelCurrentRequest();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registered on every resume, so this activity receives the start, completion and
		// cancellation callbacks for the requests it submits.
		JunaioManager.dataManager.registerCallback(this);
		
		String url = JunaioManager.getTutorialURL(JunaioManager.CATEGORY_ID_MY_JUNAIO);
		// When the tutorial is due, its URL is opened instead and the profile lists are not loaded
		// on this resume.
		if (url != null && JunaioManager.showTutorial(this, JunaioManager.CATEGORY_ID_MY_JUNAIO))
		{
			JunaioUtils.openURL(getApplicationContext(), url, false);
		}
		else
		{
			loadProfileDetails();
			loadProfileOperations();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{	
		MenuItem menuClearCache = menu.add(Menu.NONE, MENU_CLEAR_CACHE, Menu.NONE,
				getResources().getString(R.string.clearCache));
		menuClearCache.setIcon(R.drawable.button_x);
		
		MenuItem menuClearHistory = menu.add(Menu.NONE, MENU_CLEAR_HISTORY, Menu.NONE,
				getResources().getString(R.string.clearHistory));
		menuClearHistory.setIcon(R.drawable.button_x);
			
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
	    switch (menuItem.getItemId())
	    {
	    case MENU_CLEAR_CACHE:
	    	clearCache();
	    	break;
	    case MENU_CLEAR_HISTORY:
	    	// The boolean from clearChannelHistory decides which of the two toasts is shown.
	    	if (JunaioManager.clearChannelHistory(this))
	    		JunaioUtils.showToast(this, getResources().getString(R.string.historyCleared));
	    	else
	    		JunaioUtils.showToast(this, getResources().getString(R.string.historyNotCleared));
	    	break;
	    }
	    return super.onOptionsItemSelected(menuItem);
	}
	
	private void clearCache()
	{	
		// Show the progress bar
		mProgressBar.setVisibility(View.VISIBLE);
		
		// Delete the cache memory and files in a thread
		Thread clearCache = new Thread(){
			// Runs off the UI thread, so it touches no views itself and only signals the handler
			// once clearing has finished.
			public void run()
			{
				if (JunaioManager.remoteAssetsManager != null)
					JunaioManager.remoteAssetsManager.clearCache();
				
				// The message's what value is never read; any message makes the handler hide the
				// progress bar and show the toast.
				handlerCacheCleared.sendEmptyMessage(1);
			}
		};
		clearCache.start();	
	}

	/**
	 * Created as a field initializer, so it binds to the looper of the thread that builds the
	 * activity, the main thread, which lets handleMessage update views.
	 */
	private Handler handlerCacheCleared = new Handler()
	{
		public void handleMessage(Message msg)
		{
			mProgressBar.setVisibility(View.GONE);
			JunaioUtils.showToast(ProfileScreenActivity.this, getResources().getString(R.string.cacheCleared));
			super.handleMessage(msg);
		}
	};
	
	private void loadProfileDetails()
	{
		// A guest gets an adapter with one null item, which getView renders as the not-logged-in
		// row.
		if (JunaioManager.dataManager.isGuestUser()) // no detailed profile information for guest
		{			
			ProfileDetailListAdapter adapter =
				new ProfileDetailListAdapter(this, R.layout.profiledetailitem);
			adapter.add(null);
			mProfileDetailList.setAdapter(adapter);	
		}
		else // request user data from server
		{
			// The details arrive later through onRequestCompleted; until then only the progress
			// bar, driven by onRequestStarted, is shown.
			VelroraWorldRequestAccountsManageUserGet profileGetRequest = new VelroraWorldRequestAccountsManageUserGet();
			profileGetRequest.setUserName(JunaioManager.dataManager.getUsername());
			JunaioManager.dataManager.addRequest(profileGetRequest);
		}
	}

	/**
	 * Called by the JunaioDataManager when a new request has been submitted
	 * to start/stop the progress bar
	 */
	public void onRequestStarted()
	{
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Called by the JunaioDataManager when a submitted request has been completed
	 */
	public void onRequestCompleted(VelroraWorldRequest request, int errorCode)
	{
		// Stop the progress bar
		mProgressBar.setVisibility(View.GONE);
		  
		// On success the request is cast to the user-get type, because that is the only request
		// this screen submits, and the user replaces any earlier detail adapter. Either way, the
		// request is deleted once it has been handled.
		if (errorCode == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue())
		{
			 VelroraWorldRequestAccountsManageUserGet requestUserGet =
		    		(VelroraWorldRequestAccountsManageUserGet) request;
			 
			 VelroraWorldUser result = requestUserGet.getResult();
		     ProfileDetailListAdapter adapter =
					new ProfileDetailListAdapter(this, R.layout.profiledetailitem);
			 adapter.add(result);
			 mProfileDetailList.setAdapter(adapter);	
		}
		else
		{
			// On failure the data manager's last network error text is shown as a toast, and the
			// detail list keeps its previous content.
			String msgError = JunaioManager.dataManager.getLastNetworkErrorMessage(getApplication());
			JunaioUtils.showToast(this, msgError); 
		}
		
		// Delete the request object
		request.delete();
	}
	
	/**
	 * Called when a request is cancelled
	 */
	@Override
	public void onRequestCancelled(VelroraWorldRequest request) 
	{
		// Cancelled requests are released here just as completed ones are, so both callback paths
		// delete the request they receive.
		request.delete();
		
		// Stop the progress bar
		mProgressBar.setVisibility(View.GONE);
		
		JunaioManager.log("Request cancelled");
	}
	
	/**
	 * Loads and creates list adapter to display profile options
	 */
	private void loadProfileOperations()
	{
		// Load profile operations depending on logged in or guest account
		mProfileOperationListAdapter = new ButtonListAdapter(this, R.id.textbutton);
		
		// Guests get sign-up and login buttons, and signed-in users get only logout; a new adapter
		// replaces the old one each time.
		if (JunaioManager.dataManager.isGuestUser())
		{
			ButtonItem signup = new ButtonItem(getResources().getString(R.string.signup));
			signup.iconResId = R.drawable.gui_2_5_1_icon_signup_000;
			mProfileOperationListAdapter.add(signup);
			
			ButtonItem login = new ButtonItem(getResources().getString(R.string.login));
			login.iconResId = R.drawable.gui_2_5_1_icon_login_000;
			mProfileOperationListAdapter.add(login);
		}
		else
		{
			ButtonItem logout = new ButtonItem(getResources().getString(R.string.logout));
			logout.iconResId = R.drawable.gui_2_5_1_icon_logout_000;
			mProfileOperationListAdapter.add(logout);
		}
		
		mProfileOperationList.setAdapter(mProfileOperationListAdapter);
		
		// Catch clicks
		mProfileOperationList.setOnItemClickListener(this);
	}
	
	/**
	 * onClick handler function for the buttons.
	 * Make sure to define new buttons also in the layout XML
	 * with the onClick="onButtonClickHandler" listener
	 * @param target The view that was clicked
	 */
	public void onButtonClickHandler(View target)
	{
		int buttonId = target.getId();
		
		switch (buttonId)
		{
		case R.id.buttonBack:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) 
	{		
		ListView lv = (ListView) parentView;
		ButtonListAdapter adapter = (ButtonListAdapter) lv.getAdapter();
		ButtonItem item = adapter.getItem(position);

		// Dispatch uses the icon resource id, so each button's icon doubles as its action key; two
		// buttons that share an icon would trigger the same action.
		switch (item.iconResId) {
		case R.drawable.gui_2_5_1_icon_login_000:
			startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST);
			break;
		case R.drawable.gui_2_5_1_icon_logout_000:
			// Launch confirm logout dialog if logged in
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// This activity listens to both dialog buttons, but onClick acts only on the positive
			// one; setCancelable(false) means the back key cannot dismiss the dialog.
			builder.setTitle(getResources().getString(R.string.logout))
					.setIcon(R.drawable.gui_2_5_1_icon_logout_000)
			       .setMessage(getResources().getString(R.string.wantToContinue))
			       .setCancelable(false)
			       .setPositiveButton(getResources().getString(R.string.yes), this)
			       .setNegativeButton(getResources().getString(R.string.no), this);
			AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.drawable.gui_2_5_1_icon_signup_000:
			startActivityForResult(new Intent(this, CreateAccountActivity.class), SIGNUP_REQUEST);
			break;
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Confirming switches to the guest account, and then both lists are rebuilt so the guest
		// view replaces the profile.
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			// Log out
			LoginActivity.loginGuest(this);
			
			// Refresh data on this screen
			loadProfileDetails();
			loadProfileOperations();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		// A cancelled or failed login or sign-up leaves the screen as it is.
		if ((requestCode == LOGIN_REQUEST ||
			 requestCode == SIGNUP_REQUEST) && 
			 resultCode == RESULT_OK)
		{
			// Refresh data on this screen
			loadProfileDetails();
			loadProfileOperations();
		}
	}

	/**
	 * Detail adapter holding at most one user, or null for a guest; its rows are display-only
	 * because both enable overrides return false.
	 */
	private class ProfileDetailListAdapter extends ArrayAdapter<VelroraWorldUser> 
	{	
		public ProfileDetailListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
	        View v = convertView;
	        
	        if (v == null) {
	            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.profiledetailitem, null);
	        }
	        
            // The row is rebound on every call, including for recycled views; a null item stands
            // for the guest placeholder.
            VelroraWorldUser u = getItem(position);
            
            RemoteImageView image = (RemoteImageView) v.findViewById(R.id.iconUser);
	        TextView textName = (TextView) v.findViewById(R.id.textUsername);
	        TextView textEmail = (TextView) v.findViewById(R.id.textUserEmail);
	        TextView textLocation = (TextView) v.findViewById(R.id.textUserLocation);
	        TextView textAddress = (TextView) v.findViewById(R.id.textUserAddress);
	        
            if (u != null)
            {            	
            	image.setRemoteSource(u.getAuthorImageURL());
                
                // The real name is preferred, and the uid is shown when the name is empty.
                if (u.getName().length() > 0) // first try real name
                	textName.setText(u.getName());
                else
                	textName.setText(u.getUid()); // then try junaio name
            	
                textEmail.setText(u.getMail());              
                
                // Address with city, and federal state with country, are each joined with ", "
                // only when both parts are non-empty; for example, address "A" and city "B" give
                // "A, B", while an empty address with city "B" gives just "B".
                String address = u.getAddress();
                if (u.getCity().length() > 0) // add city
                {
                	if (address.length() > 0)
                		address += ", ";
                	address += u.getCity();
                }
                
                String location = u.getFederalState();
                if (u.getCountry().length() > 0) // add country
                {
                	if (location.length() > 0)
                		location += ", ";
                	location += u.getCountry();
                }
                
                textAddress.setText(address);
                textLocation.setText(location);
            }
            else // no data/guest mode
            {
            	textName.setText(getResources().getString(R.string.notLoggedIn));
            	textEmail.setText(getResources().getString(R.string.pleaseSignup));
            	
            	// hide address and location
            	textLocation.setVisibility(View.GONE);
            	// A guest row shows only the name and email lines, which hold the not-logged-in
            	// and sign-up prompts.
            	textAddress.setVisibility(View.GONE);
            }
	        
	        return v;
		}
		
		@Override
		public boolean areAllItemsEnabled() 
		{
			return false;
		}
	
		@Override
		public boolean isEnabled(int position) 
		{
			return false;
		}
	}
}
