/*
 * Robolectric tests for the channel and POI detail screens, each reached from a live AR view that
 * ARViewTest.live builds for a channel id. channelDetails turns a tap on the AR view's channel
 * name into the started detail activity. The phone tests then click through that activity and
 * check its text, the intents it starts, the favourites and ratings stored on the device, the
 * launcher broadcast and the QR flip animation. The tablet test finds the details as a dialog
 * fragment inside the AR view instead. Every test starts Host itself, and stopHost stops it
 * afterwards.
 */
package com.velrora.junaio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.nfc.NfcAdapter;
import android.support.v4.app.DialogFragment;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velrora.cloud.plugin.view.CollapsibleTextView;
import com.velrora.junaio.Host;
import com.velrora.junaio.LoginActivity;
import com.velrora.junaio.R;
import com.velrora.junaio.RemoteImageView;
import com.velrora.junaio.WebViewActivity;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.world.VelroraWorldClientWin32;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest
{
	/**
	 * Runs after every test, passed or failed, so a started host never outlives the test that
	 * started it.
	 */
	@After
	public void stopHost() throws Exception
	{
		Host.stop();
	}

	/** The details of the AR view's channel, from a tap on its name. */
	static Activity channelDetails(LiveViewScreenActivity live) throws Exception
	{
		live.findViewById(R.id.channelName).performClick();
		// Host.follow gives back the activity that the tap started. The wait on a condition that
		// never holds only gives the details time, up to its limit, to fill their views before
		// callers read them.
		Activity details = Host.follow(live);
		assertTrue(details instanceof ChannelDetailFragmentActivity);
		Host.await(() -> false, 300);
		return details;
	}

	@Test
	public void theChannelsDetailsShowItsBadgeAndOpenItsSiteAndTakeAGuestsFavouriteRatingAndShortcut() throws Exception
	{
		Host.start();
		// The device's launcher takes shortcuts.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.android.launcher";
		launcher.activityInfo.name = "InstallShortcutReceiver";
		// Registering a receiver for the install-shortcut action gives the shortcut button a
		// launcher to send to. The test later checks that this broadcast went out.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent("com.android.launcher.action.INSTALL_SHORTCUT"), launcher);
		LiveViewScreenActivity live = ARViewTest.live(11);
		final Activity details = channelDetails(live);
		assertEquals("City Guide", ((TextView) details.findViewById(R.id.textchannelname)).getText().toString());
		assertEquals("by velrora", ((TextView) details.findViewById(R.id.textchannelauthor)).getText().toString());
		// Its five ratings average 4.2: four stars, in the bar's half-star steps.
		assertEquals(4f, ((RatingBar) details.findViewById(R.id.channel_info).findViewById(R.id.ratingbar)).getRating(), 0);
		CollapsibleTextView description = (CollapsibleTextView) details.findViewById(R.id.textchanneldescription);
		assertEquals("Sights of the old town around you.", description.getText().toString());
		// A tap expands the description to no line limit, which getMaxLines reports as
		// Integer.MAX_VALUE.
		description.performClick();
		assertEquals(Integer.MAX_VALUE, description.getMaxLines());

		details.findViewById(R.id.buttonOpenWebsite).performClick();
		Intent site = Host.nextStarted(details);
		assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
		// The page URL travels as an extra whose key is the package name followed by "URL".
		assertEquals(Host.server.url() + "media/about.html", site.getStringExtra(details.getPackageName() + "URL"));

		// The guest's favourites are kept on the device.
		Button favourite = (Button) details.findViewById(R.id.buttonAddFavorites);
		assertEquals(details.getString(R.string.BTN_ADD_FAVORITE), favourite.getText().toString());
		favourite.performClick();
		assertEquals(details.getString(R.string.BTN_REMOVE_FAVORITE), favourite.getText().toString());
		// With no user signed in, channel 11 lands in the local favourites. The second click takes
		// it out again, so the button toggles.
		assertTrue(JunaioManager.isInLocalFavs(details, 11));
		favourite.performClick();
		assertFalse(JunaioManager.isInLocalFavs(details, 11));

		RatingBar rating = (RatingBar) details.findViewById(R.id.userratingbar);
		rating.setRating(2);
		((RatingBar.OnRatingBarChangeListener) Host.field(rating, "mOnRatingBarChangeListener")).onRatingChanged(rating, 2, true);
		assertNotNull(Host.await(() -> details.getString(R.string.MSGI_THANK_YOU).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(2f, JunaioManager.getChannelRating(details, 11), 0);

		Button shortcut = (Button) details.findViewById(R.id.buttonAddShortcut);
		shortcut.performClick();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The most recent broadcast is taken as the shortcut's install request. Its inner intent
		// must carry the channel's junaio link, and the button must then be disabled.
		Intent install = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals(Uri.parse("junaio://channel/switchChannel/?id=11"), ((Intent) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getData());
		assertFalse(shortcut.isEnabled());

		// The badge flips to the channel's QR code.
		View qr = details.findViewById(R.id.imgQrCode);
		details.findViewById(R.id.buttonShowQR).performClick();
		// Right after the tap, the code stands edge-on at 90 degrees. The wait covers the flip,
		// which ends with the code flat and the icon turned to -90.
		assertEquals(90f, qr.getRotationY(), 0);
		assertNotNull(Host.await(() -> qr.getRotationY() == 0 && details.findViewById(R.id.channelDetailIcon).getRotationY() == -90));
		// The code image's mURL must begin with the generator URL from resources followed by the
		// query for a QR chart.
		assertTrue(((String) Host.field(qr, "mURL")).startsWith(details.getString(R.string.URL_QR_CODE_GENERATOR) + "?cht=qr"));
	}

	@Test
	public void aSignedInUsersFavouritesAreKeptByTheServer() throws Exception
	{
		Host.start();
		// Login settings saved with the MD5 hex digest of the password make this user a signed-in
		// one, so the click is expected to send a subscribe request and leave the local favourites
		// without channel 13.
		LoginActivity.saveLoginSettings(RuntimeEnvironment.getApplication(), "anna", new VelroraWorldClientWin32().md5HexDigest("anna-secret"));
		LiveViewScreenActivity live = ARViewTest.live(13);
		final Activity details = channelDetails(live);
		final Button favourite = (Button) details.findViewById(R.id.buttonAddFavorites);
		favourite.performClick();
		// Unlike the guest's case, the new label is awaited, because it follows a request to the
		// server.
		assertNotNull(Host.await(() -> details.getString(R.string.BTN_REMOVE_FAVORITE).equals(favourite.getText().toString())));
		assertTrue(Host.server.requests.contains("channels/subscribe"));
		assertFalse(JunaioManager.isInLocalFavs(details, 13));
	}

	@Test
	public void thePOIDetailsCloseWithoutASelectedPOI() throws Exception
	{
		Host.start();
		com.velrora.cloud.plugin.VelroraCloudPlugin.getDataManager().selectPOI(null);
		// With the selection cleared just above, the POI details finish as soon as they start.
		Activity details = Host.start(new Intent(RuntimeEnvironment.getApplication(), POIDetailActivity.class));
		assertTrue(details.isFinishing());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void onATabletTheChannelsDetailsAreADialogThatBeamsTheChannelWhereNFCIsOn() throws Exception
	{
		Host.start();
		// NFC is both declared as a system feature and enabled on the default adapter before the
		// AR view opens.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
		final LiveViewScreenActivity live = ARViewTest.live(11);
		live.findViewById(R.id.channelName).performClick();
		// On an sw600dp screen the details appear as a dialog fragment tagged CHANNELDETAIL in the
		// AR view, not as an activity of their own, so the test waits for the fragment instead of
		// following a started intent.
		DialogFragment details = Host.await(() -> (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("CHANNELDETAIL"));
		assertEquals("City Guide", ((TextView) details.getDialog().findViewById(R.id.textchannelname)).getText().toString());
		NfcAdapter.CreateNdefMessageCallback beam = shadowOf(NfcAdapter.getDefaultAdapter(live)).getNdefPushMessageCallback();
		// The beam callback builds its message on demand. The payload of its first record, read as
		// UTF-8, must end with the channel's path.
		assertTrue(new String(beam.createNdefMessage(null).getRecords()[0].getPayload(), "UTF-8").endsWith("/channel/11"));
	}
}
