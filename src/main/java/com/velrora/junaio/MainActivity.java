package com.velrora.junaio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import com.velrora.unifeye.UnifeyeSensorsManager;
import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestStatsStartup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * This activity sets up the app (storage, assets, device lists, startup request) before launching the home screen.
 * 
 */
public class MainActivity extends Activity implements JunaioDataManager.Callback
{

    /**
     * Message to indicate that everything completed successfully
     */
    public static final int MSG_SUCCESS = 0;

    /**
     * Message to indicate that external storage is mounted and writeable
     */
    public static final int MSG_EXSTORAGE_READY = 101;

    /**
     * Message to indicate external storage is not mounted or not writable
     */
    public static final int MSG_EXSTORAGE_NOT_READY = 102;

    /**
     * Message to indicate that internal storage is mounted and writeable
     */
    public static final int MSG_INSTORAGE_READY = 103;

    /**
     * Message to indicate internal storage is not mounted or not writable
     */
    public static final int MSG_INSTORAGE_NOT_READY = 104;

    /**
     * Message to indicate that network access is ready
     */
    public static final int MSG_NETWORK_READY = 105;

    /**
     * Message to indicate that network access is now not available or not enabled
     */
    public static final int MSG_NETWORK_NOT_READY = 106;

    /**
     * Text view used to communicate what is currently going on
     */
    private TextView mStatus;

    /**
     * Initializes the velrora SDK library
     */
    private JunaioStarterTask mJunaioStarter;

