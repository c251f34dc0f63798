/*
 * Robolectric tests of the launch activity, each with Host started before and stopped after.
 * MainActivity is built either from a channel link or with no intent. With the server up, startup
 * must start the home screen carrying the link's channel number, leave a background image file and
 * a cookie file, and make exactly one startup request. With the server stopped first, it must
 * instead show an alert with the no-internet message.
 */
package com.velrora.junaio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest
{
	@Before
	public void startHost() throws Exception
	{
		Host.start();
	}

	@After
	public void stopHost() throws Exception
	{
		Host.stop();
	}

	@Test
	public void startupOpensTheHomeScreenWithTheLinkedChannel() throws Exception
	{
		// The link ends in ch_11, and the 11 must reach the home screen's CHANNELID extra; the -1
		// default in the assert tells a missing extra apart from a wrong one.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("junaio://channel/ch_11"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();

		Intent next = Host.nextStarted(main);
		assertNotNull(next);
		assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(11, next.getIntExtra(JunaioManager.PACKAGE_NAME + "CHANNELID", -1));
		assertTrue(new File(JunaioManager.mFilePath.get("poi_background.png")).isFile());
		// Exactly one startup request, so building and setting up the activity must not send it
		// twice.
		assertEquals(1, Host.server.startups.size());
		// The server's session cookie is kept.
		assertTrue(new File(JunaioManager.mCookiesFile).isFile());
	}

	@Test
	public void withTheServerDownStartupShowsTheExitAlert() throws Exception
	{
		// Stopping the server before the activity is built makes the very first startup request
		// fail.
		Host.server.stop();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// The alert is read through Host.await, as it may show only after the failed request
		// returns; a null result fails the assert below.
		AlertDialog alert = Host.await(new Callable<AlertDialog>()
		{
			public AlertDialog call()
			{
				return ShadowAlertDialog.getLatestAlertDialog();
			}
		});
		assertNotNull(alert);
		assertEquals(main.getString(R.string.noInternet), shadowOf(alert).getMessage().toString());
	}
}
