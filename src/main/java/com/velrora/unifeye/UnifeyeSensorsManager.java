/*
 * Collects accelerometer, orientation and location readings from Android system services and
 * passes them to a Unifeye mobile engine instance. open(int) registers this object as a listener
 * with SensorManager and LocationManager for the requested bit flags. onSensorChanged and
 * onLocationChanged then write into shared Vector3d and LLACoordinate fields and notify an
 * optional Handler (empty MSG_* messages) and the static Callback. setSensorReadings pushes the
 * stored values to the engine, and the getters return copies. The lock covers only the two
 * Vector3d readings, which close() deletes, so they read as zeros until open is called again.
 */
package com.velrora.unifeye;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.velrora.unifeye.ndk.IUnifeyeMobileAndroid;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Vector3d;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UnifeyeSensorsManager implements SensorEventListener, LocationListener
{

    /**
     * Callback interface for receiving events notifications.
     */
    public interface Callback
    {
        /**
         * Reading from gps sensor changed
         * @param gps
         */
        void onLocationSensorChanged(LLACoordinate gps);

        /**
         * Reading from accelerometer sensor changed
         * @param acceleration
         */
        void onAccelerometerSensorChanged(Vector3d acceleration);

        /**
         * Reading from orientation sensor changed
         * @param orientation
         */
        void onOrientationSensorChanged(Vector3d orientation);
    }

    //gps location provider
    public static final int GPS             = 1;

    //accelerometer
    public static final int ACCELEROMETER   = 2;

    //orientation sensor
    public static final int ORIENTATION     = 4;

    //All sensors
    public static final int ALL = GPS | ACCELEROMETER | ORIENTATION;
    
    //Simulates a GPS static location
    public static final int MOCK_GPS        = 8;

    //handler message codes
    public static final int MSG_ORIENTATION_SENSOR_READY       = 100;
    public static final int MSG_ORIENTATION_SENSOR_NOT_READY   = 101;
    public static final int MSG_ACCELEROMETER_SENSOR_READY     = 102;
    public static final int MSG_ACCELEROMETER_SENSOR_NOT_READY = 103;
    public static final int MSG_GPS_READY                      = 104;
    public static final int MSG_GPS_NOT_READY                  = 105;

    /**
     * context
     */
    private Context             mContext;

    /**
     * accelerometer sensor data
     */
    private Vector3d            mAccelerometerReading;

    /**
     * gps sensor data
     */
    private LLACoordinate		mGPSReading;

    /**
     * orientation sensor data
     */
    private Vector3d			mOrientationReading;

    /**
     * Manual GPS location mode. If true, onLocationChanged callback is ignored
     */
    private boolean 			mManualLocation;

    /**
     * location manager
     */
    private LocationManager 	mLM;

    /**
     * location provider name
     */
    private String 				mLocationProvider;

    /**
     * precise location provider name
     */
    private String 				mLocationProviderFine;

    /**
     * sensor manager
     */
    private SensorManager 	mSM;

    /**
     * Handler used to send messages to the main activity
     * the sensors manager was started from
     */
    private Handler 			mHandler;

    /**
     * Callback handler
     */
    private static Callback		mCallback;
    /**
     * Per-instance switch checked by log(); it starts false and is set only through enableLogging.
     */
    private boolean mLog;
    /**
     * Guards mAccelerometerReading and mOrientationReading between sensor callbacks, the getters,
     * setSensorReadings and close().
     */
    private Lock mLock;

    /**
     * Log message
     * @param message
     */
    private void log(String message)
    {
        if (mLog)
        {
            Log.v("unifeye", message);
        }
    }

    /**
     * Creates an instance of the Unifeye sensor manager
     * @param context Application's context
     */
    public UnifeyeSensorsManager(Context context)
    {
        // mGPSReading starts as an all-zero coordinate, which open() treats as having no cached
        // fix. The two vectors stay null until open registers their sensor, so their getters
        // return zero vectors until then.
        mContext				= context;
        mAccelerometerReading   = null;
        mGPSReading             = new LLACoordinate(0.0, 0.0, 0.0, 0.0);
        mOrientationReading     = null;
        mManualLocation         = false;
        // mCallback is static, so creating another manager clears it for every instance.
        mLM                     = null;
        mLocationProvider       = null;
        mLocationProviderFine   = null;
        mSM                     = null;
        mHandler                = null;
        mCallback				= null;
        mLog					= false;
        mLock					= new ReentrantLock();
    }

    /**
     * Enable log
     * @param enable enable or disable logging
     */
    public void enableLogging(boolean enable)
    {
        mLog = enable;
    }

    /**
     * Register a callback
     */
    public void registerCallback(Callback cb)
    {
        mCallback = cb;
    }

    /**
     * Set handler
     * @param handler
     */
    public void setHandler(Handler handler)
    {
        // Queued readiness messages are removed from the old handler so it gets no stale codes
        // once replaced. Passing null detaches the handler.
        if (mHandler != null)
        {
            mHandler.removeMessages(MSG_ORIENTATION_SENSOR_READY);
            mHandler.removeMessages(MSG_ORIENTATION_SENSOR_NOT_READY);
            mHandler.removeMessages(MSG_ACCELEROMETER_SENSOR_READY);
            mHandler.removeMessages(MSG_ACCELEROMETER_SENSOR_NOT_READY);
            mHandler.removeMessages(MSG_GPS_READY);
            mHandler.removeMessages(MSG_GPS_NOT_READY);
        }
        mHandler = handler;
    }

    /**
     * Open sensors
     * @param sensors Bit-flags indicating which sensors to open. Can be combination of:
     *                ACCELEROMETER, ORIENTATION, GPS or MOCK_GPS.
     */
    public void open(int sensors)
    {
        // Each flag block below runs on its own test of its bit. For example, ACCELEROMETER | GPS
        // = 3 opens those two and skips ORIENTATION (4) and MOCK_GPS (8).
        mSM = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);

        if ((sensors & ACCELEROMETER) == ACCELEROMETER)
        {
            log("Searching for accelerometer sensors...");
            List<Sensor> sensorsList = mSM.getSensorList(Sensor.TYPE_ACCELEROMETER);
            log("Accelerometer sensors found: " + String.valueOf(sensorsList.size()));

            boolean aSensor = false;
            if (sensorsList.size() > 0)
            {
                // Only the first listed sensor of the type is used. The accelerometer is
                // registered at SENSOR_DELAY_GAME, the orientation sensor below at
                // SENSOR_DELAY_UI.
                Sensor s = sensorsList.get(0);
                log("Using sensor: " + s.getName() + " by " + s.getVendor());
                aSensor = mSM.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
            }
            // An empty list or a refused registration both end here. The reading stays null, so
            // onSensorChanged ignores that sensor type and the getter keeps returning zeros.
            if (!aSensor)
            {
                log("Accelerometer sensor not registered!");
                if (mHandler != null)
                {
                    mHandler.sendEmptyMessage(MSG_ACCELEROMETER_SENSOR_NOT_READY);
                }
            }
            else
            {
                // The vector is created only after registration succeeds. This non-null value is
                // what lets onSensorChanged store accelerometer events.
                mAccelerometerReading = new Vector3d(0.0f, 0.0f, 0.0f);
            }
        }

        if ((sensors & ORIENTATION) == ORIENTATION)
        {
            log("Searching for orientation sensors...");
            List<Sensor> sensorsList = mSM.getSensorList(Sensor.TYPE_ORIENTATION);
            log("Orientation sensors found: " + String.valueOf(sensorsList.size()));

            boolean oSensor = false;
            if (sensorsList.size() > 0)
            {
                Sensor s = sensorsList.get(0);
                log("Using sensor: " + s.getName() + " by " + s.getVendor());
                oSensor = mSM.registerListener(this, s, SensorManager.SENSOR_DELAY_UI);
            }
            if (!oSensor)
            {
                log("Orientation sensor not registered!");
                if (mHandler != null)
                {
                    mHandler.sendEmptyMessage(MSG_ORIENTATION_SENSOR_NOT_READY);
                }
            }
            else
            {
                mOrientationReading = new Vector3d(0.0f, 0.0f, 0.0f);
            }
        }

        if ((sensors & GPS) == GPS)
        {
            try
            {
                log("Setting up location sensor...");
                mLM = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);

                List<String> providers = mLM.getProviders(false);
                log("Location providers: " + providers.size());

                // if no cached gps reading is found, check the providers' last known locations,
                // otherwise initialize location manager with high accuracy criteria
                boolean cachedLocationFound = false;
                // A fix counts as cached when any of latitude, longitude or altitude is non-zero.
                // Such a fix can come from an earlier open, a provider update or
                // setManualLocation. A reading of exactly 0, 0, 0 is treated as no fix.
                if (mGPSReading != null)
                {
                    if (mGPSReading.getLatitude() != 0.0 ||
                            mGPSReading.getLongitude() != 0.0 ||
                            mGPSReading.getAltitude() != 0.0)
                    {
                        log("cached location found: " + mGPSReading);
                        if (mHandler != null)
                        {
                            mHandler.sendEmptyMessage(MSG_GPS_READY);
                        }
                        if (mCallback != null)
                        {
                            mCallback.onLocationSensorChanged(mGPSReading);
                        }
                        cachedLocationFound = true;   
                    }
                }

                // A fresh Criteria sets no accuracy. So when nothing was cached, mLocationProvider
                // may be a coarser provider, and onLocationChanged later moves updates to the fine
                // one.
                Criteria criteria = new Criteria();

                if (!cachedLocationFound)
                {
                    // getProviders(false) also lists disabled providers. The first non-null last
                    // known location is fed through onLocationChanged, which updates mGPSReading
                    // and notifies the handler and callback.
                    Iterator<String> itr = providers.iterator();
                    while (itr.hasNext())
                    {
                        String provider = itr.next();
                        log("Checking last known location from the provider: " + provider);
                        Location lastKnownLocation = mLM.getLastKnownLocation(provider);
                        if (lastKnownLocation != null)
                        {
                            log("Last known location found: " + lastKnownLocation);
                            onLocationChanged(lastKnownLocation);
                            break;
                        }
                    }
                }
                else
                {
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                }

                // getBestProvider with enabledOnly true can return null. requestLocationUpdates
                // then throws, which the catch below turns into MSG_GPS_NOT_READY.
                mLocationProvider = mLM.getBestProvider(criteria, true);
                log("Location provider: " + mLocationProvider);

                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                // Updates are requested from mLocationProvider at 60000 ms minimum time and 500 m
                // minimum distance. When this fine provider name differs, onLocationChanged
                // switches to it after the first fix.
                mLocationProviderFine = mLM.getBestProvider(criteria, true);

                // Callback this class gets is "onLocationChanged(Location l)"
                // which is going to set the "mGPSReading" variable to whatever
                // the GPS says the current location is.
                mLM.requestLocationUpdates(mLocationProvider, 60000, 500, this);
            }
            catch (Exception ex)
            {
                // Any exception in the GPS setup lands here, including a SecurityException when
                // the app lacks location permission.
                log("Error while initializing GPS: " + ex.getMessage());

                if (mHandler != null)
                {
                    mHandler.sendEmptyMessage(MSG_GPS_NOT_READY);
                }
            }
        }
        
        // This block runs independently of the GPS block. If both flags are set, both run, and
        // this one overwrites both provider names and requests updates again.
        if ((sensors & MOCK_GPS) == MOCK_GPS)
        {
            try
            {
                log("Setting up location sensor...");
                
                mLM = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
                
                // The test provider is added only once per LocationManager. addTestProvider and
                // setTestProviderLocation throw when mock locations are not allowed, and that
                // exception goes to the catch below.
                if(mLM.getProvider("spoof") == null)
                {
                  mLM.addTestProvider("spoof", false, true, false, false, false,false, false, 0, 5);
                  mLM.setTestProviderEnabled("spoof", true);
                }
                
                // The test location has fixed latitude and longitude and the current time. Its
                // altitude is never set here.
                Location loc = new Location("spoof");
                loc.setTime (System.currentTimeMillis());
                loc.setLatitude  (41.37311319407001);
                loc.setLongitude (2.149774432182312);

                mLM.setTestProviderLocation("spoof", loc);
                
                List<String> providers = mLM.getProviders(false);
                log("Location providers: " + providers.size());

                // There is no cached-reading check here, unlike the GPS block. The first provider
                // with a last known location, which may be the test provider or any other, is
                // passed to onLocationChanged.
                Location lastKnownLocation = null;
                Iterator<String> itr = providers.iterator();
                while (itr.hasNext())
                {
                    String provider = itr.next();
                    log("Checking last known location from the provider: " + provider);
                    lastKnownLocation = mLM.getLastKnownLocation(provider);
                    if (lastKnownLocation != null)
                    {
                        onLocationChanged(lastKnownLocation);
                        break;
                    }
                }

                Criteria criteria = new Criteria();
                
                // With no last known location, the criteria keep no accuracy requirement for
                // choosing mLocationProvider.
                if (lastKnownLocation == null)
                {
                    log("Last known location is NULL");
                }
                else
                {
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                }

                mLocationProvider = mLM.getBestProvider(criteria, true);
                log("Location provider: " + mLocationProvider);

                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                mLocationProviderFine = mLM.getBestProvider(criteria, true);

                // Callback this class gets is "onLocationChanged(Location l)"
                // which is going to set the "mGPSReading" variable to whatever
                // the GPS says the current location is.
                mLM.requestLocationUpdates(mLocationProvider, 60000, 500, this);
            }
            catch (Exception ex)
            {
                log("Error while initializing GPS: " + ex.getMessage());

                if (mHandler != null)
                {
                    mHandler.sendEmptyMessage(MSG_GPS_NOT_READY);
                }
            }
        }
    }

    /**
     * Close all sensors and release allocated resources
     */
    public void close()
    {
        // Teardown order: detach listeners and receivers first, then free the readings under the
        // lock.
        log("Closing all sensors...");

        // setHandler(null) also removes this manager's readiness messages still queued on the
        // handler.
        if (mHandler != null)
        {
            // its readiness messages still queued are dropped with it
            setHandler(null);
        }
        if (mCallback != null)
        {
            // mCallback is static, so clearing it here removes the callback seen by every
            // instance.
            mCallback = null;
        }
        if (mSM != null) 
        {
            mSM.unregisterListener(this);
            mSM = null;
        }
        // mLM itself is kept, so a later close() calls removeUpdates again. Only the provider
        // names are cleared.
        if (mLM != null)
        {
            mLM.removeUpdates(this);
            mLocationProvider = null;
            mLocationProviderFine = null;
        }
        
        // The lock keeps a concurrent onSensorChanged from writing into a vector while delete() is
        // called on it. The getters see null afterwards and return zero vectors.
        mLock.lock();

        if (mAccelerometerReading != null)
        {
            mAccelerometerReading.delete();
            mAccelerometerReading = null;
        }      
        
        if (mOrientationReading != null)
        {
            mOrientationReading.delete();
            mOrientationReading = null;
        }
        mLock.unlock();

    }

    /**
     * Returns the current GPS reading
     * @return A copy of the current GPS reading
     */
    public LLACoordinate getGPSReading()
    {
        // The GPS reading is copied without taking the lock. The zero fallback applies only if
        // mGPSReading is null, which the shown code never sets.
        return mGPSReading != null ? new LLACoordinate(mGPSReading) : new LLACoordinate(0,0,0, 0);
    }

    /**
     * Returns orientation sensor reading
     * @return A copy of the current orientation reading
     */
    public Vector3d getOrientationReading()
    {
    	Vector3d v;
    	
    	// Copying under the lock gives the caller x, y and z from a single sensor event, never a
    	// mix of two.
    	mLock.lock();
        if (mOrientationReading != null)
        {
            v = new Vector3d(mOrientationReading);
        }
        else
        {
        	v = new Vector3d(0.0f, 0.0f, 0.0f);
        }
        mLock.unlock();
        
        return v;
    }

    /**
     * Returns accelerometer sensor reading
     * @return A copy of the current accelerometer reading
     */
    public Vector3d getAccelerometerReading()
    {
    	Vector3d v;
    	mLock.lock();
        if (mAccelerometerReading != null)
        {
            v = new Vector3d(mAccelerometerReading );
        }
        else
        {
        	v = new Vector3d(0.0f,0.0f,0.0f);
        }
        mLock.unlock();
        
        return v;
    }
    
    /*
     * (non-Javadoc)
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        // accuracy changes are not acted upon
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
        }
        if (sensor.getType() == Sensor.TYPE_ORIENTATION)
        {
        }
    }

    /*
     * (non-Javadoc)
     * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // The raw values are read before the lock. Orientation events are stored as delivered, and
        // accelerometer events are remapped below.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        mLock.lock();

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && mAccelerometerReading != null)
        {
            // Accelerometer axes depend on the API level. From 11 on, all three are negated: event
            // (1, 2, 3) becomes (-1, -2, -3). Before 11, x and y also swap: (1, 2, 3) becomes (2,
            // -1, -3).
            if (android.os.Build.VERSION.SDK_INT >= 11)
            {
                x = -event.values[0];
                y = -event.values[1];
                z = -event.values[2];
            }
            else
            {
                x = event.values[1];
                y = -event.values[0];
                z = -event.values[2];
            }

            mAccelerometerReading.setX(x);
            mAccelerometerReading.setY(y);
            mAccelerometerReading.setZ(z);

            // A READY message is sent on every accelerometer event, not only the first.
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_ACCELEROMETER_SENSOR_READY);
            }
            if (mCallback != null)
            {
                // The callback receives the shared vector itself, not a copy, and runs while the
                // lock is held.
                mCallback.onAccelerometerSensorChanged(mAccelerometerReading);
            }
        }
        
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && mOrientationReading != null)
        {
            mOrientationReading.setX(x);
            mOrientationReading.setY(y);
            mOrientationReading.setZ(z);

            if (android.os.Build.VERSION.SDK_INT >= 11)
            {
            }

            if (mCallback != null)
            {
                mCallback.onOrientationSensorChanged(mOrientationReading);
            }
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_ORIENTATION_SENSOR_READY);
            }
        }
        

        mLock.unlock();
    }

    /*
     * (non-Javadoc)
     * @see android.location.LocationListener#onLocationChanged(android.location.Location)
     */
    @Override
    public void onLocationChanged(Location location)
    {
        // While a manual location is set, provider fixes are ignored and only logged. This lasts
        // until resetManualLocation.
        if (!mManualLocation && location != null && mGPSReading != null)
        {
            mGPSReading.setLatitude(location.getLatitude());
            mGPSReading.setLongitude(location.getLongitude());
            mGPSReading.setAltitude(location.getAltitude());
            mGPSReading.setAccuracy(location.getAccuracy());

            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_GPS_READY);
            }
            if (mCallback != null)
            {
                mCallback.onLocationSensorChanged(mGPSReading);
            }
            log("New GPS Reading: " + mGPSReading);
            
            try
            {
                // This compares the coarse and fine provider names. During open()
                // mLocationProvider is still null on a first open, so compareTo throws and the
                // empty catch keeps the reading that was already stored.
                if (mLocationProvider.compareTo(mLocationProviderFine) != 0)
                {
                    log("First coarse location is read, now setting finner location provider");
                    
                    mLM.removeUpdates(this);
                    mLM.requestLocationUpdates(mLocationProviderFine, 60000, 500, this);
                }
            }
            catch (Exception ex)
            {
            	
            }
        }
        else
        {
        	log("GPS Location is NULL or manual location is set");
        }
    }

    /*
     * (non-Javadoc)
     * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
     */
    @Override
    public void onProviderDisabled(String provider)
    {
        // Disabling sends NOT_READY, but enabling sends nothing. The next READY comes with the
        // next fix through onLocationChanged.
        log(provider+" disabled");

        if (mHandler != null)
        {
            mHandler.sendEmptyMessage(MSG_GPS_NOT_READY);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
     */
    @Override
    public void onProviderEnabled(String provider)
    {
        log(provider+" enabled");
    }

    /*
     * (non-Javadoc)
     * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {

    }

    /**
     * Set manual GPS location
     * @param location LLACoordinate object that holds the Coordinate
     */
    public void setManualLocation(LLACoordinate location)
    {
        // mGPSReading is updated in place, so anyone holding the instance passed to earlier
        // callbacks sees the new values. No handler message is sent.
        mGPSReading.setLatitude(location.getLatitude());
        mGPSReading.setLongitude(location.getLongitude());
        mGPSReading.setAltitude(location.getAltitude());
        mGPSReading.setAccuracy(location.getAccuracy());
        mManualLocation = true;
        
        if (mCallback != null)
        {
            mCallback.onLocationSensorChanged(mGPSReading);
        }
    }
    
    /**
     * Reset the manual location
     */
    public void resetManualLocation()
    {
    	// Zeroing the reading makes the next open() treat the location as not cached and query
    	// providers again.
    	mManualLocation = false;
    	mGPSReading.setLatitude(0.0);
    	mGPSReading.setLongitude(0.0);
    	mGPSReading.setAltitude(0.0);
    	mGPSReading.setAccuracy(0.0);
    	
    }

    /**
     * Sets the current tracking values based off the sensor readings
     * @param unifeyeMobile Unifeye mobile instance that receives the readings
     */
    public void setSensorReadings(IUnifeyeMobileAndroid unifeyeMobile)
    {
        // The GPS reading is pushed outside the lock, and only the orientation and accelerometer
        // values are guarded.
        if (mGPSReading != null)
        {
            unifeyeMobile.setSensorLLA(mGPSReading);
        }

        mLock.lock();

        if (mOrientationReading != null)
        {
	        // Readings for which isNull() is true are not passed to the engine.
	        if (mOrientationReading.isNull() == false)
	        {
                // Matching the accelerometer remapping, compass angles before API 11 get 90 added
                // to x: an x of 30 becomes 120. From 11 on, x is passed unchanged.
                if (android.os.Build.VERSION.SDK_INT < 11)
                {
                	unifeyeMobile.setSensorCompassAngle(mOrientationReading.getX() + 90.0f);
                }
                else
                {
                	unifeyeMobile.setSensorCompassAngle(mOrientationReading.getX());
	            }
	        }
        }

        if (mAccelerometerReading != null)
        {
	        if (mAccelerometerReading.isNull() == false)
	        {
	        	unifeyeMobile.setSensorAccelerometer(mAccelerometerReading);
	        }
        }

        mLock.unlock();
    }
}
