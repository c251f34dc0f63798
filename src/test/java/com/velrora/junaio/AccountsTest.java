/*
 * Drives the app's login, signup, profile and logout screens under Robolectric through Host, which
 * starts the app and has a server that records requested paths. Each test checks what a step
 * stores in shared preferences and in JunaioManager.dataManager. Each test starts the host itself,
 * and stopHost stops it afterwards. The helpers profile(), row() and dialogMessage() reach the
 * profile screen and wait for list rows or dialogs to show the expected text.
 */
package com.velrora.junaio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrora.world.VelroraWorldClientWin32;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest
{
	/**
	 * The expected stored password: the digest that a native client computes for the plain
	 * password, made once for the class. Tests compare against it because the app keeps this
	 * digest and not the plain text.
	 */
	private static final String MD5_ANNA_SECRET = new VelroraWorldClientWin32().md5HexDigest("anna-secret");

	@After
	public void stopHost() throws Exception
	{
		Host.stop();
	}

	private static SharedPreferences login()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.PREFERENCES_LOGGEDIN_USER, 0);
	}

	/** The message of the dialog shown last, once it is the expected one (or after a while). */
	private static String dialogMessage(final String expected) throws Exception
	{
		// A one-element array, because the anonymous Callable cannot assign a local of the
		// enclosing method.
		final String[] seen = new String[1];
		Host.await(new Callable<Boolean>()
		{
			public Boolean call()
			{
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Only a dialog that is still showing counts; a dismissed one reads as null.
				seen[0] = d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
				return expected.equals(seen[0]);
			}
		});
		// Returns the last text seen even if waiting gave up, so a failing assertEquals shows the
		// actual message.
		return seen[0];
	}

	/** The text of a view in row i of a list, once it is the expected one (or after a while). */
	private static String row(final Activity activity, final int list, final int i, final int text, final String expected) throws Exception
	{
		final String[] seen = new String[1];
		Host.await(new Callable<Boolean>()
		{
			public Boolean call()
			{
				ListView l = (ListView) activity.findViewById(list);
				// Rows not yet laid out leave seen unchanged, so it stays null until a row
				// appears.
				if (l.getChildCount() > i)
					seen[0] = ((TextView) l.getChildAt(i).findViewById(text)).getText().toString();
				return expected.equals(seen[0]);
			}
		});
		return seen[0];
	}

	/** Opens the profile from the home screen, past its tutorial page on the first visit. */
	private static Activity profile() throws Exception
	{
		HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_MAIN));
		// buttonCategory5 opens the profile. The tutorial started alongside it is checked for
		// tutorial URL 99, then opened and left with back so that the profile is on top again.
		home.findViewById(R.id.buttonCategory5).performClick();
		Activity profile = Host.follow(home);
		Intent tutorial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(JunaioManager.getTutorialURL(99), tutorial.getStringExtra(JunaioManager.PACKAGE_NAME + "URL"));
		Host.start(tutorial);
		Host.back();
		return profile;
	}

	private static void click(Activity activity, int list, int i)
	{
		ListView l = (ListView) activity.findViewById(list);
		// The row view is taken from the list's children, so the row must already be laid out.
		l.performItemClick(l.getChildAt(i), i, 0);
	}

	@Test
	public void startUpUsesTheGuestWithoutStoredCredentials() throws Exception
	{
		Host.start();
		Host.startApp(new Intent(Intent.ACTION_MAIN));
		assertEquals("guest", JunaioManager.dataManager.getUsername());
	}

	@Test
	public void startUpUsesTheStoredCredentials() throws Exception
	{
		// Saved before start-up so that the app reads them when it launches. The password is saved
		// as the digest, and dataManager returns it unchanged.
		LoginActivity.saveLoginSettings(RuntimeEnvironment.getApplication(), "anna", MD5_ANNA_SECRET);
		Host.start();
		Host.startApp(new Intent(Intent.ACTION_MAIN));
		assertEquals("anna", JunaioManager.dataManager.getUsername());
		assertEquals(MD5_ANNA_SECRET, JunaioManager.dataManager.getPassword());
	}

	@Test
	public void loggingInSavesTheLoginAndWrongCredentialsFallBackToTheGuest() throws Exception
	{
		Host.start();
		Activity profile = profile();
		assertEquals(profile.getString(R.string.login), row(profile, R.id.listProfileOperations, 1, R.id.textbutton, profile.getString(R.string.login)));
		click(profile, R.id.listProfileOperations, 1);
		LoginActivity login = (LoginActivity) Host.follow(profile);
		EditText password = (EditText) login.findViewById(R.id.password);
		((EditText) login.findViewById(R.id.usernameedit)).setText("anna");
		password.setText("wrong");
		// Ticking the show-password box removes the field's transformation, so the text is shown
		// in plain.
		login.findViewById(R.id.checkBoxPassword).performClick();
		assertNull(password.getTransformationMethod());

		login.findViewById(R.id.loginButton).performClick();
		// The server rejects the wrong password, and the app stays with the guest user.
		assertEquals(login.getString(R.string.unauthorizedAccess), dialogMessage(login.getString(R.string.unauthorizedAccess)));
		assertEquals("guest", JunaioManager.dataManager.getUsername());

		// A channel history of "11" is seeded so the test can see that a successful login empties
		// it.
		RuntimeEnvironment.getApplication().getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0).edit().putString(JunaioManager.PREFERENCE_CHANNELS_HISTORY, "11").commit();
		password.setText("anna-secret");
		login.findViewById(R.id.loginButton).performClick();
		assertNotNull(Host.await(() -> login.isFinishing()));
		// After login, the saved password is the digest of the typed text, not the text itself.
		assertEquals(MD5_ANNA_SECRET, login().getString(LoginActivity.PREFERENCE_PASSWORD, null));
		assertEquals("", JunaioManager.getChannelsHistory(login));
		Host.back();
		assertEquals("Anna Berg", row(profile, R.id.listProfileDetails, 0, R.id.textUsername, "Anna Berg"));
	}

	@Test
	public void signingUpChecksEachRuleAndCreatesTheAccount() throws Exception
	{
		Host.start();
		Activity profile = profile();
		click(profile, R.id.listProfileOperations, 0);
		final CreateAccountActivity signup = (CreateAccountActivity) Host.follow(profile);
		String[][] forms = { { "ab", "secret", "a@b.example", "verifyUsernameLength" }, { "newbie", "four", "a@b.example", "verifyPasswordLength" },
				{ "newbie", "secret", "a@b", "verifyEmailAddress" }, { "newbie", "secret", "a@b.example", "acceptTermsAndConditions" } };
		for (String[] form : forms)
		{
			((EditText) signup.findViewById(R.id.usernameedit)).setText(form[0]);
			((EditText) signup.findViewById(R.id.password)).setText(form[1]);
			((EditText) signup.findViewById(R.id.emailedit)).setText(form[2]);
			signup.findViewById(R.id.okButton).performClick();
			String message = signup.getString(signup.getResources().getIdentifier(form[3], "string", signup.getPackageName()));
			assertEquals(message, dialogMessage(message));
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}

		// Ticking the terms box also opens the EULA page, whose URL travels in the intent extra.
		signup.findViewById(R.id.readcheckbox).performClick();
		assertEquals(JunaioManager.mEULAURL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(JunaioManager.PACKAGE_NAME + "URL"));
		((EditText) signup.findViewById(R.id.usernameedit)).setText("anna");
		signup.findViewById(R.id.okButton).performClick();
		// With valid fields and the terms ticked, the name used by the login tests is refused with
		// the unauthorized-access message.
		assertEquals(signup.getString(R.string.unauthorizedAccess), dialogMessage(signup.getString(R.string.unauthorizedAccess)));

		((EditText) signup.findViewById(R.id.usernameedit)).setText("newbie");
		signup.findViewById(R.id.okButton).performClick();
		assertNotNull(Host.await(() -> signup.isFinishing()));
		// Creating the account also logs the new user in: the name is stored as the logged-in
		// user, and the first operation row turns into logout.
		assertEquals("newbie", login().getString(LoginActivity.PREFERENCE_USERNAME, null));
		Host.back();
		assertEquals(profile.getString(R.string.logout), row(profile, R.id.listProfileOperations, 0, R.id.textbutton, profile.getString(R.string.logout)));
	}

	@Test
	public void aLoggedInUserSeesTheProfileAndLogsOutAfterConfirming() throws Exception
	{
		LoginActivity.saveLoginSettings(RuntimeEnvironment.getApplication(), "anna", MD5_ANNA_SECRET);
		Host.start();
		Activity profile = profile();
		// Saved credentials make the profile load the user's name, mail and address from the
		// server and request the avatar image.
		assertEquals("Anna Berg", row(profile, R.id.listProfileDetails, 0, R.id.textUsername, "Anna Berg"));
		assertEquals("anna@mail.example", row(profile, R.id.listProfileDetails, 0, R.id.textUserEmail, "anna@mail.example"));
		assertEquals("Marienplatz 1, Munich", row(profile, R.id.listProfileDetails, 0, R.id.textUserAddress, "Marienplatz 1, Munich"));
		assertNotNull(Host.await(() -> Host.server.requests.contains("media/avatar.png")));

		// For a logged-in user, row 0 is logout, which asks for confirmation first.
		click(profile, R.id.listProfileOperations, 0);
		assertEquals(profile.getString(R.string.wantToContinue), dialogMessage(profile.getString(R.string.wantToContinue)));
		// Confirming resets the profile details to the not-logged-in text and switches dataManager
		// back to the guest user.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(profile.getString(R.string.notLoggedIn), row(profile, R.id.listProfileDetails, 0, R.id.textUsername, profile.getString(R.string.notLoggedIn)));
		assertEquals("guest", JunaioManager.dataManager.getUsername());
	}

	@Test
	public void theProfileMenuClearsTheCacheAndTheHistory() throws Exception
	{
		Host.start();
		Activity profile = profile();
		File asset = new File(JunaioManager.mCacheDir, "127.0.0.1/media/sound.wav");
		asset.getParentFile().mkdirs();
		assertTrue(asset.createNewFile());
		// Menu item 1 clears the cache. The toast is awaited, and after it the file must be gone.
		shadowOf(profile).clickMenuItem(1);
		assertEquals(profile.getString(R.string.cacheCleared), Host.await(() -> ShadowToast.getTextOfLatestToast()));
		assertFalse(asset.exists());

		RuntimeEnvironment.getApplication().getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0).edit().putString(JunaioManager.PREFERENCE_CHANNELS_HISTORY, "11,13").commit();
		// Menu item 2 clears the history. Its toast is read at once, so it must appear before
		// clickMenuItem returns.
		shadowOf(profile).clickMenuItem(2);
		assertEquals(profile.getString(R.string.historyCleared), ShadowToast.getTextOfLatestToast());
		assertEquals("", JunaioManager.getChannelsHistory(profile));
	}
}
