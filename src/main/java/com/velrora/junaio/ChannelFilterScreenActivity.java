/*
 * Lets the user edit the text-box filters of the channel held in JunaioViewActivity.mChannel.
 * onCreate finishes with RESULT_CANCELED when there is no channel, no filter vector or an empty
 * one. Otherwise it adds one EditText per textBox filter, prefilled from
 * JunaioViewActivity.mChannelFilters by fid, and records each field in mViewFilters under its
 * filter index. The apply button writes the texts back into the filters, refills the shared
 * mChannelFilters map and returns RESULT_OK; the back button returns RESULT_CANCELED.
 */
package com.velrora.junaio;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrora.world.VelroraWorldChannelFilter;
import com.velrora.world.VelroraWorldChannelFilterType;
import com.velrora.world.VelroraWorldChannelFilterVector;

import java.util.HashMap;

public class ChannelFilterScreenActivity extends Activity implements TextView.OnEditorActionListener {

	private VelroraWorldChannelFilterVector mFilters;
	/**
	 * Keyed by the filter's index in mFilters, not its fid. Only textBox filters have an entry.
	 */
	private HashMap<Integer, View> mViewFilters;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if (!JunaioManager.enableOrientationChange )
        	this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		
		if ( JunaioViewActivity.mChannel == null)
		{
			this.setResult(RESULT_CANCELED );
			finish();
		}
		else if ( JunaioViewActivity.mChannel.getFilters() == null)
		{
			this.setResult(RESULT_CANCELED );
			finish();
		}
		else
		{
            // get the filters
            mFilters = JunaioViewActivity.mChannel.getFilters();
            if ( mFilters.size() == 0)
			{
				this.setResult(RESULT_CANCELED );
				finish();				
			}           
			else
			{
	            // load the layout
				setContentView(R.layout.channelfilterscreen);
				
				// titlebar
		        TextView textTitle = (TextView)findViewById(R.id.textTitleBar);
		        textTitle.setText( JunaioViewActivity.mChannel.getName());
			
		        // layout
				LinearLayout view = (LinearLayout) findViewById(R.id.scrollFilters);
	
				mViewFilters = new HashMap<Integer, View>();
	
						
				for ( int i = 0; i < mFilters.size(); i++ )
				{
					VelroraWorldChannelFilter filter = mFilters.get(i);
					
					if ( filter.getFilterType() == VelroraWorldChannelFilterType.textBox )
					{
						EditText text = new EditText(this);
		        		text.setHint( filter.getTitle() );
		        		text.setLines(1);
		        		text.setSingleLine();
		        		text.setOnEditorActionListener(this);
		        		
		        		try
		        		{
		        			// A missing map or a missing entry for this fid throws here and is
		        			// caught, so the field starts empty.
		        			VelroraWorldChannelFilter f = JunaioViewActivity.mChannelFilters.get( filter.getFid() );
		        			text.setText( f.getValue() );
		        		}
		        		catch ( Exception e)
		        		{
		        			JunaioManager.log("Previous channel filter does not exist");
		        		}
		        		
		        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        		params.leftMargin = 12;
		        		params.rightMargin = 12;
		        		params.bottomMargin = 12;
		        		params.topMargin = 12;
		        		
		    	        view.addView(text,params);
		    	        // Uses the same index that setFilterResults uses to find this field again
		    	        // in its loop over mFilters.
		    	        mViewFilters.put( i, text );
					}
								
				} // for
	
			} // else
		} // else
        
        
	} // onCreate()
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
    {
    	// Any editor action only hides the keyboard and reports the action handled; filters are
    	// applied only by the apply button.
    	InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    	inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
    	return true;
    }
	
	
	public void onButtonClickHandler(View target)
	{
		try
        {
            // Failures while hiding the keyboard, such as having no focused view, are ignored so
            // the button still works.
            InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
        }
        catch ( Exception e )
        {
        }
		
		switch( target.getId() )
		{
            case R.id.buttonBack:
            	this.setResult(RESULT_CANCELED );
            	finish();
            	break;
            case R.id.buttonApplyChannelFilter:
            	setFilterResults();
            	finish();
            	break;
		}
		
	} // onButtonClickHandler
	
	
	/**
	 * Rebuilds JunaioViewActivity.mChannelFilters from the current field texts, one entry per
	 * textBox filter keyed by fid.
	 */
	private void setFilterResults()
	{
		try
		{
			// Earlier entries are dropped, including fids not among this channel's filters. If the
			// map is null, clear throws and a new empty map replaces it.
			JunaioViewActivity.mChannelFilters.clear();
		}
		catch ( Exception e )
		{
			JunaioViewActivity.mChannelFilters = new HashMap<String, VelroraWorldChannelFilter>();
		}
		
		for ( int i = 0; i < mFilters.size(); i++ )
		{
			VelroraWorldChannelFilter filter = mFilters.get(i);
			
			if ( filter.getFilterType() == VelroraWorldChannelFilterType.textBox )
			{
				EditText text = (EditText) mViewFilters.get(i);
				filter.setValue ( text.getText().toString() );
				JunaioViewActivity.mChannelFilters.put( filter.getFid(), filter );
			}
						
		} // for
		
		// RESULT_OK is set only here, so only the apply button reports a change.
		this.setResult(RESULT_OK);
	}

}
