/*
 * Robolectric tests of the AR view on head-worn devices, each picked by the model and manufacturer
 * set through ShadowBuild before Host starts. The helpers fake those devices' inputs: glass opens
 * the AR view through the voice trigger, while swipe and twoFingerTap feed touchpad events to
 * onGenericMotionEvent. Key events stand in for the M100's buttons. maps counts the map fragments
 * on show, and ask talks to the window server over a loopback socket on a worker thread while the
 * main thread keeps running. Each test starts Host, and stopHost stops it afterwards.
 */
package com.velrora.junaio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.glass.widget.CardScrollView;
import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.junaio.Host;
import com.velrora.junaio.R;
import com.velrora.junaio.WebViewActivity;
import com.velrora.junaio.activities.glass.GlassChannelListActivity;
import com.velrora.junaio.activities.glass.GlassPOIDetailActivity;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.sdk.jni.IARELObjectVector;

import java.time.Duration;

import jp.epson.moverio.bt200.DisplayControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;

/** The AR view's jobs on Google Glass, the Vuzix M100 and Epson's Moverio. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest
{
	@After
	public void stopHost() throws Exception
	{
		Host.stop();
	}

	/**
	 * The AR view on Glass, which shows no licence and starts scanning when the wearer says the voice
	 * trigger; then the channel of the given id loads.
	 */
	static LiveViewScreenActivity glass(int channel) throws Exception
	{
		// The voice-trigger intent is aimed at SplashVoiceTrigger by class name.
		Intent voice = new Intent("com.google.android.glass.action.VOICE_TRIGGER").setClassName(RuntimeEnvironment.getApplication(),
				"com.velrora.junaio.activities.SplashVoiceTrigger");
		final LiveViewScreenActivity live = ARViewTest.enter(SplashTest.open(voice));
		// On Glass the AR view goes into scan mode by itself, so the test waits for that before it
		// sets the channel. It then waits for loading to finish, so callers always get a ready
		// view.
		assertNotNull(Host.await(() -> live.currentView == LiveViewScreenActivity.SwitchView.SCAN));
		live.mVelroraCloudPluginManager.setChannel(channel, null);
		assertNotNull(Host.await(() -> live.mVelroraCloudPluginManager.mChannelFinishedLoading));
		return live;
	}

	/** A finger moves along the touchpad by dx. */
	static void swipe(Activity activity, float dx, float dy)
	{
		// The finger goes down at (300, 200), passes the midpoint 50 ms later and lifts at 100 ms.
		// With dx 200 and dy 0 that is (400, 200) and then (500, 200). A swipe of 0, 0 goes down
		// and up in one place, which the tests use as a tap.
		long now = SystemClock.uptimeMillis();
		activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
		activity.onGenericMotionEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 300 + dx / 2, 200 + dy / 2, 0));
		activity.onGenericMotionEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300 + dx, 200 + dy, 0));
	}

	/** The number of maps that the AR view shows. */
	static long maps(LiveViewScreenActivity live)
	{
		// Pending transactions run first, so a map that was just added or removed is counted as it
		// now stands. Null slots, fragments that are not added and fragments with other tags are
		// not counted.
		live.getSupportFragmentManager().executePendingTransactions();
		return live.getSupportFragmentManager().getFragments().stream().filter(f -> f != null && f.isAdded() && "map".equals(f.getTag())).count();
	}

	@Test
	public void onGlassTheTouchpadSwitchesTheViews() throws Exception
	{
		// Like every Glass test here, this one sets the model before Host.start.
		ShadowBuild.setModel("Glass 1");
		Host.start();
		LiveViewScreenActivity live = glass(11);
		assertEquals(LiveViewScreenActivity.SwitchView.LIVE, live.currentView);
		// A forward swipe of 200 switches from the live view to scan, and a backward swipe
		// switches back.
		swipe(live, 200, 0);
		assertEquals(LiveViewScreenActivity.SwitchView.SCAN, live.currentView);
		swipe(live, -200, 0);
		assertEquals(LiveViewScreenActivity.SwitchView.LIVE, live.currentView);
		// A swipe up opens one map; Scan from its menu leaves none behind once the map's hide animation
		// ends, and the AR view then closes.
		swipe(live, 0, -200);
		assertEquals(1, maps(live));
		twoFingerTap(live);
		ARViewTest.choose(live, R.string.scan);
		// Idling the main looper for 600 ms lets the map's hide animation run to its end before
		// the count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(0, maps(live));
		// From scan, two backward swipes leave the AR view and start the channel list.
		swipe(live, -200, 0);
		swipe(live, -200, 0);
		assertEquals(ChannelListActivity.class.getName(), Host.nextStarted(live).getComponent().getClassName());
	}

	@Test
	public void onGlassTheSecretCodeOpensTheStartChannel() throws Exception
	{
		ShadowBuild.setModel("Glass 1");
		Host.start();
		// On Glass the secret code reaches the AR view with no licence dialog pressed, and it
		// starts on the master channel.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.master_channel), SplashTest.startChannel(SplashTest.dial()));
	}

	/** Two fingers tap the touchpad. */
	static void twoFingerTap(Activity activity)
	{
		long now = SystemClock.uptimeMillis();
		// Pointer 0 stays at the origin, and pointer 1, with id 1, sits at x 100.
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		fingers[1].id = 1;
		at[1].x = 100;
		// The events put finger 0 down, add finger 1 at index 1, lift finger 1 and then lift
		// finger 0. Shifting by ACTION_POINTER_INDEX_SHIFT puts that index into the action's high
		// bits.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, MotionEvent.ACTION_UP };
		int[] counts = { 1, 2, 2, 1 };
		for (int i = 0; i < actions.length; i++)
			activity.onGenericMotionEvent(MotionEvent.obtain(now, now + 20 * i, actions[i], counts[i], fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void onGlassATapOpensThePOIFacedAndTwoFingersTheMenu() throws Exception
	{
		ShadowBuild.setModel("Glass 1");
		Host.start();
		LiveViewScreenActivity live = glass(11);
		// The wearer faces the Old Town Hall and taps.
		Host.face(18);
		// After Host.face(18), a tap in place opens the details of the faced POI, which must be
		// the one with id city1.
		swipe(live, 0, 0);
		assertEquals(POIDetailActivity.class.getName(), Host.nextStarted(live).getComponent().getClassName());
		assertEquals("city1", VelroraCloudPlugin.getDataManager().getSelectedPOI().getID());

		twoFingerTap(live);
		ARViewTest.choose(live, R.string.scan);
		assertEquals(LiveViewScreenActivity.SwitchView.SCAN, live.currentView);
	}

	@Test
	public void onGlassTheChannelCardsPickAChannel() throws Exception
	{
		ShadowBuild.setModel("Glass 1");
		Host.start();
		Activity cards = Host.start(new Intent(RuntimeEnvironment.getApplication(), GlassChannelListActivity.class));
		// The card view is returned only once its adapter holds more than one card and a card is
		// selected, so positions 0 and 1 below both exist.
		final CardScrollView scroller = Host.await(() -> {
			CardScrollView view = Host.find(cards.getWindow().getDecorView(), CardScrollView.class);
			return view != null && view.getAdapter() != null && view.getAdapter().getCount() > 1 && view.getSelectedView() != null ? view : null;
		});
		// The first card is the channel shown: picking it changes nothing.
		JunaioManager.setSelectedChannel(((com.velrora.junaio.activities.glass.GlassChannelListAdapter) scroller.getAdapter()).getItem(0));
		// Picking the card of the channel that is already selected ends the activity with
		// RESULT_CANCELED. Picking card 1 ends it with RESULT_OK and makes channel 12 the selected
		// channel.
		scroller.performItemClick(scroller.getSelectedView(), 0, 0);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cards).getResultCode());
		scroller.setSelection(1);
		scroller.performItemClick(scroller.getSelectedView(), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
		assertEquals(12, JunaioManager.getSelectedChannel().getChannelID());
	}

	@Test
	public void onGlassTheChannelDetailsAreCardsAndShareTheChannel() throws Exception
	{
		ShadowBuild.setModel("Glass 1");
		Host.start();
		LiveViewScreenActivity live = glass(11);
		// The loaded channel is made the selected one before the detail cards start, because the
		// cards are expected to show it.
		JunaioManager.setSelectedChannel(live.mVelroraCloudPluginManager.getChannel());
		final android.support.v7.app.ActionBarActivity details = (android.support.v7.app.ActionBarActivity) Host.start(
				new Intent(RuntimeEnvironment.getApplication(), com.velrora.junaio.activities.glass.GlassChannelDetailActivity.class));
		CardScrollView cards = Host.await(() -> {
			CardScrollView view = Host.find(details.getWindow().getDecorView(), CardScrollView.class);
			return view != null && view.getAdapter() != null && view.getAdapter().getCount() == 2 ? view : null;
		});
		// The wait above requires exactly two cards; card 1, the second, holds the description.
		cards.setSelection(1);
		assertEquals("Sights of the old town around you.", ((android.widget.TextView) cards.getSelectedView()).getText().toString());
		// Rebuilding the options menu and pausing gives the activity time to create its share
		// provider, which is then read from its field.
		details.supportInvalidateOptionsMenu();
		Host.await(() -> false, 200);
		android.support.v7.widget.ShareActionProvider share = (android.support.v7.widget.ShareActionProvider) Host.field(details, "mShareActionProvider");
		assertNotNull(share);
	}

	@Test
	public void onGlassAPOIsLinkOpensThroughTheARView() throws Exception
	{
		ShadowBuild.setModel("Glass 1");
		Host.start();
		glass(11);
		IARELObjectVector pois = VelroraCloudPlugin.getDataSource().getAllPOIsForMapAndList();
		VelroraCloudPlugin.getDataManager().selectPOI(pois.get(1));
		Activity details = Host.start(new Intent(RuntimeEnvironment.getApplication(), GlassPOIDetailActivity.class));
		CardScrollView cards = Host.await(() -> Host.find(details.getWindow().getDecorView(), CardScrollView.class));
		assertNotNull(cards.getSelectedView());
		// The user opens the POI's menu and picks its link.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		// Earlier started intents were drained just above, so the next one read after the menu
		// choice comes from the link. A RoboMenu stands in for the real menu, and its first item
		// is the link.
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(details);
		details.onCreateOptionsMenu(menu);
		details.onMenuItemSelected(0, menu.getItem(0));
		Intent page = Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Host.server.url() + "media/about.html", page.getStringExtra(details.getPackageName() + "URL"));
	}

	@Test
	public void onTheVuzixM100TheKeysSwitchTheViews() throws Exception
	{
		ShadowBuild.setManufacturer("Vuzix");
		ShadowBuild.setModel("M100");
		Host.start();
		// The M100 shows no licence either.
		LiveViewScreenActivity live = ARViewTest.enter(SplashTest.open(new Intent(Intent.ACTION_VIEW,
				Uri.parse("junaio://channel/switchChannel/?id=11")).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)));
		// On the M100, volume up switches from the live view to scan.
		live.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(LiveViewScreenActivity.SwitchView.SCAN, live.currentView);
		// One press of back goes back one step.
		live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(LiveViewScreenActivity.SwitchView.LIVE, live.currentView);
		// Back from scan must return to the live view without also finishing the AR view.
		assertTrue(!live.isFinishing());
		// Volume up and then volume down end on the live view again.
		live.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		live.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(LiveViewScreenActivity.SwitchView.LIVE, live.currentView);
	}

	@Test
	public void onTheMoverioStereoTurnsItsDisplayTo3D() throws Exception
	{
		// The manufacturer EPSON with the model embt2 selects the Moverio.
		ShadowBuild.setManufacturer("EPSON");
		ShadowBuild.setModel("embt2");
		Host.start();
		LiveViewScreenActivity live = ARViewTest.live(11);
		// Its touchpad's swipe to the right starts the scan.
		swipe(live, 300, 0);
		assertEquals(LiveViewScreenActivity.SwitchView.SCAN, live.currentView);
		// DisplayControl reports mode 0 before stereo is turned on and mode 1 once it is.
		assertEquals(0, DisplayControl.getMode());
		live.onContextItemSelected(new RoboMenuItem(R.id.menuSettings));
		android.preference.PreferenceActivity settings = (android.preference.PreferenceActivity) Host.follow(live);
		settings.getPreferenceScreen().getSharedPreferences().edit().putBoolean("junaio.stereomode", true).commit();
		// The mode is checked only after Host.back, because the change is expected once the user
		// leaves the settings.
		Host.back();
		assertEquals(1, DisplayControl.getMode());
	}

	/**
	 * Sends a command to the window server and returns its answer; the main thread goes on meanwhile,
	 * as the server reads the views on it.
	 */
	static String ask(final int port, final String command) throws Exception
	{
		// The socket runs on a thread of its own, because the server reads the views on the main
		// thread, and Host.await keeps that thread running while it polls. The command ends with a
		// newline, and the \A delimiter makes Scanner return the whole reply up to the end of the
		// stream.
		final java.util.concurrent.FutureTask<String> answer = new java.util.concurrent.FutureTask<String>(() -> {
			try (java.net.Socket socket = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), port))
			{
				socket.getOutputStream().write((command + "\n").getBytes("UTF-8"));
				return new java.util.Scanner(socket.getInputStream(), "UTF-8").useDelimiter("\\A").next();
			}
		});
		new Thread(answer).start();
		return Host.await(() -> answer.isDone() ? answer.get() : null);
	}

	@Test
	public void inADebuggableBuildTheWindowServerListsAndDumpsTheARView() throws Exception
	{
		// Binding to port 0 gets a free loopback port from the system. The socket is closed again
		// so the window server can take that port, whose number reaches the server through the
		// viewserver.port property.
		java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		int port = free.getLocalPort();
		free.close();
		System.setProperty("viewserver.port", String.valueOf(port));
		// The app starts as a debuggable build.
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The flag is set before the application's onCreate runs again, so that start-up sees a
		// debuggable build.
		app.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
		app.onCreate();
		Host.start();
		LiveViewScreenActivity live = ARViewTest.live(11);
		String windows = ask(port, "LIST");
		// LIST names each window by the activity's identity hash in hex, followed by its class and
		// "focused" for the window that has focus.
		String id = Integer.toHexString(System.identityHashCode(live));
		assertTrue(windows, windows.contains(id + " " + LiveViewScreenActivity.class.getName() + " focused"));
		// DUMP with that id lists the AR view's views, among them the plugin's surface view.
		assertTrue(ask(port, "DUMP " + id).contains(" com.velrora.cloud.plugin.view.VelroraSurfaceView@"));
	}
}
