/*
 * Robolectric tests of the AR view and the screens it leads to, driven as a user would drive them.
 * Helpers open a channel link through the splash screen and licence dialog, let the surface render
 * a frame and report a location. Tests then tap, drag, type and pick menu items, and check which
 * activities started, what the views show and what requests Host's test server received. Each test
 * starts Host itself, some with a changed renderer or no location. The shared teardown stops it,
 * restores the renderer and clears queued croutons, so no test sees state left by another.
 */
package com.velrora.junaio.activities;

import static org.junit.Assert.assertEquals;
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.util.JunaioChannel;
import com.velrora.junaio.Host;
import com.velrora.junaio.InfoScreenActivity;
import com.velrora.junaio.LoginActivity;
import com.velrora.junaio.StartScanActivity;
import com.velrora.junaio.R;
import com.velrora.junaio.fragments.ChannelListFragment;
import com.velrora.junaio.data.PoiDistanceComparator;
import com.velrora.junaio.fragments.MapListFragment;
import com.velrora.world.VelroraWorldChannel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.sdk.jni.IARELObjectVector;
import com.velrora.unifeye.ndk.BoundingBox;
import com.velrora.unifeye.ndk.LLACoordinate;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ARViewTest
{
	/**
	 * Runs after every test, whether or not it started Host; the renderer goes back to Mesa
	 * because onAnAdreno2xxTheMapIsAScreenOfItsOwn changes this shared field.
	 */
	@After
	public void stopHost() throws Exception
	{
		Host.stop();
		Host.renderer = "Mesa";
		// The croutons' queue outlives the activities.
		Crouton.cancelAllCroutons();
	}

	/**
	 * The AR view as its user reaches it, opening a channel's link: the splash screen, the licence
	 * accepted, the SDK ready once its surface exists, the device's place reported; the channel tried.
	 */
	static LiveViewScreenActivity live(int channel) throws Exception
	{
		// The switchChannel link, with the channel as its id query parameter, is aimed at
		// SplashActivity explicitly, so the splash screen receives it rather than any other
		// handler of the scheme.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("junaio://channel/switchChannel/?id=" + channel))
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		Activity splash = SplashTest.open(link);
		// The licence dialog is found by its title and accepted, as the splash screen waits on it
		// before going on.
		SplashTest.press(SplashTest.dialog(R.string.TITLE_EULA), AlertDialog.BUTTON_POSITIVE);
		final LiveViewScreenActivity live = enter(splash);
		// Returns only once the plugin manager reports the channel finished loading, so callers
		// can assert on the channel and its POIs straight away.
		Host.await(() -> live.mVelroraCloudPluginManager.mChannelFinishedLoading);
		return live;
	}

	/** The AR view that a splash screen opens: its SDK ready once its surface exists, the device's place reported. */
	static LiveViewScreenActivity enter(Activity splash) throws Exception
	{
		// The splash screen's next started activity must be the AR view; the cast fails the test
		// if it is anything else.
		LiveViewScreenActivity live = (LiveViewScreenActivity) Host.follow(splash);
		// The frame comes before the fix; withoutALocationTheChannelWaitsForTheFirstFix keeps the
		// same order with the fix held back.
		Host.frames(live, 1);
		Host.fix(Host.LATITUDE, Host.LONGITUDE);
		return live;
	}

	static List<String> pois()
	{
		List<String> ids = new ArrayList<String>();
		// Collects the IDs in the data source's order, so tests compare them as one string such as
		// [city1, city2, city3, city4].
		IARELObjectVector objects = VelroraCloudPlugin.getDataSource().getAllPOIsForMapAndList();
		for (int i = 0; i < objects.size(); i++)
			ids.add(objects.get(i).getID());
		return ids;
	}

	/** A tap on the screen, as the user makes it. */
	static void tap(Activity activity, float x, float y)
	{
		// Dispatched to the decor view, so the touch goes through the whole view tree, as a real
		// tap would, and not to one view's handler.
		touch(activity.getWindow().getDecorView(), x, y);
	}

	@Test
	public void aChannelLoadsWithItsPOIsItsNameAndIconAndReloads() throws Exception
	{
		Host.start();
		LiveViewScreenActivity live = live(11);
		assertEquals("City Guide", live.mVelroraCloudPluginManager.getChannel().getName());
		assertEquals("[city1, city2, city3, city4]", pois().toString());
		assertEquals("City Guide", ((Button) live.findViewById(R.id.channelName)).getText().toString());
		assertEquals(View.VISIBLE, live.findViewById(R.id.channelInfoButton).getVisibility());
		// Its icon shows the channel's toolbar, which a touch right after leaves shown for 3.5 s.
		live.findViewById(R.id.channelInfoButton).performClick();
		// The touch comes just after the click. After 2 s idle the toolbar still shows, and after
		// 3 s more (5 s in all) it is gone, which brackets the 3.5 s.
		long now = SystemClock.uptimeMillis();
		live.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, live.findViewById(R.id.secondaryActionBar).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals(View.GONE, live.findViewById(R.id.secondaryActionBar).getVisibility());

		// Earlier POI searches are counted first, so the reload must add exactly one, whatever
		// came before.
		int searches = Collections.frequency(Host.server.requests, "poi/search");
		shadowOf(live).clickMenuItem(R.id.menuReloadChannel);
		assertNotNull(Host.await(() -> Collections.frequency(Host.server.requests, "poi/search") == searches + 1));

		// A channel handed to the running view loads.
		live.onNewIntent(new Intent().putExtra(live.getPackageName() + ".JUNAIOCHANNEL", new JunaioChannel(13)));
		// The wait checks the channel id only, so it passes as soon as channel 13 is set, possibly
		// before its POIs finish loading.
		assertNotNull(Host.await(() -> live.mVelroraCloudPluginManager.getChannel().getChannelID() == 13));
	}

	@Test
	public void withoutALocationTheChannelWaitsForTheFirstFix() throws Exception
	{
		// Host.start(false) starts without a location; the steps below match live(11) but with the
		// fix held back.
		Host.start(false);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("junaio://channel/switchChannel/?id=11")).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		Activity splash = SplashTest.open(link);
		SplashTest.press(SplashTest.dialog(R.string.TITLE_EULA), AlertDialog.BUTTON_POSITIVE);
		final LiveViewScreenActivity live = (LiveViewScreenActivity) Host.follow(splash);
		Host.frames(live, 1);
		// A condition that never holds, so await only lets time pass; in that time, with no fix,
		// the view must not load a channel.
		Host.await(() -> false, 1000);
		assertTrue(live.mVelroraCloudPluginManager.getChannel() == null);
		// Only now does the fix arrive, and the channel load must follow from it alone.
		Host.fix(Host.LATITUDE, Host.LONGITUDE);
		assertNotNull(Host.await(() -> live.mVelroraCloudPluginManager.mChannelFinishedLoading));
		assertEquals("City Guide", live.mVelroraCloudPluginManager.getChannel().getName());
	}

	@Test
	public void aTapOnTheRadarShowsItsRangeSliderWhichSetsTheRadius() throws Exception
	{
		Host.start();
		LiveViewScreenActivity live = live(11);
		// The radar fades out once the POIs are in.
		final View radarView = live.findViewById(R.id.layoutRadar);
		assertNotNull(Host.await(() -> radarView.getVisibility() == View.GONE));
		// The radar's box is taken as surface coordinates: its midpoint plus the surface's offset
		// in the window gives the window point of the radar's centre.
		BoundingBox radar = live.mVelroraCloudPluginManager.getRadarBoundingBox();
		int[] surface = new int[2];
		live.mVelroraCloudPluginManager.mVelroraSurfaceView.getLocationInWindow(surface);
		tap(live, surface[0] + (radar.getMin().getX() + radar.getMax().getX()) / 2, surface[1] + (radar.getMin().getY() + radar.getMax().getY()) / 2);
		final View slider = live.findViewById(R.id.layoutRadarSlider);
		// Both the radar and its slider must be visible after the tap, since the radar had faded
		// to GONE.
		assertNotNull(Host.await(() -> radarView.getVisibility() == View.VISIBLE && slider.getVisibility() == View.VISIBLE));
		// No finished fade-out holds it transparent.
		assertNull(radarView.getAnimation());

		SeekBar range = (SeekBar) live.findViewById(R.id.radarSlider);
		// The user drags the slider to 120 m.
		range.setProgress(120);
		// The listener is called directly with fromUser true, as a drag would report it, because
		// setProgress alone does not stand for the user's change.
		shadowOf(range).getOnSeekBarChangeListener().onProgressChanged(range, 120, true);
		// Host.field reads the manager's private radius, which must equal the slider's 120
		// exactly, with zero tolerance.
		assertEquals(120f, (float) Host.field(live.mVelroraCloudPluginManager, "mRadarRadius"), 0);
	}

	@Test
	public void aTapOnAPOIInTheARViewOpensItsDetailsWithinTheRadarsRange() throws Exception
	{
		Host.start();
		LiveViewScreenActivity live = live(11);
		// The user faces the Old Town Hall, 93 m to the north-north-east, and taps it.
		Host.face(18);
		View surface = live.mVelroraCloudPluginManager.mVelroraSurfaceView;
		int[] at = new int[2];
		surface.getLocationInWindow(at);
		// Tapping the surface's centre, in window coordinates, picks the POI straight ahead.
		tap(live, at[0] + surface.getWidth() / 2, at[1] + surface.getHeight() / 2);
		assertEquals(POIDetailActivity.class.getName(), Host.nextStarted(live).getComponent().getClassName());
		// The selected POI is read from the data manager, where it must be set by the time the
		// details screen starts.
		assertEquals("city1", VelroraCloudPlugin.getDataManager().getSelectedPOI().getID());
		// Beyond the radar's range it is not shown.
		live.mVelroraCloudPluginManager.setRadarRadius(50);
		tap(live, at[0] + surface.getWidth() / 2, at[1] + surface.getHeight() / 2);
		// Time for any tap handling to start an activity; none may have been started.
		Host.await(() -> false, 200);
		assertNull(shadowOf(live).getNextStartedActivity());
	}

	@Test
	public void aChannelWithoutPOIsNearbyOrAServerThatFailsOfferRetry() throws Exception
	{
		Host.start();
		// Channel 14 yields the not-found message inside the server-error dialog.
		LiveViewScreenActivity live = live(14);
		// The dialog is looked up by its MSGE_SERVER title; both failures here share that title
		// and differ only in their message.
		AlertDialog alert = SplashTest.dialog(R.string.MSGE_SERVER);
		assertEquals(live.getString(R.string.MSGI_POIS_NOT_FOUND), shadowOf(alert).getMessage().toString());
		int searches = Collections.frequency(Host.server.requests, "poi/search");
		// The positive button retries, so exactly one more POI search must reach the server.
		SplashTest.press(alert, AlertDialog.BUTTON_POSITIVE);
		assertNotNull(Host.await(() -> Collections.frequency(Host.server.requests, "poi/search") == searches + 1));

		Host.server.stop();
		// Clears the dialogs recorded so far, so the lookup below finds the new alert and not the
		// first one.
		ShadowDialog.reset();
		shadowOf(live).clickMenuItem(R.id.menuReloadChannel);
		alert = SplashTest.dialog(R.string.MSGE_SERVER);
		assertEquals(live.getString(R.string.MSGW_SERVER_UNREACHABLE), shadowOf(alert).getMessage().toString());
		// The negative button only has to close the alert.
		SplashTest.press(alert, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!alert.isShowing());
	}

	static boolean shows(Activity activity, String text)
	{
		return shown(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search that stops at the first TextView whose whole text equals the given one
	 * and which isShown, so a view under a hidden ancestor does not count. A tree with no such
	 * view gives false.
	 */
	private static boolean shown(View view, String text)
	{
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
			return true;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				if (shown(((android.view.ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** Wi-Fi and mobile data in one state. */
	static void connection(ConnectivityManager cm, NetworkInfo.State state)
	{
		// Both network types get the same state. When connected, the active network is the Wi-Fi
		// one; otherwise there is no active network at all.
		NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
		shadowOf(cm).setActiveNetworkInfo(state == NetworkInfo.State.CONNECTED ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null);
	}

	@Test
	public void losingTheConnectionShowsANoticeUntilItIsBack() throws Exception
	{
		Host.start();
		final LiveViewScreenActivity live = live(11);
		// The system tells the AR view of each change of the connection.
		ConnectivityManager cm = (ConnectivityManager) live.getSystemService(Context.CONNECTIVITY_SERVICE);
		connection(cm, NetworkInfo.State.DISCONNECTED);
		live.networkStateReceiver.onReceive(live, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		final String notice = live.getString(R.string.MSGE_NO_INTERNET);
		// The notice is found by its text among the shown views, so the wait passes once the
		// no-internet string is on screen anywhere.
		assertNotNull(Host.await(() -> shows(live, notice)));

		connection(cm, NetworkInfo.State.CONNECTED);
		live.networkStateReceiver.onReceive(live, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// After reconnecting, the same text must no longer be shown anywhere.
		assertNotNull(Host.await(() -> !shows(live, notice)));
	}

	/** The user shows the channel's toolbar and switches to the map and list, which lists the given number of POIs. */
	static MapListFragment map(final LiveViewScreenActivity live, final int count) throws Exception
	{
		live.findViewById(R.id.channelInfoButton).performClick();
		live.findViewById(R.id.buttonChangeView).performClick();
		// Returns null until the fragment tagged map has a view, its adapter holds count POIs and
		// more than one row is laid out, so callers can use getChildAt straight away.
		return Host.await(() -> {
			MapListFragment map = (MapListFragment) live.getSupportFragmentManager().findFragmentByTag("map");
			return map != null && map.getView() != null && map.getListView().getAdapter().getCount() == count && map.getListView().getChildCount() > 1 ? map : null;
		});
	}

	@Test
	public void theMapListsThePOIsWithMarkersAndARowOrAMarkerOpensTheirDetails() throws Exception
	{
		Host.start();
		final LiveViewScreenActivity live = live(11);
		MapListFragment map = map(live, 4);
		ListView rows = map.getListView();
		assertEquals("Old Town Hall", ((TextView) rows.getChildAt(0).findViewById(R.id.textPOIName)).getText().toString());
		// The distance is whole feet followed by ft, with no space or decimals, for example 305ft.
		assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.textPOIDistance)).getText().toString().matches("\\d+ft"));
		assertNotNull(rows.getChildAt(0).findViewById(R.id.imagePointer));
		// The GoogleMap sits in a nested fragment, also tagged map, in the list fragment's child
		// fragment manager.
		final GoogleMap google = ((SupportMapFragment) map.getChildFragmentManager().findFragmentByTag("map")).getMap();
		// One marker for each POI: four for channel 11.
		assertNotNull(Host.await(() -> google.getMarkers().size() == 4));
		// The pins show whole.
		for (Marker pin : google.getMarkers())
			assertTrue(google.toScreen(pin.getPosition()).y >= live.getResources().getDrawable(pin.getIconResource()).getIntrinsicHeight());

		// Row 1 is Fountain, as the details title below confirms.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Intent details = Host.nextStarted(live);
		assertEquals(POIDetailActivity.class.getName(), details.getComponent().getClassName());
		// The details intent is started by hand, so the test can read the new screen's views.
		Activity poi = Host.start(details);
		assertEquals("Fountain", ((ActionBarActivity) poi).getSupportActionBar().getTitle().toString());
		assertEquals("Fountain is here.", ((TextView) poi.findViewById(R.id.textPOIDescription)).getText().toString());
		assertTrue(((TextView) poi.findViewById(R.id.textPOIDistance)).getText().toString().matches("\\d+ft"));
		// Its link opens in the web view.
		Button link = (Button) ((ViewGroup) poi.findViewById(R.id.layoutButtons)).getChildAt(0);
		link.performClick();
		// The URL is the server's base URL plus media/about.html, passed under the package name
		// plus URL.
		assertEquals(Host.server.url() + "media/about.html", Host.nextStarted(poi).getStringExtra(poi.getPackageName() + "URL"));
		// Back returns to the map, where the marker checks run.
		Host.back();

		// A marker shows its name; a tap on that opens the details too.
		Marker marker = google.getMarkers().get(2);
		// The marker's position in the map view's pixels; the first touch lands on the pin.
		PointF at = google.toScreen(marker.getPosition());
		View mapView = map.getChildFragmentManager().findFragmentByTag("map").getView();
		touch(mapView, at.x, at.y);
		assertTrue(marker.isInfoWindowShown());
		// The touch 48 pixels above the pin is taken as landing on the shown info window, which
		// must open the details.
		touch(mapView, at.x, at.y - 48);
		assertEquals(POIDetailActivity.class.getName(), Host.nextStarted(live).getComponent().getClassName());
		// Marker index 2 belongs to city3.
		assertEquals("city3", VelroraCloudPlugin.getDataManager().getSelectedPOI().getID());
	}

	@Test
	public void theListSortsPOIsWithoutALocationLastAndAsEqual()
	{
		// Both objects are compared from the device's own place: near is at zero distance, and
		// nowhere has no location at all.
		LLACoordinate here = new LLACoordinate(Host.LATITUDE, Host.LONGITUDE, 0, 0);
		PoiDistanceComparator nearestFirst = new PoiDistanceComparator(here);
		IARELObject near = new IARELObject("near", "near", "near", "", "", here, null);
		IARELObject nowhere = new IARELObject("nowhere", "nowhere", "nowhere", "", "", null, null);
		// Checked in both orders, so the ordering holds whichever side has the missing location.
		assertTrue(nearestFirst.compare(near, nowhere) < 0 && nearestFirst.compare(nowhere, near) > 0);
		// Two POIs without a location compare as 0, so they are neither before nor after each
		// other.
		assertEquals(0, nearestFirst.compare(nowhere, new IARELObject("none", "none", "none", "", "", null, null)));
	}

	@Test
	public void draggingTheMapAddsThePOIsFoundThereWithTheirDistanceFromTheDevice() throws Exception
	{
		Host.start();
		// Channel 13 starts with two POIs in the list.
		LiveViewScreenActivity live = live(13);
		MapListFragment map = map(live, 2);
		GoogleMap google = ((SupportMapFragment) map.getChildFragmentManager().findFragmentByTag("map")).getMap();
		View mapView = map.getChildFragmentManager().findFragmentByTag("map").getView();
		// The user drags the place of the Poster Shop, 13 km to the north-east, to the map's centre.
		PointF shop = google.toScreen(new com.google.android.gms.maps.model.LatLng(48.2372, 11.6756));
		long now = SystemClock.uptimeMillis();
		// Down, move and up, 50 ms apart with the move to the centre, make a drag and not a tap,
		// so the map pans instead of selecting.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shop.x, shop.y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, mapView.getWidth() / 2, mapView.getHeight() / 2, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, mapView.getWidth() / 2, mapView.getHeight() / 2, 0));
		ListView rows = map.getListView();
		// The shop appears as a third row once the map's new area has been searched.
		assertNotNull(Host.await(() -> rows.getAdapter().getCount() == 3));
		// The row is built straight from the adapter, as it may lie off screen.
		View row = rows.getAdapter().getView(2, null, rows);
		assertEquals("Poster Shop", ((TextView) row.findViewById(R.id.textPOIName)).getText().toString());
		// The distance is from the device, not from the map's centre: about 13 km, shown as 8.3mi.
		assertEquals("8.3mi", ((TextView) row.findViewById(R.id.textPOIDistance)).getText().toString());
	}

	static void touch(View view, float x, float y)
	{
		// Down and up at one point, 50 ms apart; the short gap keeps it a tap rather than a long
		// press.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * The sw600dp qualifier gives a tablet-sized smallest width, so the details open as a dialog
	 * fragment tagged POIDETAIL instead of a started activity.
	 */
	@Test
	@Config(qualifiers = "sw600dp")
	public void onATabletThePOIDetailsAreADialog() throws Exception
	{
		Host.start();
		LiveViewScreenActivity live = live(11);
		ListView rows = map(live, 4).getListView();
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		DialogFragment details = Host.await(() -> (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("POIDETAIL"));
		assertEquals("Old Town Hall", ((TextView) details.getDialog().findViewById(R.id.textPOIName)).getText().toString());
		// Cancelling the dialog must clear the manager's flag that details are open.
		details.getDialog().cancel();
		Host.await(() -> false, 200);
		assertTrue(!live.mVelroraCloudPluginManager.mPOIDetailOpenedState);
	}

	@Test
	public void onAnAdreno2xxTheMapIsAScreenOfItsOwn() throws Exception
	{
		Host.start();
		// The renderer is set after Host starts and before the view opens; teardown sets it back.
		Host.renderer = "Adreno (TM) 205";
		LiveViewScreenActivity live = live(11);
		live.findViewById(R.id.channelInfoButton).performClick();
		live.findViewById(R.id.buttonChangeView).performClick();
		// With this renderer, the change-view button starts MapListActivity instead of adding the
		// map fragment.
		Activity map = Host.follow(live);
		assertTrue(map instanceof MapListActivity);
		final ListView rows = Host.await(() -> {
			MapListFragment list = (MapListFragment) ((MapListActivity) map).getSupportFragmentManager().findFragmentByTag("map");
			return list != null && list.getView() != null && list.getListView().getAdapter().getCount() == 4 && list.getListView().getChildCount() > 1 ? list.getListView() : null;
		});
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		// Picking a row ends the map screen with RESULT_POI_PICKED, which the AR view acts on
		// after back.
		assertEquals(MapListActivity.RESULT_POI_PICKED, shadowOf(map).getResultCode());
		Host.back();
		// Back in the AR view, the picked POI's details open.
		assertEquals(POIDetailActivity.class.getName(), Host.nextStarted(live).getComponent().getClassName());
		assertEquals("city2", VelroraCloudPlugin.getDataManager().getSelectedPOI().getID());
	}

	/** The channels that a channel list shows, once it has the given number. */
	static ListView channels(final ChannelListActivity lists, final int count) throws Exception
	{
		// Returns null until the fragment has an adapter with count channels and at least one
		// laid-out row; the adapter may still be null before the first load.
		return Host.await(() -> {
			ChannelListFragment list = (ChannelListFragment) lists.getSupportFragmentManager().findFragmentByTag("channel_list_fragment");
			return list != null && list.getView() != null && list.getListView().getAdapter() != null
					&& list.getListView().getAdapter().getCount() == count && list.getListView().getChildCount() > 0 ? list.getListView() : null;
		});
	}

	static int channelAt(ListView list, int position)
	{
		// The adapter's items must be VelroraWorldChannel objects; any other kind fails the cast.
		return ((VelroraWorldChannel) list.getAdapter().getItem(position)).getChannelID();
	}

	static void search(ChannelListActivity lists, String text)
	{
		EditText search = (EditText) lists.findViewById(R.id.textChannelsSearch);
		search.setText(text);
		// The search runs through the editor's search action, as the keyboard's search key would
		// send it.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void theChannelListsFindChannelsPageByPageAndThePickedOneLoads() throws Exception
	{
		Host.start();
		final LiveViewScreenActivity live = live(11);
		// The home button opens the channel lists, which the next started activity must be.
		shadowOf(live).clickMenuItem(android.R.id.home);
		ChannelListActivity lists = (ChannelListActivity) Host.follow(live);
		// The most popular first, then the newest; the sponsored Shop Finder is featured.
		ListView popular = channels(lists, 15);
		// Positions 0 and 2 hold channels 11 and 13; only row 2 carries the featured flag.
		assertEquals(11, channelAt(popular, 0));
		assertEquals(13, channelAt(popular, 2));
		assertEquals(View.GONE, popular.getChildAt(0).findViewById(R.id.featuredFlag).getVisibility());
		assertEquals(View.VISIBLE, popular.getChildAt(2).findViewById(R.id.featuredFlag).getVisibility());
		lists.findViewById(R.id.buttonNewest).performClick();
		assertEquals(14, channelAt(channels(lists, 15), 0));
		// The history holds the channel that the AR view showed.
		lists.findViewById(R.id.buttonHistory).performClick();
		assertEquals(11, channelAt(channels(lists, 1), 0));

		// A search finds the tours, the second page once the user scrolls to the end.
		search(lists, "tour");
		ListView tours = channels(lists, 15);
		// Selecting the last of the 15 rows and then reporting an idle scroll is what asks for the
		// next page; 16 rows then means one more arrived.
		tours.setSelection(14);
		Host.await(() -> tours.getLastVisiblePosition() == 14);
		((AbsListView.OnScrollListener) Host.field(tours, "mOnScrollListener")).onScrollStateChanged(tours, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertNotNull(channels(lists, 16));
		// An empty search finds none.
		search(lists, "");
		// An empty query shows the no-channels text in place of the list.
		assertNotNull(Host.await(() -> lists.findViewById(R.id.txtNochannels).getVisibility() == View.VISIBLE));

		// The channel already shown changes nothing; another one loads in the AR view.
		lists.findViewById(R.id.buttonHistory).performClick();
		ListView history = channels(lists, 1);
		history.performItemClick(history.getChildAt(0), 0, 0);
		// Picking the channel already shown ends the lists with RESULT_CANCELED, so the AR view
		// keeps its channel.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(lists).getResultCode());
		lists.findViewById(R.id.buttonPopular).performClick();
		popular = channels(lists, 15);
		// Row 1 of the popular list is channel 12; picking it must return RESULT_OK and finish the
		// lists.
		popular.performItemClick(popular.getChildAt(1), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(lists).getResultCode());
		assertTrue(lists.isFinishing());
		Host.back();
		assertNotNull(Host.await(() -> live.mVelroraCloudPluginManager.getChannel().getChannelID() == 12 && live.mVelroraCloudPluginManager.mChannelFinishedLoading));
		// Channel 12's POIs are scan1 and scan2.
		assertEquals("[scan1, scan2]", pois().toString());
	}

	/** The scan camera takes a picture of a poster. */
	static void photograph(LiveViewScreenActivity live, String media) throws Exception
	{
		// The image is read from the stub server's media folder, relative to the working
		// directory, and its bytes go straight to the manager's picture callback, bypassing the
		// camera.
		byte[] photo = java.nio.file.Files.readAllBytes(new java.io.File("stubs/com/velrora/world/server/media/" + media).toPath());
		((Camera.PictureCallback) Host.field(live.mVelroraCloudPluginManager, "mPictureTaken")).onPictureTaken(photo, null);
	}

	/** The device moves by this much along x, as its accelerometer reports. */
	static void shake(float x)
	{
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Only x varies; z stays at 9.8, the pull of gravity, so the device reads as lying still
		// apart from x.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0, 9.8f }).build());
	}

	static String status(LiveViewScreenActivity live)
	{
		return ((TextView) live.findViewById(R.id.lblVisualSearchStatus)).getText().toString();
	}

	@Test
	public void theScanFindsTheChannelsOfAPosterAndHelpsOrGoesBack() throws Exception
	{
		Host.start();
		final LiveViewScreenActivity live = live(11);
		shadowOf(live).clickMenuItem(R.id.action_scan);
		// The scan item switches the view to SCAN and hides the up arrow; the back press at the
		// end restores both.
		assertEquals(LiveViewScreenActivity.SwitchView.SCAN, live.currentView);
		assertEquals(live.getString(R.string.MSG_SCANNING_FOR_CONTENT), status(live));
		assertEquals(0, live.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
		shake(0);
		// A jump from 0 to 4 on x counts as movement and shows the hold-still message; a second
		// reading of 4, with no change, brings scanning back.
		shake(4);
		assertEquals(live.getString(R.string.MSG_SCAN_HOLD_STILL), status(live));
		shake(4);
		assertEquals(live.getString(R.string.MSG_SCANNING_FOR_CONTENT), status(live));

		// Nothing on the picture: it scans on.
		photograph(live, "channel0.png");
		// Time for the picture to be handled; with no poster on it, the scan must go on.
		Host.await(() -> false, 1000);
		assertEquals(LiveViewScreenActivity.SwitchView.SCAN, live.currentView);
		assertEquals(live.getString(R.string.MSG_SCANNING_FOR_CONTENT), status(live));

		// The red poster is in two channels: the user picks one.
		photograph(live, "poster_red.png");
		AlertDialog pick = SplashTest.dialog(R.string.MSGI_SCAN_MULTIPLE);
		assertEquals(2, pick.getListView().getAdapter().getCount());
		// Item 1 of the two channels is 13, which must then load in the live view.
		shadowOf(pick).clickOnItem(1);
		assertNotNull(Host.await(() -> live.mVelroraCloudPluginManager.getChannel().getChannelID() == 13 && live.mVelroraCloudPluginManager.mChannelFinishedLoading));
		assertEquals(LiveViewScreenActivity.SwitchView.LIVE, live.currentView);

		// The blue poster is in one: it loads.
		shadowOf(live).clickMenuItem(R.id.action_scan);
		photograph(live, "poster_blue.png");
		assertNotNull(Host.await(() -> live.mVelroraCloudPluginManager.getChannel().getChannelID() == 12 && live.mVelroraCloudPluginManager.mChannelFinishedLoading));
		assertEquals(LiveViewScreenActivity.SwitchView.LIVE, live.currentView);

		// Help shows the scan's help page, and the scan goes on after it; back leaves the scan.
		shadowOf(live).clickMenuItem(R.id.action_scan);
		// Help starts the web screen with the scan help URL; after back the view is still SCAN,
		// and only the back press leaves it.
		shadowOf(live).clickMenuItem(R.id.action_help);
		Intent help = Host.nextStarted(live);
		assertEquals(live.getString(R.string.URL_HELP_SCAN), help.getStringExtra(live.getPackageName() + "URL"));
		Host.start(help);
		Host.back();
		assertEquals(LiveViewScreenActivity.SwitchView.SCAN, live.currentView);
		live.onBackPressed();
		assertEquals(LiveViewScreenActivity.SwitchView.LIVE, live.currentView);
		assertTrue((live.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
	}

	/** Picks an item of the pop-up menu that shows. */
	static void choose(Activity activity, int title) throws Exception
	{
		// Takes the latest popup window the application's shadow recorded and finds its ListView;
		// items are matched by title, so their order does not matter.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = Host.find(popup.getContentView(), ListView.class);
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (activity.getString(title).equals(String.valueOf(((MenuItem) items.getAdapter().getItem(i)).getTitle())))
				items.performItemClick(null, i, i);
		// Time for the click to be handled before the caller checks its result.
		Host.await(() -> false, 200);
	}

	@Test
	public void theChannelsLinkAndAScreenshotAreSharedAndTheScreenshotSaved() throws Exception
	{
		Host.start();
		final LiveViewScreenActivity live = live(11);
		live.findViewById(R.id.channelShare).performClick();
		choose(live, R.string.LBL_SHARE_CHANNEL);
		Intent chooser = Host.nextStarted(live);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text must contain the open-graph URL formatted with channel 11.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(String.format(live.getString(R.string.URL_SHARE_OPENGRAPH), 11)));

		live.findViewById(R.id.channelShare).performClick();
		choose(live, R.string.LBL_SHARE_SCREENSHOT);
		DialogFragment share = Host.await(() -> (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("share_screenshot"));
		// The screenshot must already be written to the plugin's cache as screen.jpg once the
		// dialog shows.
		assertTrue(new java.io.File(VelroraCloudPlugin.mCacheDir, "screen.jpg").isFile());
		AlertDialog dialog = (AlertDialog) share.getDialog();
		// The negative button shares: a chooser carrying the image as EXTRA_STREAM follows.
		SplashTest.press(dialog, AlertDialog.BUTTON_NEGATIVE);
		chooser = Host.nextStarted(live);
		assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

		live.findViewById(R.id.channelShare).performClick();
		choose(live, R.string.LBL_SHARE_SCREENSHOT);
		share = Host.await(() -> (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("share_screenshot"));
		// The positive button saves: a notification with the saved title and a view-image action
		// follows.
		SplashTest.press((AlertDialog) share.getDialog(), AlertDialog.BUTTON_POSITIVE);
		NotificationManager notifications = (NotificationManager) live.getSystemService(Context.NOTIFICATION_SERVICE);
		// get(0) takes this to be the only notification posted in the test.
		Notification saved = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(live.getString(R.string.MSGI_IMAGE_SAVED), shadowOf(saved).getContentTitle().toString());
		assertEquals(live.getString(R.string.BTN_VIEW_IMAGE), saved.actions[0].title.toString());
	}

	@Test
	public void theAppButtonsMenuOpensTheTutorialLoginAboutAndSettingsOrReloads() throws Exception
	{
		Host.start();
		final LiveViewScreenActivity live = live(11);
		// Opens the app button's menu, then picks each item through onContextItemSelected with a
		// RoboMenuItem in place of the system's menu.
		live.findViewById(R.id.btnMyJunaio).performClick();
		live.onContextItemSelected(new RoboMenuItem(R.id.menuAboutJunaio));
		assertEquals(InfoScreenActivity.class.getName(), Host.nextStarted(live).getComponent().getClassName());
		live.onContextItemSelected(new RoboMenuItem(R.id.menuDeveloperLogin));
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(live).getComponent().getClassName());
		live.onContextItemSelected(new RoboMenuItem(R.id.menuSettings));
		assertEquals(SettingsActivity.class.getName(), Host.nextStarted(live).getComponent().getClassName());
		int searches = Collections.frequency(Host.server.requests, "poi/search");
		live.onContextItemSelected(new RoboMenuItem(R.id.menuReloadChannel));
		assertNotNull(Host.await(() -> Collections.frequency(Host.server.requests, "poi/search") == searches + 1));
		live.onContextItemSelected(new RoboMenuItem(R.id.menuLiveTutorial));
		// The live tutorial loads channel 12.
		assertNotNull(Host.await(() -> live.mVelroraCloudPluginManager.getChannel().getChannelID() == 12 && live.mVelroraCloudPluginManager.mChannelFinishedLoading));
	}

	@Test
	public void theScanEntryStartsTheARViewScanning() throws Exception
	{
		Host.start();
		// The scan entry hands on to the splash screen through the intent it starts; from there
		// the usual splash path follows.
		Activity entry = Host.start(new Intent(RuntimeEnvironment.getApplication(), StartScanActivity.class));
		Activity splash = SplashTest.open(Host.nextStarted(entry));
		SplashTest.press(SplashTest.dialog(R.string.TITLE_EULA), AlertDialog.BUTTON_POSITIVE);
		final LiveViewScreenActivity live = enter(splash);
		// The view must reach SCAN without the scan menu item being picked.
		assertNotNull(Host.await(() -> live.currentView == LiveViewScreenActivity.SwitchView.SCAN));
	}
}
