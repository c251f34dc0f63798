/*
 * Collects a username, password, email address and two checkbox states, checks them locally and
 * queues an account-creation request on the shared data manager. The activity registers itself as
 * that manager's callback in onResume, so the request's progress and result come back through
 * onRequestStarted, onRequestCompleted and onRequestCancelled. A successful result stores the new
 * credentials as client authentication, saves them as login settings and closes the screen with
 * RESULT_OK. A failed result keeps the screen open and shows the manager's last network error.
 */
package com.velrora.junaio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestAccountsCreate;

/**
 * Activity to create a new account
 */
public class CreateAccountActivity extends Activity implements JunaioDataManager.Callback
{
	private View mProgressBar; // Progress Bar
	private CheckBox mCheckBoxNewsletter; // Newsletter
	private CheckBox mCheckBoxEULA; // EULA
	
	/**
	 * Load native libraries
	 */
	static
	{
		// Throwable is caught so that a missing native library (UnsatisfiedLinkError) only
		// produces a log line instead of failing class loading.
		try
		{
			System.loadLibrary("xml2");
			System.loadLibrary("as_metaioworldclient");
		}
		catch (Throwable e)
		{
			JunaioManager.log("Failed to load libraries");
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.createaccountscreen);
        
        // enableOrientationChange is true only on SDK 11 and above, so older devices are locked to
        // portrait here.
        if (!JunaioManager.enableOrientationChange)
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        mProgressBar = findViewById(R.id.progressBar);
        mCheckBoxNewsletter = (CheckBox) findViewById(R.id.checkboxNewsLetter);
        mCheckBoxEULA = (CheckBox) findViewById(R.id.readcheckbox);
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Instantiate data manager if not yet present
		if (JunaioManager.dataManager == null)
		{
			// The data manager is created lazily and a startup login is started only in the same
			// branch, so the login runs just once, when no manager existed yet.
			JunaioManager.dataManager = new JunaioDataManager(getApplicationContext());
			LoginActivity.doStartupLogin(getApplicationContext());
		}
		
		// The activity registers on every resume so that request results reach this screen and not
		// the screen that registered before.
		JunaioManager.dataManager.registerCallback(this);
	}
	
	@Override
    public void onConfigurationChanged(Configuration newconfig)
	{
        super.onConfigurationChanged(newconfig);
    }
    
	/**
	 * On Button Click Handler
	 * @param v clicked view
	 */
    public void onButtonClickHandler(View v)
	{
		switch (v.getId())
		{
			/**
			 * Close the screen if a back or cancel button was clicked
			 */
			case R.id.buttonBack:
			case R.id.cancelButton:
			{	
				// Return cancel code
				setResult(RESULT_CANCELED);
				finish();
			}
			break;
			
			/**
			 * Create Account Button Clicked?
			 */
			case R.id.okButton:
			{
				String username = ((EditText)findViewById(R.id.usernameedit)).getText().toString();
				String password = ((EditText)findViewById(R.id.password)).getText().toString();
				String email = ((EditText)findViewById(R.id.emailedit)).getText().toString();
				
				// The checks run in a fixed order and only the first failure is shown; for example
				// "ab" (length 2) fails here, while a 3- to 32-character name goes on to the
				// password check.
				if (username.length() < 3 || username.length() > 32)
				{
					JunaioUtils.showMessage(this, 
							getResources().getString(R.string.validationError),
							getResources().getString(R.string.verifyUsernameLength));
				}
				else if (password.length() < 5)
				{
					JunaioUtils.showMessage(this, 
							getResources().getString(R.string.validationError),
							getResources().getString(R.string.verifyPasswordLength));
				}
				else if (!email.matches(".+@.+\\.[a-z]+"))
				{
					JunaioUtils.showMessage(this, 
							getResources().getString(R.string.validationError),
							getResources().getString(R.string.verifyEmailAddress));
				}
				else if (!mCheckBoxEULA.isChecked())
				{
					// EULA must be checked
					JunaioUtils.showMessage(this, 
							getResources().getString(R.string.validationError),
							getResources().getString(R.string.acceptTermsAndConditions));
				}
				else
				{
					// All seems valid, execute request
					VelroraWorldRequestAccountsCreate reqCreate = new VelroraWorldRequestAccountsCreate();
					reqCreate.setUsername(username);
					reqCreate.setPassword(password);
					reqCreate.setMail(email);
					reqCreate.setNewsletter(mCheckBoxNewsletter.isChecked());
					// No result is returned here; the outcome arrives later through the callbacks,
					// which read the form fields again.
					JunaioManager.dataManager.addRequest(reqCreate);
				}
			}
			break;
			
			/**
			 * Show EULA
			 */
			case R.id.readcheckbox:
			{
				// The click on the EULA checkbox also toggles it, so the EULA page opens only when
				// this click leaves the box checked, not when it unchecks it.
				if (mCheckBoxEULA.isChecked())
				{
					Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
					intent.putExtra(JunaioManager.PACKAGE_NAME + "URL", JunaioManager.mEULAURL);
					startActivity(intent);
				}
			}
			break;
			
		}
	}

	/**
	 * Request started
	 */
	@Override
	public void onRequestStarted()
	{
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Request completed
	 */
	@Override
	public void onRequestCompleted(VelroraWorldRequest req, int errorCode)
	{
		// Hide progress bar
		mProgressBar.setVisibility(View.GONE);
		
		// Delete request
		req.delete();
		
		// Request was successfully completed
		if (errorCode == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue())
		{
			// The request object was deleted above, so the username and password are read again
			// from the edit fields.
			String username = ((EditText)findViewById(R.id.usernameedit)).getText().toString();
			String password = ((EditText)findViewById(R.id.password)).getText().toString();
			// This must come before saveLoginSettings, which reads the username and password back
			// from the data manager.
			JunaioManager.dataManager.setClientAuthentication(username, password, false);
			
			// Save login data
			LoginActivity.saveLoginSettings(this, 
					JunaioManager.dataManager.getUsername(), 
					JunaioManager.dataManager.getPassword());

			// Return ok code
			setResult(RESULT_OK);
			finish();
		}
		// Show validation error messages
		else
		{
			JunaioUtils.showMessage(this, 
					getResources().getString(R.string.signupFailed),
					JunaioManager.dataManager.getLastNetworkErrorMessage(getApplication()));
		}
	}

	/**
	 * Request cancelled
	 */
	@Override
	public void onRequestCancelled(VelroraWorldRequest req)
	{
		// Cancelled requests are deleted as well, so each request reaching a callback is deleted
		// exactly once here.
		req.delete();
		
		// Hide progress bar
		mProgressBar.setVisibility(View.GONE);
		
		JunaioManager.log("Request cancelled");
	}
}
