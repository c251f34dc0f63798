/*
 * Drives the home screen end to end under Robolectric against the Host's content server. Each test
 * starts the host and launches the app through MainActivity with Host.startApp. It then clicks
 * views and follows the activities they start with Host.follow, nextStarted and back. Results are
 * read from the latest dialog, toast, started intent, list adapter or the static selected channel,
 * always through Host.await, so that background loading and delayed main-looper work have time to
 * finish. stopHost tears down the activity stack and the server after each test, so every test
 * begins from a fresh host.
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
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest
{
	/**
	 * Runs after every test, even a failed one, so the next test never inherits open activities,
	 * the server or its proxy properties.
	 */
	@After
	public void stopHost() throws Exception
	{
		Host.stop();
	}

	private static AlertDialog dialog() throws Exception
	{
		// Waits up to Host.await's 20 seconds. A dialog that was created but has been dismissed
		// counts as absent, so callers get null rather than a stale dialog.
		return Host.await(new Callable<AlertDialog>()
		{
			public AlertDialog call()
			{
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() ? d : null;
			}
		});
	}

	private static String toast() throws Exception
	{
		// Returns as soon as any toast has shown, and it reads the latest one, so a toast shown
		// earlier in the same test satisfies it at once.
		return Host.await(new Callable<String>()
		{
			public String call()
			{
				return ShadowToast.getTextOfLatestToast();
			}
		});
	}

	@Test
	public void theFifteenthStartAsksForARating() throws Exception
	{
		Host.start();
		// The stored count is 14 and is committed synchronously before the launch, so this start
		// is the fifteenth and the rating prompt is expected.
		RuntimeEnvironment.getApplication().getSharedPreferences(JunaioManager.PREFERENCES_JUNAIO, 0).edit().putInt(JunaioManager.PREFERENCE_STARTUP_COUNT, 14).commit();
		HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_MAIN));
		assertEquals(home.getString(R.string.likeMessage), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void aBlackListedDeviceIsWarnedAndTheScreenCloses() throws Exception
	{
		// The model is set before the host and the app start, so the device check sees it on the
		// first launch.
		ShadowBuild.setModel("Broken Phone");
		Host.start();
		final HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_MAIN));
		AlertDialog warning = dialog();
		assertEquals(home.getString(R.string.blackListWarning), shadowOf(warning).getMessage().toString());
		// Support, on a device without a mail app, closes it too.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// isFinishing gives Boolean.FALSE until the screen closes, which await treats as not yet;
		// null after 20 seconds fails the assertion.
		assertNotNull(Host.await(() -> home.isFinishing()));
	}

	@Test
	public void aDeviceMissingFromTheWhiteListIsWarnedUntilHidden() throws Exception
	{
		Host.start();
		HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_MAIN));
		AlertDialog warning = dialog();
		assertEquals(home.getString(R.string.whiteListWarning), shadowOf(warning).getMessage().toString());
		// The negative button hides the warning for later launches, which the second launch below
		// checks.
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// Clears the latest dialog, so that a null afterwards can only mean the second launch
		// showed none.
		ShadowAlertDialog.reset();
		Host.startApp(new Intent(Intent.ACTION_MAIN));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theCategoryButtonsAreNamedFromTheServerAndOpenTheirChannels() throws Exception
	{
		Host.start();
		final HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_MAIN));
		final Button shopping = (Button) home.findViewById(R.id.buttonCategory2);
		// The buttons are enabled once the server's categories arrive, so this waits until their
		// names are set.
		Host.await(() -> shopping.isEnabled());
		assertEquals("Tourism", ((Button) home.findViewById(R.id.buttonCategory1)).getText().toString());
		assertEquals("Shopping", shopping.getText().toString());

		shopping.performClick();
		// Starts the activity the click launched, which the list assertions below expect to be the
		// category list screen.
		Activity list = Host.follow(home);
		// The first visit of a tutorial category shows its page; the list loads on return.
		Intent tutorial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://www.arviewer.example/gettingStarted/?current=2", tutorial.getStringExtra(JunaioManager.PACKAGE_NAME + "URL"));
		Host.start(tutorial);
		// Closing the tutorial resumes the list screen, which then loads its channels from the
		// server.
		Host.back();
		assertTrue(list instanceof ChannelCategoryScreenActivity);
		// Waits until the adapter holds exactly one channel; a timeout gives null, and the next
		// line fails.
		ListView channels = Host.list(list, R.id.listChannels, 1);
		assertEquals(1, channels.getAdapter().getCount());
		assertEquals("Shop Finder", ((com.velrora.world.VelroraWorldChannel) channels.getAdapter().getItem(0)).getName());
	}

	@Test
	public void theEditorsPicksShowTheirChannelsAndOpenThemInTheLiveView() throws Exception
	{
		Host.start();
		final HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_MAIN));
		final Button pick = (Button) home.findViewById(R.id.buttonChannel2);
		// Index 1 of the compound drawables is the top drawable, which is set once the pick's
		// image has loaded, so this waits for the button to be filled.
		Host.await(() -> pick.getCompoundDrawables()[1] != null);
		assertEquals("Poster Scan\nEntertainment", pick.getText().toString());

		pick.performClick();
		Intent view = Host.nextStarted(home);
		assertEquals(LiveViewScreenActivity.class.getName(), view.getComponent().getClassName());
		// The live view reads its channel from the static mChannel, so the pick's channel is
		// checked there rather than in the intent.
		assertEquals(12, JunaioViewActivity.mChannel.getChannelID());
	}

	@Test
	public void withoutALocationTheEditorsPicksWaitForTheFix() throws Exception
	{
		// No fix is simulated, so the app starts without a location.
		Host.start(false);
		HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_MAIN));
		// Waits until the categories request reaches the server, which shows that the screen has
		// begun loading without a location.
		Host.await(() -> Host.server.requests.contains("channels/categories"));
		assertEquals(home.getString(R.string.locationUnavailable), toast());
		assertFalse(Host.server.requests.contains("channels/editorspick"));
		assertFalse(((Button) home.findViewById(R.id.buttonChannel1)).isEnabled());
		// The first fix brings them.
		Host.fix(48.137, 11.575);
		// Waits for the pick buttons to enable once the fix arrives and the picks load.
		assertNotNull(Host.await(() -> ((Button) home.findViewById(R.id.buttonChannel1)).isEnabled()));
	}

	@Test
	public void aSearchListsTheMatchingChannels() throws Exception
	{
		Host.start();
		HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_MAIN));
		EditText search = (EditText) home.findViewById(R.id.textChannelsSearch);
		search.setText("scan");
		search.requestFocus();
		// Robolectric keeps the focused view of an activity apart from its window's.
		shadowOf(home).setCurrentFocus(search);
		// The search action starts the channel list screen for the query; follow starts it, and
		// list waits for one match.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView channels = Host.list(Host.follow(home), R.id.listChannels, 1);
		assertEquals(1, channels.getAdapter().getCount());

		// Back returns to the home screen, where the same search field is reused for a query that
		// matches nothing.
		Host.back();
		search.setText("nothing like this");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search with no match still starts the list screen, which reports the empty result with
		// a toast.
		Host.follow(home);
		assertEquals(home.getString(R.string.channelsNotFound), toast());
	}

	@Test
	public void theHistoryListsTheChannelsInTheOrderOpened() throws Exception
	{
		Host.start();
		final HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_MAIN));
		// The fourth category button opens the history list, which is empty at this point.
		home.findViewById(R.id.buttonCategory4).performClick();
		Host.follow(home);
		assertEquals(home.getString(R.string.emptyHistory), toast());
		Host.back();

		// Opens two picks in turn. Each is awaited as enabled before the click and again after
		// back, so the next click lands on a home screen that has resumed.
		for (int button : new int[] { R.id.buttonChannel3, R.id.buttonChannel1 })
		{
			final View pick = home.findViewById(button);
			Host.await(() -> pick.isEnabled());
			pick.performClick();
			Host.follow(home);
			Host.back();
			Host.await(() -> pick.isEnabled());
		}
		home.findViewById(R.id.buttonCategory4).performClick();
		// Waits for both opened channels to appear; the asserted IDs pin their positions in the
		// list.
		ListView channels = Host.list(Host.follow(home), R.id.listChannels, 2);
		assertEquals(11, ((com.velrora.world.VelroraWorldChannel) channels.getAdapter().getItem(0)).getChannelID());
		assertEquals(13, ((com.velrora.world.VelroraWorldChannel) channels.getAdapter().getItem(1)).getChannelID());
	}

	@Test
	public void aLinkOpensItsChannelInTheLiveViewAfterStartUp() throws Exception
	{
		Host.start();
		// A view intent with a channel-open link goes through MainActivity to the home screen,
		// which then starts the live view for the linked channel.
		HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.junaio.example/app/channel/open/13")));
		Intent view = Host.nextStarted(home);
		assertEquals(LiveViewScreenActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(13, JunaioViewActivity.mChannel.getChannelID());
	}

	@Test
	public void theInfoScreenShowsTheVersionAndWritesFeedback() throws Exception
	{
		Host.start();
		HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_MAIN));
		home.findViewById(R.id.buttonInfo).performClick();
		Activity info = Host.follow(home);
		assertEquals("Version 6.0.5", ((android.widget.TextView) info.findViewById(R.id.textVersion)).getText().toString());
		info.findViewById(R.id.buttonFeedback).performClick();
		// The feedback intent is taken from the info screen's own queue of started activities.
		Intent mail = shadowOf(info).getNextStartedActivity();
		assertEquals("mailto", mail.getData().getScheme());

		// The home screen's sixth category button starts the web page screen with a URL extra.
		home.findViewById(R.id.buttonCategory6).performClick();
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertNotNull(page.getStringExtra(JunaioManager.PACKAGE_NAME + "URL"));
	}
}
