/*
 * Stands in for the device and the back end in the tests and the launcher. start brings up a
 * ContentServer, points the app at it through system properties, grants permissions, adds sensors
 * and resets the app's static managers; stop undoes this. Activities run on a stack of Robolectric
 * controllers that start, follow and back push and pop in Android's order, pausing the one
 * beneath. Most waiting goes through await, which advances the main looper in 20 millisecond steps
 * while real time passes. Other helpers simulate location fixes, sensor events, broadcasts,
 * started services and GL frames, and read views or private fields.
 */
package com.velrora.junaio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrora.unifeye.UnifeyeCameraView;

import com.velrora.world.AS_velroraWorldClientJNI;
import com.velrora.world.server.ContentServer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Callable;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the host's part for the tests and the launcher: the content server replacement on a free
 * loopback port (also the proxy, so that fixed hosts reach it), mounted external storage, the
 * manifest's permissions granted, and a GPS fix.
 */
public final class Host
{
	/** The place of the seed data. */
	public static final double LATITUDE = 48.1372, LONGITUDE = 11.5756;

	/**
	 * The server of the current run. start sets it and stop stops it, and tests read its recorded
	 * requests.
	 */
	public static ContentServer server;
	/** The activities started, newest first, as Android's back stack holds them. */
	private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();

	private Host()
	{
	}

	public static ContentServer start() throws Exception
	{
		return start(true);
	}

	/** Starts the host, with or without a GPS fix. */
	public static ContentServer start(boolean located) throws Exception
	{
		// Activities left from an earlier run are forgotten, not destroyed; stop is what closes
		// them.
		stack.clear();
		// Port 0 lets the server take a free port, and url and port report the one it chose.
		server = ContentServer.start(0);
		System.setProperty(AS_velroraWorldClientJNI.URL_PROPERTY, server.url());
		// Routing plain HTTP through the server's port as a proxy lets requests to fixed host
		// names reach it too.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		if (System.getProperty("log") != null)
		{
			// The app logs only when it is debuggable.
			ShadowLog.stream = System.out;
			app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		}
		// Grants every permission the manifest requests, read from the installed package info, so
		// the app's permission checks pass.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		if (located)
			fix(LATITUDE, LONGITUDE);
		// Every media file plays for a second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Registers accelerometer and orientation sensors so that getDefaultSensor finds them;
		// face sends its events to the orientation one.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		// The program keeps its managers in statics; each run starts without them.
		JunaioManager.dataManager = null;
		JunaioManager.sensorsManager = null;
		JunaioManager.remoteAssetsManager = null;
		JunaioManager.mHomeScreenActivity = null;
		// So does the AR view of the other version, with its plug-in.
		Field selected = com.velrora.junaio.data.JunaioManager.class.getDeclaredField("selectedChannel");
		selected.setAccessible(true);
		selected.set(null, null);
		// The cloud plug-in's cache directory, settings and selected POI are cleared as well,
		// since they also outlive a test.
		com.velrora.cloud.plugin.VelroraCloudPlugin.mCacheDir = null;
		com.velrora.cloud.plugin.VelroraCloudPlugin.Settings.reset();
		com.velrora.cloud.plugin.VelroraCloudPlugin.getDataManager().selectPOI(null);
		return server;
	}

