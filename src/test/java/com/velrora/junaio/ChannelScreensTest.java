/*
 * Robolectric tests of the channel list reached through the Tourism category and of a channel's
 * details screen, run against the test server that Host starts. Every test calls Host.start before
 * anything else, and stopHost stops it again afterwards. tourism() walks from the home screen to
 * the channel list and closes the tutorial page on the way. cityGuideDetails() stores a login
 * first, then opens the first row's details. The paging tests count the "channels/search" entries
 * that the server records, so they can tell which scrolls asked for another page.
 */
package com.velrora.junaio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldClientWin32;
import com.velrora.world.VelroraWorldRequestChannelsManageGet;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest
{
	/**
	 * JUnit runs this after every test, failed ones included, so each test's Host.start always has
	 * a matching stop.
	 */
	@After
	public void stopHost() throws Exception
	{
		Host.stop();
	}

	private static int channelAt(ListView list, int position)
	{
		// Assumes the adapter holds VelroraWorldChannel items; any other item type fails the cast.
		return ((VelroraWorldChannel) list.getAdapter().getItem(position)).getChannelID();
	}

	/** Opens the Tourism category from the home screen, past its tutorial page. */
	private static Activity tourism() throws Exception
	{
		HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_MAIN));
		final View tourism = home.findViewById(R.id.buttonCategory1);
		// The category button is clicked only once it is enabled, because a click on a disabled
		// view does nothing.
		Host.await(() -> tourism.isEnabled());
		tourism.performClick();
		// The activity that the click started is the channel list, and it is the one returned.
		Activity channels = Host.follow(home);
		// The list then starts its tutorial page; starting that page and going back from it leaves
		// the list in front again.
		Host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Host.back();
		return channels;
	}

	private static void scrollToEnd(ListView list)
	{
		// Selecting the last row and laying the list out again brings the end into view at once,
		// without waiting for a layout pass.
		list.setSelection(list.getAdapter().getCount() - 1);
		list.layout(0, 0, list.getWidth(), list.getHeight());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception
	{
		Host.start();
		Activity channels = tourism();
		// The first page holds 15 channels.
		ListView list = Host.list(channels, R.id.listChannels, 15);
		scrollToEnd(list);
		// The second page adds only 2 channels, fewer than a full page, so the list treats it as
		// the last one.
		assertNotNull(Host.list(channels, R.id.listChannels, 17));
		scrollToEnd(list);
		// The condition never holds, so this only gives the list a second to send any request it
		// still means to send.
		Host.await(() -> false, 1000);
		// Two searches in all, for page one and page two: the scroll after the last page sent
		// nothing.
		assertEquals(2, Collections.frequency(Host.server.requests, "channels/search"));
	}

	@Test
	public void aNextPageCancelledByAPauseLoadsOnTheNextScroll() throws Exception
	{
		Host.start();
		Activity channels = tourism();
		ListView list = Host.list(channels, R.id.listChannels, 15);
		// Leaving the screen while the next page loads cancels it; the next scroll asks for it again.
		scrollToEnd(list);
		// Starting another screen pauses the channel list while its next page is still loading.
		Host.start(new Intent().setClassName("com.velrora.junaio", InfoScreenActivity.class.getName()));
		Host.back();
		scrollToEnd(list);
		assertNotNull(Host.list(channels, R.id.listChannels, 17));
	}

	@Test
	public void anEmptyPageAfterAFullOneEndsPaging() throws Exception
	{
		Host.start();
		Activity channels = tourism();
		ListView list = Host.list(channels, R.id.listChannels, 15);
		// The server's own channel list; removing entries from it changes what later searches
		// return.
		List<Map<String, Object>> seeded = Host.field(Host.server, "channels");
		final Set<String> shown = new HashSet<String>();
		for (int i = 0; i < 15; i++)
			shown.add(String.valueOf(channelAt(list, i)));
		// Only the 15 channels already shown stay on the server, so the next page comes back
		// empty.
		seeded.removeIf(channel -> !shown.contains(channel.get("channelID")));
		scrollToEnd(list);
		Host.await(() -> false, 1000);
		scrollToEnd(list);
		Host.await(() -> false, 1000);
		// The empty page counts as the end: the second scroll sent no third search, which leaves 2
		// searches.
		assertEquals(2, Collections.frequency(Host.server.requests, "channels/search"));
	}

	@Test
	public void sortingByNewestReloadsFromPageOne() throws Exception
	{
		Host.start();
		Activity channels = tourism();
		ListView shown = Host.list(channels, R.id.listChannels, 15);
		// In the default order, channel 101 is at position 1.
		assertEquals(101, channelAt(shown, 1));
		// City Guide's ratings average 4.2, which shows five stars.
		assertEquals(R.drawable.stars_5, shadowOf(((ImageView) shown.getChildAt(0).findViewById(R.id.imageRating)).getDrawable()).getCreatedFromResId());
		channels.findViewById(R.id.buttonSortNewest).performClick();
		final ListView list = (ListView) channels.findViewById(R.id.listChannels);
		// Sorting by newest puts 111 at position 1 while the count stays at 15, so the list
		// reloaded page one instead of adding to what it had.
		assertNotNull(Host.await(() -> list.getAdapter().getCount() == 15 && channelAt(list, 1) == 111));
	}

	@Test
	public void aRowOpensTheDetailsAndItsViewButtonTheLiveView() throws Exception
	{
		Host.start();
		Activity channels = tourism();
		ListView list = Host.list(channels, R.id.listChannels, 15);
		// The view button of row 1 opens the live view straight away and sets the static
		// JunaioViewActivity.mChannel to that row's channel.
		list.getChildAt(1).findViewById(R.id.buttonView).performClick();
		assertEquals(LiveViewScreenActivity.class.getName(), Host.nextStarted(channels).getComponent().getClassName());
		assertEquals(101, JunaioViewActivity.mChannel.getChannelID());

		// A click on row 0 itself opens the details, and the channel ID travels as an int extra.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent details = Host.nextStarted(channels);
		assertEquals(ChannelDetailScreenActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(11, details.getIntExtra(JunaioManager.PACKAGE_NAME + "CHANNELID", -1));
	}

	/** The details of City Guide, as the channels' editor sees them. */
	private static Activity cityGuideDetails() throws Exception
	{
		// The login settings hold a user name and the MD5 hex digest of a password, so the details
		// screen sees a logged-in user.
		LoginActivity.saveLoginSettings(RuntimeEnvironment.getApplication(), "velrora", new VelroraWorldClientWin32().md5HexDigest("editor-secret"));
		Activity channels = tourism();
		ListView list = Host.list(channels, R.id.listChannels, 15);
		list.performItemClick(list.getChildAt(0), 0, 0);
		return Host.follow(channels);
	}

	@Test
	// A phone's screen, tall enough for the details row with its thank-you line and the operations.
	@Config(qualifiers = "w360dp-h640dp")
	public void theDetailsShowTheChannelAndTakeARating() throws Exception
	{
		Host.start();
		Activity details = cityGuideDetails();
		// getView builds a fresh row from the adapter, so these checks don't depend on the list
		// having laid out its children.
		View row = Host.list(details, R.id.listChannelDetails, 1).getAdapter().getView(0, null, null);
		assertEquals("City Guide", ((TextView) row.findViewById(R.id.textchannelname)).getText().toString());
		assertEquals("by velrora", ((TextView) row.findViewById(R.id.textchannelauthor)).getText().toString());
		assertEquals("Active", ((TextView) row.findViewById(R.id.textstate)).getText().toString());
		// Its ratings average 4.2, which shows five stars.
		assertEquals(R.drawable.stars_5, shadowOf(((ImageView) row.findViewById(R.id.imgRating)).getDrawable()).getCreatedFromResId());

		// The rating is set on the row the list has laid out, because that is the row the user
		// would touch.
		final ListView detailList = (ListView) details.findViewById(R.id.listChannelDetails);
		((RatingBar) detailList.getChildAt(0).findViewById(R.id.ratingbar)).setRating(2);
		// The thank-you line shows on screen: the list grows with its row.
		assertNotNull(Host.await(() -> {
			View shown = detailList.getChildAt(0), thanks = shown.findViewById(R.id.textThankYou);
			return thanks.getVisibility() == View.VISIBLE && thanks.getHeight() > 0 && shown.getBottom() <= detailList.getHeight();
		}));
		// The channel is fetched straight from the server to check the rating that was stored
		// there.
		VelroraWorldRequestChannelsManageGet get = new VelroraWorldRequestChannelsManageGet();
		get.setChannelID(11);
		new VelroraWorldClientWin32().performRequest(get);
		// The editor's 5 became a 2: (4 + 2 + 4 + 3 + 5) / 5.
		assertEquals(3.6f, get.getResult().getRating(), 1e-6);
	}

	@Test
	public void aLoggedInUserAddsAndRemovesTheChannelFromFavourites() throws Exception
	{
		Host.start();
		Activity details = cityGuideDetails();
		// There are three operations; the favourites toggle is at index 2.
		final ListView operations = Host.list(details, R.id.listChannelOperations, 3);
		final TextView favourite = (TextView) operations.getChildAt(2).findViewById(R.id.textbutton);
		assertEquals(details.getString(R.string.addToFavorites), favourite.getText().toString());
		operations.performItemClick(operations.getChildAt(2), 2, 0);
		assertNotNull(Host.await(() -> ((TextView) operations.getChildAt(2).findViewById(R.id.textbutton)).getText().toString().equals(details.getString(R.string.removeFromFavorites))));
		// Back from another screen, the button still offers to remove it.
		Host.await(() -> false, 500);
		Host.start(new Intent().setClassName("com.velrora.junaio", InfoScreenActivity.class.getName()));
		Host.back();
		assertNotNull(Host.await(() -> ((TextView) operations.getChildAt(2).findViewById(R.id.textbutton)).getText().toString().equals(details.getString(R.string.removeFromFavorites))));
		operations.performItemClick(operations.getChildAt(2), 2, 0);
		assertNotNull(Host.await(() -> ((TextView) operations.getChildAt(2).findViewById(R.id.textbutton)).getText().toString().equals(details.getString(R.string.addToFavorites))));
	}

	@Test
	public void theDetailsOpenTheHomepageAndTheChannel() throws Exception
	{
		Host.start();
		Activity details = cityGuideDetails();
		ListView operations = Host.list(details, R.id.listChannelOperations, 3);
		// Operation 0 opens the channel's homepage in a WebViewActivity, with the page URL as a
		// string extra.
		operations.performItemClick(operations.getChildAt(0), 0, 0);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Host.server.url() + "media/about.html", page.getStringExtra(JunaioManager.PACKAGE_NAME + "URL"));

		// Operation 1 opens the live view on the channel, which is set in the static
		// JunaioViewActivity.mChannel.
		operations.performItemClick(operations.getChildAt(1), 1, 0);
		assertEquals(LiveViewScreenActivity.class.getName(), Host.nextStarted(details).getComponent().getClassName());
		assertEquals(11, JunaioViewActivity.mChannel.getChannelID());
	}
}
