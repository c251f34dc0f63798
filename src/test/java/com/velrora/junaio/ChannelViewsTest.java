package com.velrora.junaio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.hardware.Camera;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.Point;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.velrora.unifeye.UnifeyeCameraView;
import com.velrora.unifeye.UnifeyeGLSurfaceView;
import com.velrora.unifeye.ndk.AS_UnifeyeSDKMobileJNI;
import com.velrora.unifeye.ndk.IUnifeyeMobileAndroid;
import com.velrora.unifeye.ndk.IUnifeyeMobileGeometry;
import com.velrora.unifeye.ndk.UnifeyeMobileGeometryType;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelViewsTest
{
	@After
	public void stopHost() throws Exception
	{
		Host.stop();
	}

	/** Opens a channel from a link, as far as the view that the app starts for it. */
	static Activity open(int channelID) throws Exception
	{
		HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("junaio://channel/ch_" + channelID)));
		return Host.follow(home);
	}

	/** Draws frames of a live view until its scene holds the given number of POIs. */
	static Map<IUnifeyeMobileGeometry, POI> scene(final Activity live, final int count) throws Exception
	{
		// Each poll draws a frame first, because the scene is built during rendering. It returns
		// null until the size matches, so await keeps polling.
		return Host.await(new Callable<Map<IUnifeyeMobileGeometry, POI>>()
		{
			public Map<IUnifeyeMobileGeometry, POI> call() throws Exception
			{
				Host.frames(live, 1);
				// The map returned is the activity's own field, not a copy made here, so later
				// frames keep changing it; the 3D-load test relies on this.
				Map<IUnifeyeMobileGeometry, POI> scene = Host.field(live, "mScenes");
				return scene.size() == count ? scene : null;
			}
		});
	}

	/** The text of the live view's last toast, which shows its own view. */
	static String toast() throws Exception
	{
		// Stays null until some toast has been shown. The toast uses its own layout, so the text
		// is read from its textToast view instead of the toast's plain text.
		return Host.await(() -> ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToast)).getText().toString());
	}

	/** Waits for the channel's first search to end, as a user takes a moment before acting. */
	static void firstLoad() throws Exception
	{
		// Both conditions are needed: one search must have been recorded, and the data manager
		// must have stopped updating POIs.
		Host.await(() -> searches() == 1 && !JunaioManager.dataManager.isUpdatingPOIs());
	}

	static int searches()
	{
		return Collections.frequency(Host.server.requests, "poi/search");
	}

	@Test
	public void openingAChannelSearchesItsPOIsAndBuildsTheLiveView() throws Exception
	{
		Host.start();
		Activity live = open(11);
		assertTrue(live instanceof LiveViewScreenActivity);
		// Channel 11 shows three POIs once its search is done.
		Map<IUnifeyeMobileGeometry, POI> scene = scene(live, 3);
		assertNotNull(scene);
		for (Map.Entry<IUnifeyeMobileGeometry, POI> e : scene.entrySet())
		{
			// City Gate lies beyond its 2 km and is left out.
			assertTrue(e.getValue().pid.matches("city[123]"));
			// A POI marked force3D becomes a 3D geometry; every other POI becomes a billboard.
			assertEquals(e.getValue().force3D ? UnifeyeMobileGeometryType.GEOMETRYTYPE_GEOMETRY3D : UnifeyeMobileGeometryType.GEOMETRYTYPE_BILLBOARD, e.getKey().getType());
		}
		// The channel's model archive is registered as a remote asset under its server URL.
		assertNotNull(JunaioManager.remoteAssetsManager.getAsset(Host.server.url() + "media/model.zip"));
		// The radar keeps one object for each POI in the scene.
		Map<?, ?> radar = Host.field(live.findViewById(R.id.imageRadarInner), "mObjects");
		assertEquals(3, radar.size());

		// The surfaces go with the background; those made on the way back reach the views again.
		UnifeyeCameraView camera = Host.find(live.getWindow().getDecorView(), UnifeyeCameraView.class);
		UnifeyeGLSurfaceView surface = Host.find(live.getWindow().getDecorView(), UnifeyeGLSurfaceView.class);
		// Both surfaces are destroyed, the way they are when the app goes to the background.
		camera.surfaceDestroyed(camera.getHolder());
		surface.surfaceDestroyed(surface.getHolder());
		assertTrue(shadowOf(camera).getFakeSurfaceHolder().getCallbacks().contains(camera));
		assertTrue(shadowOf(surface).getFakeSurfaceHolder().getCallbacks().contains(surface));
	}

	@Test
	public void withoutThePhoneStatePermissionTheSurfaceStillRenders() throws Exception
	{
		// Denies READ_PHONE_STATE before the surface view is built.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// The GL thread field is still set, so the view was built without the permission.
		assertNotNull(Host.field(new UnifeyeGLSurfaceView(RuntimeEnvironment.getApplication()), "mGLThread"));
	}

	@Test
	public void withNothingNearTheLiveViewSaysSo() throws Exception
	{
		Host.start(false);
		// Moves the device to a place where none of channel 11's POIs lie within range.
		Host.fix(52.52, 13.40);
		Activity live = open(11);
		assertEquals(live.getString(R.string.noNearbyPOIs), toast());
	}

	@Test
	public void movingMoreThanAKilometreSearchesAgain() throws Exception
	{
		Host.start();
		Activity live = open(11);
		scene(live, 3);
		// 0.012 degrees of latitude is about 0.012 × 111 km ≈ 1.3 km north, which is more than the
		// one-kilometre threshold.
		Host.fix(Host.LATITUDE + 0.012, Host.LONGITUDE);
		assertNotNull(Host.await(() -> searches() == 2));
	}

	@Test
	public void theChannelsRefreshTimeSearchesAgain() throws Exception
	{
		Host.start();
		// Channel 101 has a refresh time, so a second search comes without the device moving.
		open(101);
		assertNotNull(Host.await(() -> searches() >= 2));
	}

	@Test
	public void aServerErrorShowsItsMessage() throws Exception
	{
		Host.start();
		// The view intent that the home screen would start is taken but not started yet.
		HomeScreenActivity home = Host.startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("junaio://channel/ch_11")));
		Intent view = Host.nextStarted(home);
		// With the server stopped before the live view starts, its first search fails.
		Host.server.stop();
		Activity live = Host.start(view);
		assertEquals(live.getString(R.string.noInternetConnection), toast());
	}

	@Test
	public void aChannelWithTextFiltersAsksForThemAndSearchesWithThem() throws Exception
	{
		Host.start();
		// Channel 13 has text filters, so opening it brings up the filter screen on top of the
		// live view.
		Activity live = open(13);
		Activity filters = Host.follow(live);
		assertTrue(filters instanceof ChannelFilterScreenActivity);
		// The search of the channel's start ends while the user fills in the filter.
		firstLoad();
		((EditText) ((LinearLayout) filters.findViewById(R.id.scrollFilters)).getChildAt(0)).setText("book");
		filters.findViewById(R.id.buttonApplyChannelFilter).performClick();
		Host.back();
		Map<IUnifeyeMobileGeometry, POI> scene = scene(live, 1);
		// Only one POI matches the filter text.
		assertEquals("shop1", scene.values().iterator().next().pid);
	}

	@Test
	public void aChannelWithAFilterPageOpensItAndSearchesAgainAfterIt() throws Exception
	{
		Host.start();
		Activity live = open(14);
		// The button is pressed only after the first search, so the search that comes after the
		// page counts as the second.
		Host.await(() -> searches() == 1);
		live.findViewById(R.id.buttonFilter).performClick();
		Activity page = Host.follow(live);
		assertTrue(page instanceof WebViewActivity);
		assertEquals(Host.server.url() + "media/filter.html", page.getIntent().getStringExtra(JunaioManager.PACKAGE_NAME + "URL"));
		Host.back();
		// Coming back from the filter page sends a new search.
		assertNotNull(Host.await(() -> searches() == 2));
	}

	/** Faces a POI, draws a frame so that the renderer knows, and taps the middle of the view. */
	static void tap(Activity live, POI poi) throws Exception
	{
		// The location provider name is irrelevant here; only the coordinates are used, for the
		// bearing.
		Location here = new Location("");
		here.setLatitude(Host.LATITUDE);
		here.setLongitude(Host.LONGITUDE);
		Location there = new Location("");
		there.setLatitude(poi.latitude);
		there.setLongitude(poi.longitude);
		// bearingTo returns a value from −180 to 180; adding 360 and taking the remainder maps it
		// onto 0 to 360, so −90 becomes 270.
		Host.face((here.bearingTo(there) + 360) % 360);
		// The view takes at most one touch a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two frames, so the renderer has taken the new heading before the touch arrives.
		Host.frames(live, 2);
		View gl = Host.find(live.getWindow().getDecorView(), UnifeyeGLSurfaceView.class);
		View camera = Host.find(live.getWindow().getDecorView(), UnifeyeCameraView.class);
		// The view adds half the difference of the GL and camera heights to a touch.
		float x = gl.getWidth() / 2f, y = gl.getHeight() / 2f - (gl.getHeight() - camera.getHeight()) / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 100 ms apart, make a tap.
		live.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		live.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	static POI poi(Map<IUnifeyeMobileGeometry, POI> scene, String pid)
	{
		// A linear search of the scene; it returns null when no POI has that pid.
		for (POI poi : scene.values())
			if (poi.pid.equals(pid))
				return poi;
		return null;
	}

	@Test
	public void tappingAPOISendsItsClickEventAndRunsItsClickCustomizations() throws Exception
	{
		Host.start();
		Activity live = open(11);
		tap(live, poi(scene(live, 3), "city2"));
		// The tap sends exactly one event to the server.
		assertNotNull(Host.await(() -> Host.server.events.size() == 1));
		assertEquals("eventClick", Host.server.events.get(0).get("eventType"));
		assertEquals("city2", Host.server.events.get(0).get("POIID"));
		// The click customizations start a web page for the POI first, and then its context
		// screen.
		Intent page = Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(Host.server.url() + "media/about.html", page.getStringExtra(JunaioManager.PACKAGE_NAME + "URL"));
		assertEquals(POIContextActivity.class.getName(), Host.nextStarted(live).getComponent().getClassName());
	}

	@Test
	public void theContextScreenLoadsTheModelPlaysTheSoundOrCloses() throws Exception
	{
		Host.start();
		final Activity live = open(11);
		final Map<IUnifeyeMobileGeometry, POI> scene = scene(live, 3);
		tap(live, poi(scene, "city3"));
		// The context screen sits among the other screens the tap started; opened skips past
		// those.
		Activity context = opened(live, POIContextActivity.class);
		// The device is held upright in landscape, as the live view is: the pop-up is not turned.
		assertEquals(RotatedLayout.ORIENTATION_LANDSCAPE, ((RotatedLayout) context.findViewById(R.id.layoutRotated)).getOrientation());
		Button load = (Button) context.findViewById(R.id.buttonAction0);
		assertEquals(context.getString(R.string.load3D), load.getText().toString());
		load.performClick();
		// Back in the live view, frames are drawn until the POI's model has loaded.
		Host.back();
		assertNotNull(Host.await(() -> {
			Host.frames(live, 1);
			return poi(scene, "city3") != null && poi(scene, "city3").hasLoaded3D;
		}));

		tap(live, poi(scene, "city2"));
		context = opened(live, POIContextActivity.class);
		// For city2, the first action plays its sound through the live view's media player.
		context.findViewById(R.id.buttonAction0).performClick();
		Host.back();
		final MediaPlayer player = Host.field(live, "mMediaPlayer");
		assertNotNull(Host.await(() -> player.isPlaying()));

		tap(live, poi(scene, "city2"));
		context = opened(live, POIContextActivity.class);
		context.findViewById(R.id.buttonClose).performClick();
		// The close button finishes the screen with RESULT_CLOSE as its result.
		assertEquals(POIContextActivity.RESULT_CLOSE, shadowOf(context).getResultCode());
	}

	/** The screen of a type that a tap opens, past the others that the tap opens. */
	static Activity opened(Activity live, Class<? extends Activity> type) throws Exception
	{
		Intent next;
		// Intents for other screens are passed over without being started; only the one of the
		// requested class is started.
		do
			next = Host.nextStarted(live);
		while (!next.getComponent().getClassName().equals(type.getName()));
		return Host.start(next);
	}

	/** Points the camera at an image of the server's media: what the camera hands to the view. */
	static void photograph(Activity live, String media) throws Exception
	{
		UnifeyeCameraView camera = Host.find(live.getWindow().getDecorView(), UnifeyeCameraView.class);
		// The image file is read from the stub server's media directory, relative to the working
		// directory.
		byte[] photo = java.nio.file.Files.readAllBytes(new java.io.File("stubs/com/velrora/world/server/media/" + media).toPath());
		// The bytes go straight to the camera view's picture callback, together with the view's
		// own camera.
		camera.onPictureTaken(photo, (Camera) Host.field(camera, "mCamera"));
	}

	@Test
	public void theVisualSearchShowsThePOIsOfThePhotoOrSaysThereAreNone() throws Exception
	{
		Host.start();
		Activity live = open(12);
		// Frames are drawn before the search so the view has rendered before the photo arrives.
		Host.frames(live, 2);
		// The user points the camera once the channel has loaded.
		firstLoad();
		live.findViewById(R.id.buttonVisualSearch).performClick();
		photograph(live, "poster_blue.png");
		// The poster photo finds one POI.
		assertEquals("scan1", scene(live, 1).values().iterator().next().pid);

		live.findViewById(R.id.buttonVisualSearch).performClick();
		photograph(live, "channel0.png");
		// A photo with no match gives the noResults toast.
		assertEquals(live.getString(R.string.noResults), toast());
	}

	@Test
	public void shareCapturesTheScreenAndSavesIt() throws Exception
	{
		Host.start();
		Activity live = open(11);
		scene(live, 3);
		live.findViewById(R.id.buttonShare).performClick();
		// The capture happens while a frame is drawn, so one frame is drawn before the share
		// screen is followed.
		Host.frames(live, 1);
		Activity share = Host.follow(live);
		assertTrue(share instanceof ShareViewActivity);
		assertNotNull(((ImageView) share.findViewById(R.id.imageScreenshot)).getDrawable());
		ListView operations = (ListView) share.findViewById(R.id.listShareOperations);
		// Operation 0 saves the screenshot, and the toast names the saved file.
		operations.performItemClick(operations.getChildAt(0), 0, 0);
		String saved = Host.await(() -> ShadowToast.getTextOfLatestToast());
		assertTrue(saved.startsWith("Image saved: "));
		// The file name after the prefix is resolved against the DCIM path to check that the file
		// exists.
		assertTrue(new java.io.File(JunaioUtils.getDCIMPath(), saved.substring("Image saved: ".length())).isFile());
	}

	/** Switches a channel view to another through its view buttons. */
	static Activity switchTo(Activity view, int button) throws Exception
	{
		// The channel view button shows the view buttons; the second click then picks one of them.
		view.findViewById(R.id.buttonChannelView).performClick();
		view.findViewById(button).performClick();
		return Host.follow(view);
	}

	static ListView rows(final Activity activity, final int id, final int count) throws Exception
	{
		return Host.await(() -> {
			ListView list = (ListView) activity.findViewById(id);
			// The adapter count and the number of laid-out children must both match, so getChildAt
			// is valid for every index.
			return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count ? list : null;
		});
	}

	@Test
	public void theListViewListsThePOIsAndOpensTheirDetails() throws Exception
	{
		Host.start();
		Activity live = open(11);
		scene(live, 3);
		Activity list = switchTo(live, R.id.buttonList);
		assertTrue(list instanceof ListViewActivity);
		ListView pois = rows(list, R.id.listPOIs, 3);
		// Each row has a name, and a distance with a direction, for Column to the west too.
		for (int i = 0; i < 3; i++)
		{
			assertTrue(((TextView) pois.getChildAt(i).findViewById(R.id.textPOIName)).getText().length() > 0);
			// For example, "350m NW": whole metres, a space, then one or more compass letters.
			assertTrue(((TextView) pois.getChildAt(i).findViewById(R.id.textPOIDistance)).getText().toString().matches("\\d+m [NSEW]+"));
		}
		View row = pois.getChildAt(0);
		pois.performItemClick(row, 0, 0);
		assertEquals(POIDetailViewActivity.class.getName(), Host.nextStarted(list).getComponent().getClassName());
		// Clicking a row makes its POI the data manager's selected POI.
		assertEquals(((POI) pois.getAdapter().getItem(0)).pid, JunaioManager.dataManager.getSelectedPOI().pid);

		list.findViewById(R.id.buttonGo).performClick();
		list.findViewById(R.id.buttonBack).performClick();
		// Go then Back finishes the list view.
		assertTrue(list.isFinishing());
	}

	@Test
	public void theMapViewShowsMyLocationAndTheMarkersZoomedToAllAndOpensTheirDetails() throws Exception
	{
		Host.start();
		Activity live = open(11);
		scene(live, 3);
		Activity map = switchTo(live, R.id.buttonMap);
		final MapView mapView = Host.find(map.getWindow().getDecorView(), MapView.class);
		// Two overlays in all, with the location overlay at index 1.
		assertNotNull(Host.await(() -> mapView.getOverlays().size() == 2));
		// Zoomed to the POIs' span once the map has its size, not left at the world's zoom.
		assertTrue(mapView.getZoomLevel() > 10);
		assertTrue(mapView.getOverlays().get(1) instanceof MyLocationOverlay);
		assertNotNull(((MyLocationOverlay) mapView.getOverlays().get(1)).getMyLocation());
		POI target = null;
		for (POI poi : JunaioManager.dataManager.getPOIs())
		{
			// GeoPoint takes microdegrees: for example, 52.5 × 1E6 gives 52500000.
			Point p = mapView.toPixels(new GeoPoint((int) (poi.latitude * 1E6), (int) (poi.longitude * 1E6)));
			assertTrue(p.x >= 0 && p.x <= mapView.getWidth() && p.y >= 0 && p.y <= mapView.getHeight());
			// target ends up as the last POI checked; each POI has to project inside the map's
			// bounds.
			target = poi;
		}

		Point p = mapView.toPixels(new GeoPoint((int) (target.latitude * 1E6), (int) (target.longitude * 1E6)));
		long now = SystemClock.uptimeMillis();
		// A tap on the target's marker.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, p.x, p.y, 0));
		assertEquals(POIDetailViewActivity.class.getName(), Host.nextStarted(map).getComponent().getClassName());
		assertEquals(target.pid, JunaioManager.dataManager.getSelectedPOI().pid);

		// Menu item 100 recentres on the device's position at zoom 17, as the asserts show.
		shadowOf(map).clickMenuItem(100);
		assertEquals(17, mapView.getZoomLevel());
		assertEquals((int) (Host.LATITUDE * 1E6), mapView.getMapCenter().getLatitudeE6());
	}

	@Test
	public void theViewsSwitchIntoEachOtherAndGoHomeOrBack() throws Exception
	{
		Host.start();
		Activity live = open(11);
		scene(live, 3);
		// The renderer's native pointer, read before the live view closes.
		long renderer = IUnifeyeMobileAndroid.getCPtr(Host.field(live, "mUnifeyeMobile"));
		Activity list = switchTo(live, R.id.buttonList);
		// The closed live view freed its renderer.
		java.lang.reflect.Field nativeObjects = AS_UnifeyeSDKMobileJNI.class.getDeclaredField("objects");
		nativeObjects.setAccessible(true);
		// Once the live view has closed, the JNI class's static object map no longer holds that
		// pointer.
		assertFalse(((Map<?, ?>) nativeObjects.get(null)).containsKey(renderer));
		Activity map = switchTo(list, R.id.buttonMap);
		Activity live2 = switchTo(map, R.id.buttonLive);
		assertTrue(list instanceof ListViewActivity && map instanceof MapViewScreenActivity && live2 instanceof LiveViewScreenActivity);
		// Every switch finishes the view it leaves, so only the newest view remains.
		assertTrue(live.isFinishing() && list.isFinishing() && map.isFinishing());
		// The closed map no longer follows the location.
		for (LocationListener listener : shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners())
			assertFalse(listener instanceof MyLocationOverlay);

		live2.findViewById(R.id.buttonChannelView).performClick();
		// From a live view, info opens the channel details with HIDESHOWBUTTON set to true.
		live2.findViewById(R.id.buttonInfo).performClick();
		Activity info = Host.follow(live2);
		assertTrue(info instanceof ChannelDetailScreenActivity);
		assertTrue(info.getIntent().getBooleanExtra(JunaioManager.PACKAGE_NAME + "HIDESHOWBUTTON", false));
		Host.back();

		live2.findViewById(R.id.buttonGo).performClick();
		// Home goes back to the home screen, which back then returns.
		live2.findViewById(R.id.buttonHome).performClick();
		assertTrue(Host.back() instanceof HomeScreenActivity);
	}

	/** The details of a POI, opened from the list view of a live view. */
	static Activity details(Activity live, String pid) throws Exception
	{
		Activity list = switchTo(live, R.id.buttonList);
		ListView pois = rows(list, R.id.listPOIs, 3);
		// Only the row whose POI matches pid is clicked.
		for (int i = 0; i < 3; i++)
			if (((POI) pois.getAdapter().getItem(i)).pid.equals(pid))
				pois.performItemClick(pois.getChildAt(i), i, 0);
		return Host.follow(list);
	}

	@Test
	public void thePOIDetailsShowThePOIAndRunEachOfItsActions() throws Exception
	{
		Host.start();
		Activity live = open(11);
		scene(live, 3);
		Activity details = details(live, "city1");
		View row = rows(details, R.id.listChannelDetails, 1).getChildAt(0);
		assertEquals("Old Town Hall", ((TextView) row.findViewById(R.id.textPOIName)).getText().toString());
		assertEquals("velrora", ((TextView) row.findViewById(R.id.textPOIAuthor)).getText().toString());
		// A distance in metres followed by a direction starting with N.
		assertTrue(((TextView) row.findViewById(R.id.textPOILocation)).getText().toString().matches("\\d+m N.*"));

		// Six actions, checked in order: each either starts a screen (its class) or opens data
		// (its data string).
		ListView actions = rows(details, R.id.listChannelOperations, 6);
		String[] expected = { WebViewActivity.class.getName(), ImageViewActivity.class.getName(), null, Host.server.url() + "media/shop.html", "tel:+4989123456",
				"mailto:info@townhall.example" };
		for (int i = 0; i < expected.length; i++)
		{
			actions.performItemClick(actions.getChildAt(i), i, 0);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The null entry is the maps action: no maps app is installed, so a toast asks for
			// one.
			if (expected[i] == null)
				assertEquals(details.getString(R.string.installGoogleMaps), Host.await(() -> ShadowToast.getTextOfLatestToast()));
			else
				assertEquals(expected[i], started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString());
		}

		// Without an app to dial or write mail, each says that its value cannot be used.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		actions.performItemClick(actions.getChildAt(4), 4, 0);
		assertEquals(details.getString(R.string.invalidPhoneNumber), Host.await(() -> ShadowToast.getTextOfLatestToast()));
		actions.performItemClick(actions.getChildAt(5), 5, 0);
		assertEquals(details.getString(R.string.invalidEmailAddress), Host.await(() -> ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theVideoPausesAndResumesOnATapAndTheImageIsShownUntilTouched() throws Exception
	{
		Host.start();
		Activity live = open(11);
		tap(live, poi(scene(live, 3), "city1"));
		Activity video = opened(live, VideoViewActivity.class);
		VideoView player = (VideoView) video.findViewById(R.id.videoView);
		assertEquals(Host.server.url() + "media/clip.mp4", shadowOf(player).getVideoURIString());
		assertTrue(player.isPlaying());
		long now = SystemClock.uptimeMillis();
		// Each ACTION_UP on the video toggles between paused and playing.
		player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		assertFalse(player.isPlaying());
		player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(player.isPlaying());
		Host.back();

		Activity details = details(live, "city1");
		ListView actions = rows(details, R.id.listChannelOperations, 6);
		// Action 1 opens the image screen.
		actions.performItemClick(actions.getChildAt(1), 1, 0);
		final Activity image = Host.follow(details);
		final ImageView picture = Host.find(image.getWindow().getDecorView(), RemoteImageView.class);
		// The image counts as shown once its thumbnail has been requested from the server and has
		// reached the view.
		assertNotNull(Host.await(() -> Host.server.requests.contains("media/thumbnail.png") && picture.getDrawable() != null));
		// A single touch down on the image finishes its screen.
		picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(image.isFinishing());
	}
}
