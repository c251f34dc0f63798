/*
 * Robolectric tests for the splash screen's start-up: the licence dialog, the memory-card and
 * internet checks, and the choice of the channel the AR view starts with. dial and open start the
 * splash screen and run its start-up service. dialog waits for a showing alert with a given title,
 * press clicks one of its buttons, and startChannel reads the channel from the intent that starts
 * the AR view. The other test classes reuse these helpers to reach a live AR view. Each test
 * starts Host, and stopHost stops it.
 */
package com.velrora.junaio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.velrora.cloud.plugin.util.JunaioChannel;
import com.velrora.junaio.Host;
import com.velrora.junaio.R;
import com.velrora.junaio.data.JunaioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
	@After
	public void stopHost() throws Exception
	{
		Host.stop();
	}

	/** The user dials the secret code; the splash screen that it opens, with the start-up service run. */
	static Activity dial() throws Exception
	{
		// The secret-code broadcast makes the app start an activity, and its intent is the next
		// one started on the application. open then launches it.
		Host.broadcast(new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://586246")));
		return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static Activity open(Intent intent) throws Exception
	{
		Activity splash = Host.start(intent);
		// Host.services runs the service that the splash screen started. The short wait that
		// follows lets the results reach the screen.
		Host.services();
		Host.await(() -> false, 200);
		return splash;
	}

	static AlertDialog dialog(int title) throws Exception
	{
		String expected = RuntimeEnvironment.getApplication().getString(title);
		// Polls the shown dialogs until an alert with this title is showing. Dialogs that were
		// dismissed or carry another title are skipped.
		return Host.await(() -> {
			for (android.app.Dialog shown : ShadowDialog.getShownDialogs())
				if (shown instanceof AlertDialog && shown.isShowing() && expected.equals(String.valueOf(shadowOf((AlertDialog) shown).getTitle())))
					return (AlertDialog) shown;
			return null;
		});
	}

	/** Presses a dialog's button and lets the app handle it. */
	static void press(AlertDialog alert, int button) throws Exception
	{
		alert.getButton(button).performClick();
		Host.await(() -> false, 200);
	}

	/** The channel that the splash screen starts the AR view with. */
	static int startChannel(Activity splash) throws Exception
	{
		Intent live = Host.nextStarted(splash);
		assertEquals(LiveViewScreenActivity.class.getName(), live.getComponent().getClassName());
		// The channel travels as a serialized JunaioChannel under the package name followed by
		// ".JUNAIOCHANNEL".
		return ((JunaioChannel) live.getSerializableExtra(splash.getPackageName() + ".JUNAIOCHANNEL")).getChannelID();
	}

	@Test
	public void theSecretCodeShowsTheLicenceOnceThenTheTutorialAndAfterwardsTheMasterChannel() throws Exception
	{
		Host.start();
		Activity splash = dial();
		assertTrue(splash instanceof SplashActivity);
		assertEquals("6.0.5", ((TextView) splash.findViewById(R.id.textVersion)).getText().toString());
		// The icon shows on the background.
		android.widget.ImageView icon = Host.find(splash.findViewById(android.R.id.content), android.widget.ImageView.class);
		// Pixel (0, 0) of the icon must differ from its parent's background colour.
		assertTrue(((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0)
				!= ((android.graphics.drawable.ColorDrawable) ((View) icon.getParent()).getBackground()).getColor());
		// The title is plain dark text on a light bar: its button draws no box (a ripple's mask shows only when pressed).
		android.widget.Button title = (android.widget.Button) ((SplashActivity) splash).getSupportActionBar().getCustomView().findViewById(R.id.btnMyJunaio);
		android.graphics.drawable.RippleDrawable ripple = (android.graphics.drawable.RippleDrawable) title.getBackground();
		// Each layer of the ripple must be the mask layer, since any other layer would draw even
		// when the button is not pressed.
		for (int i = 0; i < ripple.getNumberOfLayers(); i++)
			assertEquals(android.R.id.mask, ripple.getId(i));
		int bar = ((android.graphics.drawable.ColorDrawable) Host.field(splash.findViewById(R.id.action_bar_container), "mBackground")).getColor();
		// Color.luminance runs from 0 to 1, so a gap of more than 0.5 means a light bar behind
		// dark text.
		assertTrue(android.graphics.Color.luminance(bar) - android.graphics.Color.luminance(title.getCurrentTextColor()) > 0.5);
		press(dialog(R.string.TITLE_EULA), AlertDialog.BUTTON_POSITIVE);
		// On the first start, accepting the licence leads to the tutorial channel.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.tutorial_channel), startChannel(splash));
		assertEquals(splash.getString(R.string.MSGI_STARTING_JUNAIO, "6.0.5"), ((TextView) splash.findViewById(R.id.textStatus)).getText().toString());
		assertTrue(splash.isFinishing());
		// The start-up logged in as the guest and counted the start.
		assertTrue(Host.await(() -> com.velrora.junaio.JunaioManager.dataManager.isGuestUser()));
		assertEquals(1, JunaioManager.getStartupCount(splash));

		// With the alert record reset, the second dial showing no alert proves the licence was not
		// asked again. This time the start goes to the master channel.
		ShadowAlertDialog.reset();
		Activity again = dial();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.master_channel), startChannel(again));
	}

	@Test
	public void refusingTheLicenceQuits() throws Exception
	{
		Host.start();
		Activity splash = dial();
		press(dialog(R.string.TITLE_EULA), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
		// Refusing starts nothing and leaves the licence unaccepted.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(JunaioManager.isEULAaccepted(splash));
	}

	@Test
	public void aLinkOrTheScanModeChoosesTheStartChannel() throws Exception
	{
		Host.start();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("junaio://channel/switchChannel/?id=13")).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		Activity splash = open(link);
		press(dialog(R.string.TITLE_EULA), AlertDialog.BUTTON_POSITIVE);
		// The link's id=13 picks channel 13. The scan-mode extra yields -2, with no licence
		// dialog, because the licence was accepted just before.
		assertEquals(13, startChannel(splash));
		Intent scan = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("START_SCAN_MODE", true);
		assertEquals(-2, startChannel(open(scan)));
	}

	@Test
	public void withoutAMemoryCardTheStartOffersRetryExitAndSettings() throws Exception
	{
		Host.start();
		// With the card unmounted, accepting the licence leads to a no-memory alert.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Activity splash = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		press(dialog(R.string.TITLE_EULA), AlertDialog.BUTTON_POSITIVE);
		AlertDialog alert = dialog(R.string.MSG_TITLE_NO_MEMORY);
		assertEquals(splash.getString(R.string.MSGE_NO_EXTERNAL_MEMORY), shadowOf(alert).getMessage().toString());
		assertEquals(splash.getString(R.string.BTN_SETTINGS), alert.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

		// The user inserts the card and tries again.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Retry is the positive button. With the card mounted, the start-up service runs again and
		// the tutorial channel still starts.
		press(alert, AlertDialog.BUTTON_POSITIVE);
		Host.services();
		assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.tutorial_channel), startChannel(splash));
	}

	@Test
	public void withoutInternetTheStartSaysSoUntilTheConnectionIsBack() throws Exception
	{
		Host.start();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		ARViewTest.connection(cm, NetworkInfo.State.DISCONNECTED);
		Activity splash = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		press(dialog(R.string.TITLE_EULA), AlertDialog.BUTTON_POSITIVE);
		final AlertDialog alert = dialog(R.string.MSGE_NO_INTERNET);
		assertNotNull(alert);
		// The connection comes back, as the splash screen's connectivity service reports it too.
		ARViewTest.connection(cm, NetworkInfo.State.CONNECTED);
		// The splash screen's own connectivity manager is updated too, and the broadcast lets its
		// listener see the connection and close the alert.
		ARViewTest.connection((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE), NetworkInfo.State.CONNECTED);
		splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertNotNull(Host.await(() -> !alert.isShowing()));
		Host.services();
		// After the alert closes, the start goes on to the master channel.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.master_channel), startChannel(splash));

		ARViewTest.connection(cm, NetworkInfo.State.DISCONNECTED);
		// Offline again, a new splash screen asks about the internet without a licence dialog,
		// because the licence was already accepted. Its negative button quits.
		splash = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		press(dialog(R.string.MSGE_NO_INTERNET), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
	}
}
