/*
 * Runs the login screen and holds the static helpers that restore or reset the stored account at
 * startup. Typed credentials go to the shared data manager, and a user lookup request is queued.
 * Its progress comes back through the callback methods registered in onResume. Success saves the
 * credentials, hides the keyboard, clears the channel history and finishes with RESULT_OK; failure
 * shows an alert and falls back to the guest account. doStartupLogin reads the same preference
 * keys back, or signs in as guest when they are missing or empty.
 */
package com.velrora.junaio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestAccountsManageUserGet;

public class LoginActivity extends Activity
		implements JunaioDataManager.Callback {

	static {
		// A load failure is only logged, so later native calls will fail instead of the class
		// failing to load.
		try {
			System.loadLibrary("xml2");
			System.loadLibrary("as_metaioworldclient");
		} catch (Throwable e) {
			JunaioManager
					.log(Log.ERROR, "Failed to load native libraries: " + e.getMessage());
		}
	}

	public static final String PREFERENCE_USERNAME = "loggedin.username";
	public static final String PREFERENCE_PASSWORD = "loggedin.password";
	/**
	 * Name of the preferences file that holds the two keys above.
	 */
	public static final String PREFERENCES_LOGGEDIN_USER = "loggedin";

	public static final String GUEST_USERNAME = "guest";
	public static final String GUEST_PASSWORD = "GUEST_PASSWORD_PLACEHOLDER";

	private CheckBox showPassword;

	private EditText textPassword;

	private EditText textUsername;

	private View mProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginscreen);

		if (!JunaioManager.enableOrientationChange) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		showPassword = (CheckBox) findViewById(R.id.checkBoxPassword);
		textPassword = (EditText) findViewById(R.id.password);
		textUsername = (EditText) findViewById(R.id.usernameedit);
		mProgressBar = findViewById(R.id.progressBar);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registered on every resume so this activity is the one told about the login request it
		// queues.
		JunaioManager.dataManager.registerCallback(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	};

	public static void saveLoginSettings(Context context, String username, String password) {
		// Mode 0 keeps the file private to the app, and commit writes synchronously and reports
		// success, which is logged.
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_LOGGEDIN_USER, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(PREFERENCE_USERNAME, username);
		editor.putString(PREFERENCE_PASSWORD, password);
		boolean result = editor.commit();
		JunaioManager.log("LoginActivity.saveLoginSettings: " + result);
	}

	private void loginGuest() {
		JunaioManager.dataManager.setClientAuthentication(GUEST_USERNAME, GUEST_PASSWORD, false);
		// Saves the credentials as the data manager reports them back, not the constants, so the
		// stored form matches what doStartupLogin later passes with isMD5 true.
		saveLoginSettings(this, JunaioManager.dataManager.getUsername(), JunaioManager.dataManager.getPassword());
	}

	public static void loginGuest(Context context) {
		JunaioManager.dataManager.setClientAuthentication(GUEST_USERNAME, GUEST_PASSWORD, false);
		saveLoginSettings(context, JunaioManager.dataManager.getUsername(), JunaioManager.dataManager.getPassword());
		// Unlike the instance version, this also clears the channel history.
		JunaioManager.clearChannelHistory(context);
	}

	public void onButtonClickHandler(View target) {
		String username;
		String password;
		switch (target.getId()) {
		case R.id.loginButton:
			username = textUsername.getText().toString();
			password = textPassword.getText().toString();

			// Typed text goes in as a plain password (isMD5 false) and a server check is
			// requested.
			setAuthentication(this, username, password, false, true /*checkLogin*/);
			break;
		case R.id.checkBoxPassword:
			if (this.showPassword.isChecked()) {
				// A null transformation shows the password as plain text, and the password
				// transformation masks it again.
				this.textPassword
						.setTransformationMethod(null);
			} else {
				this.textPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			break;
		case R.id.buttonBack:
		case R.id.cancelButton:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	public static void doStartupLogin(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_LOGGEDIN_USER, 0);
		boolean result = false;
		// Both keys must exist and hold non-empty values; a saved username with an empty password
		// still falls back to guest.
		if (settings.contains(PREFERENCE_USERNAME)
				&& settings.contains(PREFERENCE_PASSWORD)) {
			String username = settings.getString(PREFERENCE_USERNAME, "");
			String password = settings.getString(PREFERENCE_PASSWORD, "");

			// the stored password is already an MD5 hash
			if (password.equals("") == false && username.equals("") == false) {
				JunaioManager.dataManager.setClientAuthentication(username, password, true);
				result = true;
			}
		}

		if (result == false) {
			JunaioManager.log(Log.WARN, "No logged in user found, setting guest");
			loginGuest(context);
		}
	}

	private void loginFailed(String errorMessage) {
		JunaioManager.log(Log.ERROR, "Login failed: " + errorMessage);

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(getResources().getString(R.string.loginFailed));
		alertDialog.setIcon(R.drawable.gui_2_5_1_icon_login_000);
		alertDialog.setMessage(errorMessage);

		alertDialog.setButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});

		// The dialog is not modal to the code, so the guest login right after runs at once and
		// replaces the rejected credentials while the message is still on screen.
		alertDialog.show();
		loginGuest();
	}

	private void loginSucceeded() {
		saveLoginSettings(this, JunaioManager.dataManager.getUsername(), JunaioManager.dataManager.getPassword());

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard that was opened for the password field before the activity closes.
		imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.password))
				.getWindowToken(), 0);

		JunaioManager.clearChannelHistory(this);
		setResult(RESULT_OK);
		finish();
	}

	public void setAuthentication(Context context, String username,
			String password, boolean isMD5, boolean checkLogin) {
		// Credentials are set before the request is queued so the lookup runs under the new
		// account; with checkLogin false they are only stored and no callback follows.
		JunaioManager.dataManager.setClientAuthentication(username, password, isMD5);

		if (checkLogin) {
			VelroraWorldRequestAccountsManageUserGet request = new VelroraWorldRequestAccountsManageUserGet();
			request.setUserName(username);
			JunaioManager.dataManager.addRequest(request);
		}
	}

	@Override
	public void onRequestStarted() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestCompleted(VelroraWorldRequest request, int errorCode) {
		mProgressBar.setVisibility(View.GONE);

		// The error code is compared with the native enum's integer value.
		if (errorCode == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue()) {
			loginSucceeded();
		} else {
			String msg = JunaioManager.dataManager.getLastNetworkErrorMessage(getApplication());

			loginFailed(msg);
		}

		// Frees the request's native object, so it must come after all use of the request.
		request.delete();
	}

	@Override
	public void onRequestCancelled(VelroraWorldRequest request) {
		// A cancelled request is freed the same way, and no success or failure handling runs.
		request.delete();
		mProgressBar.setVisibility(View.GONE);
		JunaioManager.log("Request cancelled");
	}
}