    /**
     * Statically load the native libraries
     */
    static
    {
        try
        {
            System.loadLibrary("xml2");
            System.loadLibrary("as_metaioworldclient");
        }
        catch (Throwable e)
        {
            JunaioManager.log(Log.ERROR, "Failed to load native libraries: " + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Display the splash screen view
        setContentView(R.layout.main);

        // Set to portrait orientation if not allowed to switch
        if (!JunaioManager.enableOrientationChange)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Get the package name
        JunaioManager.PACKAGE_NAME = getPackageName();

        // Check if debug mode
        JunaioManager.isDebuggable = JunaioUtils.isDebuggable(getApplicationContext());

        // Init some variables
        JunaioViewActivity.mChannel = null;
        // These statics outlive the activity within the process, so they are reset so that a
        // relaunch does not reuse the previous channel, view or device lists.
        JunaioManager.setLastUsedView(null);
        JunaioManager.WHITE_LIST = null;
        JunaioManager.BLACK_LIST = null;
        mJunaioStarter = null;
    }

    @Override
    protected void onPause()
    {
        JunaioManager.log("MainActivity.onPause()...");

        super.onPause();

        // Make sure we close the sensors when app is paused
        if (JunaioManager.sensorsManager != null)
            JunaioManager.sensorsManager.close();

        // If the initialization thread is still running, cancel it now
        if (mJunaioStarter != null && mJunaioStarter.getStatus() != AsyncTask.Status.FINISHED)
            mJunaioStarter.cancel(false);

        // Cancel all pending requests while the app is paused
        if (JunaioManager.dataManager != null)
            JunaioManager.dataManager.cancelAllRequests();
    }

    @Override
    protected void onDestroy()
    {
        JunaioManager.log("MainActivity.onDestroy()...");
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        JunaioManager.log("MainActivity.onResume()...");
        super.onResume();

        // Init the screen
        mStatus = (TextView) findViewById(R.id.textStatus);

        // Activate sensors for this view
        if (JunaioManager.sensorsManager == null)
            JunaioManager.sensorsManager = new UnifeyeSensorsManager(this);
        JunaioManager.sensorsManager.open(1);

        // This runs on every resume, so every return to this screen repeats storage setup, asset
        // extraction and the list downloads.
        startJunaio();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Starts the initialization task: prepares the storage, extracts the assets and downloads the white list and
     * black list.
     */
    private void startJunaio()
    {
        mJunaioStarter = new JunaioStarterTask();
        mJunaioStarter.execute(1);
    }

    private void initJunaioDataManager()
    {
        if (JunaioManager.dataManager == null)
            JunaioManager.dataManager = new JunaioDataManager(getApplicationContext());

        // dataManager is a shared static, so this activity registers as its callback on each
        // successful start.
        JunaioManager.dataManager.registerCallback(this);

        // Start login of the cached user
        LoginActivity.doStartupLogin(getApplicationContext());

        // Create startup request
        startupLogging();
    }

    /**
     * This does the basics needed for junaio SDK initialization. It will init data for the HomeActivity
     *
     */
    private class JunaioStarterTask extends AsyncTask<Integer, Integer, Integer>
    {
        @Override
        protected void onPreExecute()
        {
            mStatus.setText(getResources().getString(R.string.checkingExternalStorage));
        }

        /**
         * It will try to get the white list/black list/velrora_resources and extract it to the user specific directory.
         */
        @Override
        protected Integer doInBackground(Integer... param)
        {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the MSG_SUCCESS
            // returned after each isCancelled() check is discarded and never triggers
            // initJunaioDataManager().
            if (isCancelled())
                return MSG_SUCCESS;

            try
            {
                if (!initRemoteAssetsManager())
                    return MSG_EXSTORAGE_NOT_READY;

                if (isCancelled())
                    return MSG_SUCCESS;
                JunaioManager.remoteAssetsManager.autoClearCache(24L);

                // The values passed to publishProgress select the next status text in
                // onProgressUpdate; all other values are ignored.
                publishProgress(MSG_EXSTORAGE_READY);
                if (isCancelled())
                    return MSG_SUCCESS;

                // extract all assets locally
                AssetManager mgr = getAssets();
                extractAssetFiles(mgr, "");
                publishProgress(MSG_INSTORAGE_READY);
            }
            catch (Exception e)
            {
                JunaioManager.log("Error initializing assets: " + e.getMessage());
                // Every exception during storage setup or extraction is reported as internal
                // storage not ready.
                return MSG_INSTORAGE_NOT_READY;
            }

            if (isCancelled())
                return MSG_SUCCESS;

            // Download the white list and black list
            String version = JunaioUtils.getVersionCode(MainActivity.this);
            // A failed download leaves the list null and startup still continues with MSG_SUCCESS.
            JunaioManager.WHITE_LIST =
                    downloadDeviceList("http://www.junaio.example/AndroidWhiteList" + version + ".txt");

            if (isCancelled())
                return MSG_SUCCESS;
            JunaioManager.BLACK_LIST =
                    downloadDeviceList("http://www.junaio.example/AndroidBlackList" + version + ".txt");

            return MSG_SUCCESS;
        }

        @Override
        protected void onProgressUpdate(Integer... msg)
        {
            switch (msg[0])
            {
                case MSG_EXSTORAGE_READY:
                    mStatus.setText(getResources().getString(R.string.checkingInternalStorage));
                    break;

                case MSG_INSTORAGE_READY:
                    mStatus.setText(getResources().getString(R.string.checkingInternet));
                    break;

                default:
                    break;
            }
        }


        /**
         * Continues with the data manager on success, otherwise shows an error
         */
        @Override
        protected void onPostExecute(Integer msg)
        {
            switch (msg)
            {
                case MSG_SUCCESS:
                    initJunaioDataManager();
                    break;

                case MSG_EXSTORAGE_NOT_READY:
                    showExitAlert(getResources().getString(R.string.noExternalMemory), MSG_EXSTORAGE_NOT_READY);
                    break;

                case MSG_INSTORAGE_NOT_READY:
                    showExitAlert(getResources().getString(R.string.noInternalMemory), MSG_INSTORAGE_NOT_READY);
                    break;
            }
        }
    }


    /**
     * Tries to download a file providing a list of device names using a simple HTTP call
     * 
     * @param urlStr the requested URL
     * @return null if call unsuccessful
     */
    private String downloadDeviceList(String urlStr)
    {
        String deviceList = null;

        try
        {
            URL url = new URL(urlStr);
            JunaioManager.log("Downloading: " + url);
            final URLConnection connection = url.openConnection();
            // The connection may take up to 5 s to open, and each read may then wait up to 10 s.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.connect();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Lines are concatenated without a separator: a body of "a\nb" becomes "ab".
            deviceList = "";
            String buf = reader.readLine();
            while (buf != null)
            {
                deviceList += buf;
                buf = reader.readLine();
            }
            reader.close();

            deviceList = deviceList.trim();
            // An empty or whitespace-only body counts as a failure, so callers see null both for
            // an unreachable server and for an empty list.
            if (deviceList.length() <= 0)
            {
                throw new Exception("Device list is empty or could not be read");
            }

            JunaioManager.log("Device List downloaded: " + deviceList);
        }
        catch (Exception e)
        {
            JunaioManager.log("Error getting device list: " + e.getMessage());
            deviceList = null;
        }

        return deviceList;
    }


    /**
     * Returns the channelID to be used with the current junaio instance. It looks at the invocation URI and parses the
     * channelID.
     * @return The channelID, or -1 if empty
     */
    private int getStartupChannel()
    {
        int channelID = -1;
        Intent ownIntent = getIntent();
        String action = ownIntent.getAction();

        if (Intent.ACTION_VIEW.equals(action))
        {
            try
            {
                Uri uri = ownIntent.getData();
                JunaioManager.log("Application launched from: " + uri);
                // Any missing URI, scheme or segment, or any unparsable number, throws and is
                // caught below, leaving channelID at -1.
                if (uri.getScheme().compareTo("junaio") == 0)
                {
                    // Get the last part of the URL which should be a channel
                    channelID = Integer.parseInt(uri.getLastPathSegment().substring(3));
                    JunaioManager.log("Selecting  channelID = " + channelID + " from URI link");
                }
                else
                {
                    // The fourth path segment holds the channel
                    channelID = Integer.parseInt(uri.getPathSegments().get(3));
                    JunaioManager.log("Selecting  channelID = " + channelID + " from URL link");
                }
            }
            catch(Exception e)
            {
                JunaioManager.log("Error parsing URI");
            }
        }

        return channelID;
    }


    /**
     * Logs the startup of the app
     */
    private void startupLogging()
    {
        // Send current device, so that it appears in logs
        final VelroraWorldRequestStatsStartup statsRequest = new VelroraWorldRequestStatsStartup();

        // For example, MODEL "X1" and RELEASE "4.0" give "X1,4.0".
        String android_device_model = Build.MODEL + "," + Build.VERSION.RELEASE;
        statsRequest.setDevice(android_device_model);
        JunaioManager.log("Device: " + android_device_model);

        // Setup the UDID
        String udid = JunaioUtils.getUDID(getApplicationContext());
        JunaioManager.log("JunaioDataManager: setting UDID: " + udid);
        statsRequest.setUDID(udid);

        // Add the version number as well
        try
        {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

            statsRequest.setVersion(pi.versionName);
            JunaioManager.log("Junaio Version: " + pi.versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If the package lookup fails, the version is left unset and the request is still
            // sent.
            JunaioManager.log(e.getMessage());
        }

        statsRequest.setTimeout(30000);
        // The result arrives in onRequestCompleted, which is the only path that launches the home
        // screen.
        JunaioManager.dataManager.addRequest(statsRequest);
    }

    @Override
    public void onRequestStarted()
    {
        // Nothing to do here
    }

    @Override
    public void onRequestCompleted(VelroraWorldRequest request, int returnCode)
    {
        // The request is deleted before its result is used. Only the int returnCode is read
        // afterwards, and the request must not be touched again.
        request.delete();
        // Every non-success code is shown as a missing internet connection, with the wireless
        // settings offered.
        if (returnCode == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue())
        {
            JunaioManager.log("MainActivity: onStartupRequestSuccess");
            mStatus.setText(getResources().getString(R.string.starting));

            launchHomeScreen();
        }
        else
        {
            JunaioManager.log("MainActivity: onStartupRequestFailed");
            showExitAlert(getResources().getString(R.string.noInternet), MSG_NETWORK_NOT_READY);
        }
    }

    @Override
    public void onRequestCancelled(VelroraWorldRequest request)
    {
        JunaioManager.log("MainActivity: Request cancelled");
        request.delete();
    }

    /**
     * Initializes the RemoteAssetsManager and returns if it was successful.
     * 
     * @return true if it was successful
     */
    public static boolean initRemoteAssetsManager()
    {
        // Unless external storage is mounted, false is returned and the startup shows the external
        // storage alert.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            File root = Environment.getExternalStorageDirectory();
            if (root != null)
            {
                // For example, root "/sdcard" and package "p" give
                // "/sdcard/Android/data/p/.cache".
                JunaioManager.mCacheDir =
                        root.getPath() + "/Android/data/" + JunaioManager.PACKAGE_NAME + "/.cache";
                JunaioManager.log("Cache Dir: " + JunaioManager.mCacheDir);
                POI.BILLBOARD_CACHE_DIR = JunaioManager.mCacheDir + "/billboards";
                JunaioManager.mCookiesFile =
                        root.getPath() + "/Android/data/" + JunaioManager.PACKAGE_NAME + "/cookies.dat";
                try
                {
                    File cacheDir = new File(JunaioManager.mCacheDir);

                    // Try to create the cache directory
                    cacheDir.mkdirs();
                    // Initialize the manager now
                    JunaioManager.remoteAssetsManager = new RemoteAssetsManager();
                    return true;
                }
                catch (Exception err)
                {
                    JunaioManager.log("Error initializing remote assets manager: " + err.getMessage());
                    // Some other error happened, bail
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * This will launch the main App screen, e.g. a list of augmented reality channels.
     */
    private void launchHomeScreen()
    {
        // Update the app startup counter before we proceed to the home screen
        JunaioManager.updateStartupCount(MainActivity.this);

        JunaioManager.log("Starting Home screen...");

        Intent nextScreen;
        // When a home screen already exists, its own intent is reused, so the channel extra below
        // is written into that intent.
        if (JunaioManager.mHomeScreenActivity == null)
            nextScreen = new Intent(getApplicationContext(), HomeScreenActivity.class);
        else
            nextScreen = JunaioManager.mHomeScreenActivity.getIntent();

        // Channel to be displayed, or -1 if none
        int chID = getStartupChannel();

        /*
         *  Save the ID of the channel to display in the invocation intent.
         *  We use the application name to make it unique
         */
        nextScreen.putExtra(JunaioManager.PACKAGE_NAME+"CHANNELID", chID);

        // Start Browser and close MainActivity
        startActivity(nextScreen);
        // finish() removes the splash screen, so Back from the home screen does not return here.
        finish();
    }

    private static final String[] IGNORED_DIRS = {"webkit", "sounds", "images"};

    /**
     * Tells if the application should exclude any directory with the name passed as parameter
     * @param dirName Name of the directory
     * @return true if it should be ignored
     */
    private boolean ignoreFile(String dirName)
    {
        for (String dir : IGNORED_DIRS)
        {
            if (dir.equals(dirName))
                return true;
        }

        return false;
    }

    /**
     * Copy assets from the apk to the local directory. Must be restarted for each subdirectory that must be checked.
     * 
     * @param mgr the AssetManager
     * @param path the name of the subdirectory to be restarted
     */
    private void extractAssetFiles(AssetManager mgr, String path) throws IOException
    {
        // Try to copy each file in the assets/ directory in editable memory
        String cacheDir;
        InputStream input = null;
        // Assets go to the app's internal files directory, not the external cache set up above.
        File extHome = this.getFilesDir();
        cacheDir = extHome.getAbsolutePath();

        final String assets[] = mgr.list(path);
        for (String s : assets)
        {
            // Some files are excluded from extracting locally, ask if this is one of those
            if (ignoreFile(s))
                continue;

            // the asset's path under the assets, and where it is extracted to
            final String assetPath = path.length() == 0 ? s : path + "/" + s;
            final String finalPath = cacheDir + "/" + assetPath;

            try
            {
                // The asset is opened by its path under the assets. Opening a directory throws,
                // and the catch below takes that as the sign that s is a directory.
                input = mgr.open(assetPath, AssetManager.ACCESS_BUFFER);
                copyFile(input, finalPath);
                // mFilePath is keyed by the bare file name, so two assets with the same name in
                // different directories map to whichever was extracted last.
                JunaioManager.mFilePath.put(s, finalPath);
            }
            catch (Exception e)
            {
                // Any failure in open or copy is treated as "s is a directory": the path is
                // created with mkdirs and the recursion descends into it.
                File nFile = new File(finalPath);
                // most probably reason is that it was a directory
                nFile.mkdirs();
                // recursively extract content
                extractAssetFiles(mgr, assetPath);
            }
            finally
            {
                if (input != null)
                    input.close();
                input = null;
            }

        } // for()
    }


    /**
     * Copies an input stream directly into a local file
     * 
     * @param input An input stream
     * @param destinationFile The local file in which the contents of the input are saved
     */
    private void copyFile(InputStream input, String destinationFile) throws IOException
    {
        FileOutputStream output = null;
        try
        {
            File nFile = new File(destinationFile);
            if (nFile.exists())
            {
                JunaioManager.log("File exists: " + destinationFile);
                // Existing copies are deleted first, so every launch overwrites the local files
                // with the versions packed in the apk.
                nFile.delete();
            }

            JunaioManager.log("Copy: " + destinationFile);
            nFile.createNewFile();

            byte[] buffer = new byte[4096];
            int bytes_read = 0;
            output = new FileOutputStream(nFile);

            // read() returns -1 at end of stream, which ends the loop.
            while ((bytes_read = input.read(buffer)) > 0)
            {
                output.write(buffer, 0, bytes_read);
            }
        }
        finally
        {
            if (output != null)
                output.close();
            // The input stream is closed here as well as by the caller's finally block.
            if (input != null)
                input.close();
        }
    }

    /**
     * Shows an alert offering to retry, exit the app or open the related settings
     * @param details Details of the exit reason
     * @param cause Used for further identifying the cause of the exit
     */
    private void showExitAlert(final String details, final int cause)
    {
        // The dialog is built on the UI thread, so this may be called from onPostExecute or from a
        // data manager callback.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                // Non-cancelable means Back cannot dismiss the dialog; the user must pick retry,
                // exit or settings.
                builder.setTitle(R.string.noResource).setMessage(details).setCancelable(false)
                    .setIcon(R.drawable.icon_stop)
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                            // Retry creates a new task, replacing the previous mStarter reference.
                            startJunaio();
                        }
                    }).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                            finish();
                        }
                    }).setNeutralButton(R.string.settings, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            String action = null;

                            // Only these three causes map to a settings screen. For any other
                            // cause, action stays null and nothing is opened.
                            switch (cause)
                            {
                                case MSG_EXSTORAGE_NOT_READY:
                                    action = Settings.ACTION_MEMORY_CARD_SETTINGS;
                                    break;
                                case MSG_INSTORAGE_NOT_READY:
                                    action = Settings.ACTION_INTERNAL_STORAGE_SETTINGS;
                                    break;
                                case MSG_NETWORK_NOT_READY:
                                    action = Settings.ACTION_WIRELESS_SETTINGS;
                                    break;
                            }
                            if (action != null)
                            {
                                Intent intent = new Intent(action);

                                // Only open the settings if an activity can handle the action
                                List<ResolveInfo> resInfos =
                                        getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                // Settings are started only if some activity resolves the action,
                                // so devices without that screen get no crash.
                                if (resInfos.size() > 0)
                                {
                                    dialog.dismiss();
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }
}
