/*
 * Drives UnifeyeSensorsManager under Robolectric, whose shadowed location and sensor services feed
 * it fixes and events. The first test sends GPS fixes through fix. It checks that each fix becomes
 * the reading and reaches the callback, that a manual location masks later fixes, and that
 * resetting it lets them through again. The second test sends accelerometer and orientation
 * events, checks both readings, then checks that close takes the manager off the sensor service.
 * Each test makes its own manager on the shared application, and only the first test's callback
 * fills mNotified.
 */
package com.velrora.unifeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Vector3d;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class UnifeyeSensorsManagerTest
{
	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * The last coordinate the manager passed to onLocationSensorChanged; null until the first fix
	 * is delivered.
	 */
	private LLACoordinate mNotified;

	/**
	 * Builds one GPS fix at the given position and hands it to the shadowed location manager, then
	 * runs the main looper so the manager has handled it before the caller reads the reading.
	 */
	private void fix(LocationManager lm, double latitude, double longitude)
	{
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		// Updates were asked for at most once a minute.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// Stamped after the clock has moved, so the fix's wall and elapsed times are those of the
		// moment it is sent.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(location);
		// Runs whatever the delivery queued on the main thread before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLocationFixBecomesTheReadingUntilAManualLocationOverridesIt()
	{
		// Both location permissions are granted before the manager is made, as opening GPS asks
		// the location service for updates.
		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
		// With the network provider off, only the GPS fixes sent by fix can reach the manager.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		UnifeyeSensorsManager sensors = new UnifeyeSensorsManager(mApp);
		sensors.registerCallback(new UnifeyeSensorsManager.Callback()
		{
			public void onLocationSensorChanged(LLACoordinate gps) { mNotified = gps; }
			public void onAccelerometerSensorChanged(Vector3d acceleration) { }
			public void onOrientationSensorChanged(Vector3d orientation) { }
		});
		// open takes a bit set of sensor flags, as the ACCELEROMETER | ORIENTATION call in the
		// next test shows; here only GPS.
		sensors.open(UnifeyeSensorsManager.GPS);

		fix(lm, 48.1372, 11.5756);
		// The fix is checked both through the getter and through the callback, latitude on one and
		// longitude on the other.
		assertEquals(48.1372, sensors.getGPSReading().getLatitude(), 1e-9);
		assertEquals(11.5756, mNotified.getLongitude(), 1e-9);

		sensors.setManualLocation(new LLACoordinate(52.52, 13.40, 34, 0));
		// This fix at 48.2 must not replace the manual location, so the reading keeps latitude
		// 52.52.
		fix(lm, 48.2, 11.6);
		assertEquals(52.52, sensors.getGPSReading().getLatitude(), 1e-9);

		sensors.resetManualLocation();
		// After the reset the next fix is the reading again: 48.3.
		fix(lm, 48.3, 11.7);
		assertEquals(48.3, sensors.getGPSReading().getLatitude(), 1e-9);
	}

	@Test
	public void accelerometerAndCompassEventsReachTheReadings()
	{
		SensorManager sm = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
		// The sensors are added to the shadowed SensorManager before the manager opens, so they
		// are there when it registers for them.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sm).addSensor(accelerometer);
		shadowOf(sm).addSensor(compass);
		UnifeyeSensorsManager sensors = new UnifeyeSensorsManager(mApp);
		sensors.open(UnifeyeSensorsManager.ACCELEROMETER | UnifeyeSensorsManager.ORIENTATION);

		// Values are in x, y, z order; only z is checked below.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 1, 2, 9.8f }).build());
		// For the orientation sensor the first two values come back unchanged as the reading's x
		// and y: 135 and -10.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass).setValues(new float[] { 135, -10, 5 }).build());

		Vector3d orientation = sensors.getOrientationReading();
		assertEquals(135f, orientation.getX(), 1e-6);
		assertEquals(-10f, orientation.getY(), 1e-6);
		// From API 11 the accelerometer axes are negated.
		assertEquals(-9.8f, sensors.getAccelerometerReading().getZ(), 1e-6);

		// A manager made meanwhile leaves this one's close to unregister its listeners.
		new UnifeyeSensorsManager(mApp);
		sensors.close();
		// hasListener is asked about the manager itself, so the manager is the listener it
		// registered.
		assertFalse(shadowOf(sm).hasListener(sensors));
	}
}
