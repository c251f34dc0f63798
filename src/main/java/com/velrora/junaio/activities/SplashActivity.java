/*
 * Shows the splash screen while the app starts: it loads the native SDK libraries, starts
 * StartupIntentService and waits for its result code through a StartupResultReceiver, and
 * meanwhile asks for EULA acceptance when needed. Two flags, EULAaccepted and hasFinishedLoading,
 * are set by the EULA dialog and by a successful result. launchHomeScreen runs after each and
 * starts LiveViewScreenActivity only once both are true, so whichever finishes second opens the
 * live view. Failure codes open dialogs that exit or rerun startJunaio, and a missing connection
 * also registers a connectivity receiver that reruns it by itself. getStartupChannel decides which
 * channel id the live view receives.
 */
package com.velrora.junaio.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.services.StartupIntentService;
import com.velrora.cloud.plugin.util.JunaioChannel;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.junaio.BuildConfig;
import com.velrora.junaio.LoginActivity;
import com.velrora.junaio.R;
import com.velrora.junaio.data.AnalyticsManager2;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.junaio.utils.JunaioDebug;
import com.velrora.sdk.VelroraDebug;
import com.velrora.sdk.jni.IVelroraSDKAndroid;
import com.velrora.tools.SystemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SplashActivity extends ActionBarActivity {
    /**
     * Static, so it outlives one instance; onCreate resets it to the fixed name before it may
     * append the version code, so repeated creation does not stack suffixes.
     */
    public static String versionName = null;
    private TextView mStatus;
    private TextView mVersion;
    private int versionCode = 0;
    /** The alert that offers Retry, once shown. */
    private AlertDialog exitAlert;
    /**
     * Both must be true before launchHomeScreen does anything. EULAaccepted starts true when
     * shouldSkipEULA holds; hasFinishedLoading only becomes true on a successful start with a
     * connection.
     */
    boolean EULAaccepted, hasFinishedLoading;

    /**
     * Loads the shared libraries of the SDK and logs the device ABI and the number of CPU cores.
     * 
     * @throws UnsatisfiedLinkError if native libs could not be loaded
     */
    protected void loadNativeLibs() throws UnsatisfiedLinkError, RuntimeException
    {
        IVelroraSDKAndroid.loadNativeLibs();
        VelroraDebug.log(Log.INFO, "VelroraSDK libs loaded for " + SystemInfo.getDeviceABI()
                + " using " + com.velrora.sdk.jni.SystemInfo.getAvailableCPUCores() + " CPU cores");
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        JunaioDebug.Log.v("SplashActivity.onCreate()...");

        // initialize Google Analytics' Tracker if necessary
        AnalyticsManager2.getAnalyticsManager(getApplicationContext());

        // Set up the action bar.
        setupActionBar();

        // Hide status bar on wearable devices
        if (SystemInfo.isWearableDevice())
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.splashscreen);

        // Set before startJunaio, so a skipped EULA already counts as accepted when the startup
        // result arrives.
        EULAaccepted = shouldSkipEULA();

        try
        {
            versionName = "6.0.5";
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e)
        {
            // A failed lookup leaves versionCode at 0, but versionName is already set, so the
            // label is still shown.
            VelroraCloudPlugin.log(Log.ERROR, "Error obtaining current version",
                    e);
        }
        mStatus = (TextView) findViewById(R.id.textStatus);
        mVersion = (TextView) findViewById(R.id.textVersion);
        if (versionName != null)
        {
            // In debuggable builds the version code is appended, for example code 42 shows as
            // 6.0.5.42.
            if (JunaioManager.isDebuggable)
            {
                versionName = versionName + "." + versionCode;
            }
            mVersion.setText(versionName);
        }

        startJunaio();
    }

    @Override
    protected void onResume()
    {
        JunaioDebug.Log.d("SplashActivity.onResume()...");
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        JunaioDebug.Log.v("SplashActivity.onPause()...");
        super.onPause();
        try
        {
            // The receiver is registered only after an offline startup result; unregistering one
            // that is not registered throws IllegalArgumentException, which is ignored here.
            unregisterReceiver(networkStateReceiver);
        } catch (IllegalArgumentException e)
        {
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Send Pending Events
        AnalyticsManager2.getAnalyticsManager(this).dispatch();

        JunaioDebug.Log.v("SplashActivity.onDestroy()...");

        VelroraCloudUtils.unbindDrawables(findViewById(android.R.id.content));
    }

    /**
     * Configures action bar
     */
    private void setupActionBar()
    {
        final ActionBar actionBar = getSupportActionBar();
        // Skipped when SystemInfo.isGoogleGlass() is true, leaving the action bar as the theme
        // provides it.
        if (!SystemInfo.isGoogleGlass())
        {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.custom_action_bar);
            // hide channel info button in action bar
            getSupportActionBar().getCustomView().findViewById(R.id.channelInfoButton)
                    .setVisibility(View.GONE);
            Button titleButton = (Button) getSupportActionBar().getCustomView().findViewById(
                    R.id.btnMyJunaio);
            titleButton.setPadding(0, 0, 0, 0);
            // Clears all four compound drawables and the padding so the title button shows plain
            // black text.
            titleButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            titleButton.setTextColor(Color.BLACK);
        }
    }

    private void startJunaio()
    {
        // The Handler is bound to the calling thread, here the UI thread, so results from the
        // service arrive on it and may touch views and dialogs.
        final StartupResultReceiver receiver = new StartupResultReceiver(new Handler());

        try
        {
            // Load native libraries. If an exception is thrown, it is caught below
            loadNativeLibs();
        } catch (UnsatisfiedLinkError e)
        {
            // Something went wrong loading the native libs, probably because of unsupported
            // hardware. Continue to finish the app and display error message
            receiver.onReceiveResult(104, Bundle.EMPTY);
            // Returning here means the service is never started, so the unsupported-hardware
            // dialog for code 104 is the only way on, and it finishes the activity.
            return;
        }

        // Start service that initializes junaio
        Intent intent = new Intent(this, StartupIntentService.class);

        // Pass a ResultReceiver for the communication back
        // The following receives info back from the Service
        intent.putExtra("receiver", receiver);

        // Send intent to start the service
        startService(intent);

        // Checked again instead of reading EULAaccepted; the dialog is shown while the service
        // works, so acceptance and loading run side by side.
        if (!shouldSkipEULA())
        {
            showEULADialog();
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        VelroraCloudPlugin.log("Screen density " + metrics.density + " " + metrics.widthPixels + "x"
                + metrics.heightPixels + " " + metrics.toString());
        VelroraCloudPlugin.log("Screen size " + getResources().getConfiguration().screenLayout);
    }

    /**
     * Accepting stores the choice, sets EULAaccepted and calls launchHomeScreen, which opens the
     * live view only if loading has already finished; refusing or cancelling stores false and
     * finishes the activity.
     */
    private void showEULADialog()
    {
        // show a dialog for the EULA
        final AlertDialog dialog;
        JunaioDebug.Log.d("showing EULA");
        try
        {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.TITLE_EULA)
                    .setMessage(R.string.MSG_DIALOG_EULA)
                    .setPositiveButton(R.string.BTN_ACCEPT, new OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            JunaioManager.setEULAaccepted(getApplicationContext(), true);
                            dialog.dismiss();
                            EULAaccepted = true;
                            launchHomeScreen();
                        }
                    }).setNegativeButton(R.string.BTN_REFUSE, new OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            JunaioManager.setEULAaccepted(getApplicationContext(), false);
                            dialog.dismiss();
                            finish();
                        }
                    }).setCancelable(true).setOnCancelListener(new OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            JunaioManager.setEULAaccepted(getApplicationContext(), false);
                            dialog.dismiss();
                            finish();
                        }
                    }).create();

            // After show() the message TextView is looked up and given LinkMovementMethod, so
            // links in the EULA text can be tapped.
            dialog.show();
            ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e)
        {
            // Any failure while building or showing the dialog finishes the activity.
            finish();
        }
    }

    private boolean shouldSkipEULA()
    {
        // True when acceptance is stored, or whenever SystemInfo.isGoogleGlass() or
        // SystemInfo.isVuzixM100() is true; those devices never see the dialog.
        return JunaioManager.isEULAaccepted(this)
                || SystemInfo.isGoogleGlass() || SystemInfo.isVuzixM100();
    }

    /*
     * receives the startup result from StartupIntentService
     */
    public class StartupResultReceiver extends ResultReceiver
    {
        public StartupResultReceiver(Handler handler)
        {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData)
        {
            // Stays 0 when the package lookup below fails.
            int currentVersion = 0;
            // -1 is cancellation and only logs; the splash screen stays open. The storage codes, 104
            // and RESULT_UNKNOWN_ERROR are failures. Every other code, including success, takes the
            // default branch.
            switch (resultCode)
            {
            case -1:
                JunaioDebug.Log.d("Starting junaio cancelled");
                break;
            case StartupIntentService.RESULT_NO_EXTERNAL_STORAGE:
                AnalyticsManager2.getAnalyticsManager(SplashActivity.this).trackEvent("Errors",
                        "EXSTORAGE", null, 0);
                // The numeric cause picks the title and the settings screen in showExitAlert: 100
                // external storage, 101 internal storage, 102 network.
                showExitAlert(getResources().getString(R.string.MSGE_NO_EXTERNAL_MEMORY), 100);
                break;
            case StartupIntentService.RESULT_NO_INTERNAL_STORAGE:
                AnalyticsManager2.getAnalyticsManager(SplashActivity.this).trackEvent("Errors",
                        "INSTORAGE", null, 0);
                if (mStatus != null)
                {
                    mStatus.setText(getResources().getString(R.string.LBL_CHECK_INT_STORAGE));
                }

                showExitAlert(getResources().getString(R.string.MSGE_NO_INTERNAL_MEMORY), 101);
                break;
            // Sent by startJunaio itself when the native libraries fail to load, not by the
            // service; the only button finishes the activity.
            case 104:
            {
                AnalyticsManager2.getAnalyticsManager(SplashActivity.this).trackEvent("Errors",
                        "CPU", "not supported", 0);
                new AlertDialog.Builder(SplashActivity.this)
                        .setMessage(R.string.MSGI_HW_NOT_SUPPORTED)
                        .setNegativeButton(R.string.BTN_ACCEPT, new OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
            }
                break;
            case StartupIntentService.RESULT_UNKNOWN_ERROR:
            {
                AnalyticsManager2.getAnalyticsManager(SplashActivity.this).trackEvent("Errors",
                        "UNKNOWN", "JunaioDataManager", 0);

                new AlertDialog.Builder(SplashActivity.this)
                        .setMessage(R.string.MSGI_UNKNOWN_ERROR)
                        .setNegativeButton(R.string.BTN_ACCEPT, new OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
            }
                break;
            default:
            {
                JunaioManager.updateSettings(getApplicationContext());

                // VERIFY LOGIN
                LoginActivity.doStartupLogin(getApplicationContext());

                // send statistics
                startupLogging();
                // check app's start count (not just launches)
                try
                {
                    currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch (NameNotFoundException e)
                {
                    e.printStackTrace();
                }
                int storedVersion = VelroraCloudPlugin.getStoredVersion(getApplicationContext());

                // Reset startup count if version has been updated
                if (currentVersion > storedVersion)
                {
                    JunaioManager.updateStartupCount(getApplicationContext(), true);
                } else
                {
                    JunaioManager.updateStartupCount(getApplicationContext(), false);
                }

                boolean isConnected = SystemInfo
                        .checkInternetConnection(getApplicationContext());
                // Offline: listen for connectivity changes so the start reruns by itself, and
                // meanwhile offer Retry, Exit and wireless settings.
                if (!isConnected)
                {
                    registerReceiver(networkStateReceiver, new IntentFilter(
                            ConnectivityManager.CONNECTIVITY_ACTION));
                    showExitAlert(getResources().getString(R.string.MSGE_NO_INTERNET),
                            102);
                } else
                {
                    if (mStatus != null)
                    {
                        mStatus.setText(getResources().getString(R.string.MSGI_STARTING_JUNAIO,
                                mVersion.getText()));
                    }
                    // Set before launchHomeScreen so the live view opens now if the EULA is
                    // already accepted, or later from the accept button.
                    hasFinishedLoading = true;
                    launchHomeScreen();
                }
            }
                break;
            }
        }

    };

    /**
     * Registered only in the offline branch of the startup result, and unregistered in onPause or
     * as soon as a network is connected.
     */
    BroadcastReceiver networkStateReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null)
            {
                // Every reported network is checked; the first one in the CONNECTED state ends the
                // loop.
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (int i = 0; i < info.length; i++)
                        if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        {
                            // The connection is back: the alert closes and the start goes on, as Retry does.
                            unregisterReceiver(this);
                            exitAlert.dismiss();
                            startJunaio();
                            return;
                        }
            }
        }
    };

    /**
     * Starts the live view with the startup channel once the EULA is accepted and loading has
     * finished
     */
    private void launchHomeScreen()
    {

        // Called both after EULA acceptance and after a successful start; whichever of the two
        // comes first returns without effect.
        if (EULAaccepted && hasFinishedLoading)
        {

            JunaioDebug.Log.v("launchHomeScreen");

            // start LiveView with this channel

            JunaioDebug.Log.v("Starting Live view...");
            Intent i = new Intent(getApplicationContext(), LiveViewScreenActivity.class);
            if (BuildConfig.FLAVOR.contains("glass") && SystemInfo.isGoogleGlass())
            {
                i = new Intent(getApplicationContext(), LiveViewScreenActivity.class);
            }
            JunaioChannel selectedChannel = getStartupChannel();
            // The channel travels under a key built from the package name, so the receiving
            // activity must read the same key.
            i.putExtra(this.getPackageName() + ".JUNAIOCHANNEL", selectedChannel);
            // start activity and add flag to make it the root activity after it has finished
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            // Finishing removes the splash screen from the back stack.
            finish();
        }
    }

    /*
     * get the channel id from the start intent, defaults to the tutorial or the master channel
     */
    private JunaioChannel getStartupChannel()
    {

        // from intent
        JunaioChannel channel = new JunaioChannel(-1); // default returnChannel

        // checking if google glass and voice channel chanelID = -2
        if (SystemInfo.isGoogleGlass())
        {
            // Channel id -1 means none chosen and -2 means scanning mode. Returns -2 at once when
            // this activity's meta-data names the recognize voice trigger; missing meta-data
            // throws NullPointerException, which is logged and falls through to the other sources.
            try
            {
                ActivityInfo ai = getPackageManager().getActivityInfo(
                        getComponentName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
                Bundle aBundle = ai.metaData;
                int refToRecognizeVoiceTrigger = aBundle
                        .getInt("com.google.android.glass.VoiceTrigger");

                VelroraCloudPlugin.log("Meta-data", aBundle.toString());

                if (refToRecognizeVoiceTrigger == R.xml.glass_trigger_recognize_this)
                {
                    channel.setChannelID(-2);
                    return channel;
                }

            } catch (PackageManager.NameNotFoundException e)
            {
                Log.e("Meta-data", "Failed to load meta-data, NameNotFound: " + e.getMessage());
            } catch (NullPointerException e)
            {
                Log.e("Meta-data", "Failed to load meta-data, NullPointer: " + e.getMessage());
            }
        }

        // The sources below are exclusive: a VIEW link, else the channel held by JunaioManager,
        // else spoken words in the intent extras.
        Intent intent = this.getIntent();
        String action = intent.getAction();

        // Check if we were launched from a valid URI
        if (Intent.ACTION_VIEW.equals(action))
        {
            try
            {
                Uri uri = intent.getData();
                JunaioDebug.Log.i("Application launched from: " + uri);

                channel = VelroraCloudUtils.parseUrl(uri);

                if (channel != null)
                {
                    JunaioDebug.Log.i("Channel: " + channel.getChannelID());
                }
                else
                {
                    // A link that names no channel gets the default channel rules below too.
                    channel = new JunaioChannel(-1);
                }
            } catch (Exception e)
            {
                JunaioDebug.Log.e("Error parsing URI: " + e.getMessage());
                // A parse failure falls back to -1 so the default rules below still choose a
                // channel.
                channel = new JunaioChannel(-1);
            }
        }
        else if (JunaioManager.getSelectedChannel() != null)
        {
            // Only the id is copied into the new channel object.
            channel.setChannelID((int) JunaioManager.getSelectedChannel().getChannelID());
            JunaioDebug.Log.d("Selecting  channelID = " + channel.getChannelID()
                    + " from JunaioManager.selectedChannel");
        }
        else
        {
            try
            {
                // getExtras() returns null when the intent has no extras; the resulting
                // NullPointerException, like a non-numeric phrase in parseInt, is swallowed and
                // leaves the id at -1.
                ArrayList<String> words = getIntent().getExtras().getStringArrayList(
                        RecognizerIntent.EXTRA_RESULTS);
                if (words != null)
                {
                    StringBuilder speech = new StringBuilder();

                    Iterator<String> iterator = words.iterator();
                    while (iterator.hasNext())
                    {
                        // Words are joined without separators, so results 1 and 23 become 123.
                        speech.append(iterator.next());
                    }

                    if (speech.toString().equals(
                            "scan"))
                    {
                        // launch scanning
                        channel.setChannelID(-2);
                        return channel;
                    }
                    else
                    {
                        // spoken text is taken as the channel id
                        channel.setChannelID(Integer.parseInt(speech.toString()));
                    }
                }
            } catch (Exception e)
            {
            }
        }

        // start in scanning mode if requested
        if (getIntent().getBooleanExtra("START_SCAN_MODE", false) || BuildConfig.FLAVOR.contains("vuzix"))
        {
            // Overrides any channel found above; the early returns have already chosen -2.
            channel.setChannelID(-2);
        }

        // no channel given
        if (channel.getChannelID() == -1)
        {
            // 1st time startup for non-glass
            if (JunaioManager.getStartupCount(this) == 1 && !SystemInfo.isGoogleGlass())
            {
                // Example: with no channel given, the first counted start of a device where
                // isGoogleGlass() is false uses the tutorial channel; from the second start on, or
                // on glass, the master channel is used.
                channel.setChannelID(getResources().getInteger(
                        R.integer.tutorial_channel));
            }
            else
            {
                channel.setChannelID(getResources().getInteger(R.integer.master_channel));
            }
        }
        VelroraCloudPlugin.log("Launching channel " + channel.getChannelID());

        return channel;
    }

    /**
     * cause selects the title, 102 giving the no-internet title and any other value the memory
     * title, and which settings screen the neutral button opens; the dialog cannot be cancelled,
     * so one of its three buttons must be used.
     */
    private void showExitAlert(final String message, final int cause)
    {

        // Posted to the UI thread, where dialogs must be created; if the caller already is on it,
        // the runnable runs at once.
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SplashActivity.this);

                alertBuilder
                        .setTitle(
                                cause == 102 ? R.string.MSGE_NO_INTERNET
                                        : R.string.MSG_TITLE_NO_MEMORY)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.BTN_RETRY, new OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Retry reruns the whole sequence: native libraries, the startup
                                // service and, if still needed, the EULA dialog.
                                dialog.dismiss();
                                // TODO call Google Analytics
                                startJunaio();
                            }
                        })
                        .setNegativeButton(R.string.BTN_EXIT, new OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Exit application without saving anything
                                dialog.dismiss();
                                finish();
                            }
                        }).setNeutralButton(R.string.BTN_SETTINGS, new OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                String action = null;
                                // An unknown cause leaves action null, so the button opens no
                                // settings screen.
                                switch (cause)
                                {
                                case 100:
                                    action = Settings.ACTION_MEMORY_CARD_SETTINGS;
                                    break;
                                case 101:
                                    action = Settings.ACTION_INTERNAL_STORAGE_SETTINGS;
                                    break;
                                case 102:
                                    action = Settings.ACTION_WIRELESS_SETTINGS;
                                    break;

                                default:
                                    break;
                                }

                                if (action != null)
                                {
                                    Intent intent = new Intent(action);
                                    // Verify that the intent will resolve to an activity
                                    List<ResolveInfo> activities = getPackageManager()
                                            .queryIntentActivities(intent,
                                                    PackageManager.MATCH_DEFAULT_ONLY);

                                    // A settings screen may be absent on a device; the intent is
                                    // started only when some activity resolves it, which avoids
                                    // ActivityNotFoundException.
                                    if (activities.size() > 0)
                                    {
                                        dialog.dismiss();
                                        startActivity(intent);
                                    }
                                }
                            }
                        });

                // Kept in a field so networkStateReceiver can dismiss it when a connection
                // appears.
                exitAlert = alertBuilder.create();
                exitAlert.show();
            }
        });
    }

    /**
     * Logs some startup information to the Google Analytics Tracker
     */
    private void startupLogging()
    {
        // Joins model, device name and OS release with commas for the debug log.
        String device = Build.MODEL + "," + Build.DEVICE + "," + Build.VERSION.RELEASE;
        JunaioDebug.Log.d("Device: " + device);

        try
        {
            PackageManager pm = this.getPackageManager();
            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);

            JunaioDebug.Log.d("Junaio Version: " + info.versionName);

            /* Set app version */
            AnalyticsManager2.getAnalyticsManager(getApplicationContext()).setAppVersion(info.versionName);
        } catch (NameNotFoundException e)
        {
            JunaioDebug.Log.e("Error getting application version: " + e.getMessage());
        }

        // The event uses the model alone as its action; the joined device string is only logged.
        AnalyticsManager2.getAnalyticsManager(getApplicationContext()).trackEvent("/startup/",
                Build.MODEL, null, 0);
    }
}