	/** Closes the activities still open, lets their work end, and stops the server. */
	public static void stop() throws Exception
	{
		// Only the top controller is paused and stopped, because the ones below were stopped when
		// start covered them. All of them are destroyed, newest first.
		for (boolean top = true; !stack.isEmpty(); top = false)
		{
			ActivityController<? extends Activity> closing = stack.pop();
			if (top)
				closing.pause().stop();
			closing.destroy();
		}
		// A condition that never holds makes await simply run the looper and background work for
		// half a second, so work left by the destroyed activities can finish before the server
		// goes.
		await(() -> false, 500);
		server.stop();
		System.clearProperty(AS_velroraWorldClientJNI.URL_PROPERTY);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** A GPS fix from every provider of the location manager. */
	public static void fix(double latitude, double longitude)
	{
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The app asks for updates at most once a minute.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		// Every provider gets the same fix, stamped with the current wall time and elapsed time so
		// that it counts as fresh.
		for (String provider : lm.getAllProviders())
		{
			Location location = new Location(provider);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setAltitude(520);
			location.setTime(System.currentTimeMillis());
			location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(location);
		}
	}

	/** Turns the device to a compass heading, held upright: an orientation sensor event. */
	public static void face(float azimuth)
	{
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The values are azimuth, pitch and roll in the orientation sensor's order, and listeners
		// registered for that sensor receive them.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { azimuth, -90, 0 }).build());
	}

	/**
	 * Runs the main looper, and lets background tasks run, until the condition gives a value other than
	 * null or false, or 20 seconds (or the given time) pass; returns that value or null.
	 */
	public static <T> T await(Callable<T> condition) throws Exception
	{
		return await(condition, 20000);
	}

	public static <T> T await(Callable<T> condition, long millis) throws Exception
	{
		// The deadline is in real time, so the wait ends even if a condition or a background
		// thread is slow. Each round costs about 20 ms of looper time plus 20 ms of sleep, so 500
		// ms gives roughly a dozen rounds.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
		{
			// The main looper's clock moves with real time, so that delayed work runs too.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			T value = condition.call();
			// Boolean.FALSE counts as not yet, so a Callable<Boolean> yields TRUE when it holds
			// and null when it never did; that is why callers use assertNotNull.
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			// The sleep gives background threads real time to progress between looper steps.
			Thread.sleep(20);
		}
		return null;
	}

	/** Starts the app from the launcher, or from a link, and returns the home screen that it opens. */
	public static HomeScreenActivity startApp(Intent intent) throws Exception
	{
		// The intent is aimed at MainActivity, and the activity it starts next is expected to be
		// the home screen; anything else fails the cast.
		return (HomeScreenActivity) follow(start(intent.setClassName("com.velrora.junaio", MainActivity.class.getName())));
	}

	/** Starts the activity that an activity starts next, as Android would, and returns it. */
	public static Activity follow(Activity from) throws Exception
	{
		// Waits up to 20 seconds for the next started intent. If none comes, a null intent reaches
		// start and fails there.
		return start(nextStarted(from));
	}

	/** Starts an activity over the current one, which is paused and stopped. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception
	{
		if (!stack.isEmpty())
		{
			// The covered activity is paused and stopped like one under a new screen. One that has
			// called finish is destroyed and dropped, so back never returns to it.
			stack.peek().pause().stop();
			// A finished activity leaves the back stack.
			if (stack.peek().get().isFinishing())
				stack.pop().destroy();
		}
		// An alias starts the activity that it stands for.
		String target = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), PackageManager.MATCH_DISABLED_COMPONENTS).targetActivity;
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target != null ? target : intent.getComponent().getClassName());
		// setup runs create, start, post-create and resume and makes the window visible, so the
		// returned activity is resumed.
		stack.push(Robolectric.buildActivity(type, intent).setup());
		return stack.peek().get();
	}

	/**
	 * Closes the current activity, as back or its finish does, hands its result to the one below it
	 * when that one started it for a result, and returns the one below, resumed again.
	 */
	public static Activity back()
	{
		// The closed activity is destroyed before its result is handed on, yet its intent, result
		// code and data stay readable from its shadow.
		Activity closed = stack.pop().pause().stop().destroy().get();
		if (stack.isEmpty())
			return null;
		try
		{
			// receiveResult throws when the activity below never started this one for a result,
			// and that case is ignored.
			shadowOf(stack.peek().get()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		}
		catch (RuntimeException notStartedForAResult)
		{
		}
		Activity resumed = stack.peek().restart().resume().get();
		// One that finishes as it resumes (going home, say) is closed in turn.
		return resumed.isFinishing() ? back() : resumed;
	}

	/** A list of an activity, once its adapter holds the given number of items. */
	public static ListView list(final Activity activity, final int id, final int count) throws Exception
	{
		return await(new Callable<ListView>()
		{
			public ListView call()
			{
				ListView list = (ListView) activity.findViewById(id);
				// The count must match exactly, so a list that loads more items than asked for
				// never satisfies the wait, and null comes back after 20 seconds.
				return list.getAdapter() != null && list.getAdapter().getCount() == count ? list : null;
			}
		});
	}

	/** A private field of an object, for what a screen keeps to itself. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) throws Exception
	{
		// Searches the object's own class first and then each superclass, so a same-named field in
		// a subclass wins. If no class declares the name, NoSuchFieldException is thrown.
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(object);
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The GL renderer's name that the device's GL reports. */
	public static String renderer = "Mesa";

	private static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new InvocationHandler()
	{
		public Object invoke(Object proxy, Method method, Object[] args)
		{
			// Any int query gives 0, any boolean gives false, glGetString gives the renderer name,
			// and everything else, void calls included, gives null.
			return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false
					: method.getName().equals("glGetString") ? renderer : null;
		}
	});

	/**
	 * Plays the GL thread's part for an activity's GL surface, on the main thread: creates the
	 * surfaces once (the camera's too), then draws frames with the main looper run between them.
	 */
	public static void frames(Activity activity, int count) throws Exception
	{
		GLSurfaceView view = find(activity.getWindow().getDecorView(), GLSurfaceView.class);
		// Only a surface view that is itself its renderer can be driven; any other activity is
		// left alone.
		if (!(view instanceof GLSurfaceView.Renderer))
			return;
		GLSurfaceView.Renderer surface = (GLSurfaceView.Renderer) view;
		// The tag marks a surface already set up, so later calls for the same view go straight to
		// drawing.
		if (view.getTag() == null)
		{
			view.setTag(gl);
			UnifeyeCameraView camera = find(activity.getWindow().getDecorView(), UnifeyeCameraView.class);
			if (camera != null)
			{
				// The camera's surface is created before the GL surface, and both take their size
				// from the last layout.
				camera.surfaceCreated(camera.getHolder());
				camera.surfaceChanged(camera.getHolder(), PixelFormat.OPAQUE, camera.getWidth(), camera.getHeight());
			}
			surface.onSurfaceCreated(gl, null);
			surface.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		}
		for (int frame = 0; frame < count; frame++)
		{
			surface.onDrawFrame(gl);
			// A condition that holds at once makes await run the main looper for one 20 ms step
			// and return, so work posted by the frame runs before the next frame.
			await(() -> true);
			Thread.sleep(50);
		}
	}

	/** Delivers a broadcast to the receivers that the manifest registers for it, as the system does. */
	public static void broadcast(Intent intent) throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0))
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
	}

	/** Runs the services that the app has started, as the device does. */
	@SuppressWarnings("unchecked")
	public static void services() throws Exception
	{
		Intent service;
		// Drains the queue of started services; a service started while another is being handled
		// runs in a later round of the loop.
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			Robolectric.buildIntentService((Class<? extends IntentService>) Class.forName(service.getComponent().getClassName()), service)
					.create().handleIntent().destroy();
	}

	/** The first view of a type in a view tree. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, Class<T> type)
	{
		// Searches depth-first, so the first match in child order wins; returns null when the tree
		// holds none.
		if (type.isInstance(view))
			return (T) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The next activity that an activity starts, once it has started one. */
	public static Intent nextStarted(final Activity activity) throws Exception
	{
		return await(new Callable<Intent>()
		{
			public Intent call()
			{
				// Taking the intent removes it from the activity's queue, so each call sees the
				// next one.
				return shadowOf(activity).getNextStartedActivity();
			}
		});
	}
}
