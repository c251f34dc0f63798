/*
 * Holds one shared analytics object whose tracking, session and settings methods have empty
 * bodies, so calls to them have no effect beyond the constructor storing its arguments.
 * getAnalyticsManager creates the instance on first use from the application context and a
 * tracking code chosen by getUACodeAnalytics. trackMemoryLevel and stopSession only forward to
 * other methods of the same class.
 */
package com.velrora.junaio.data;

import android.content.Context;

import com.velrora.junaio.utils.JunaioDebug;

/**
 * This class intentionally does nothing. All analytics functionality is disabled.
 * 
 */
public class AnalyticsManager2
{
    /*=============================================================================================
        PRIVATE FIELDS
    =============================================================================================*/
    private static AnalyticsManager2 instance;
    private String UA_Code;
    private Context context;

    private long lastChannelOpenedTimestamp = 0;

    /*=============================================================================================
       CONSTRUCTOR
    =============================================================================================*/
    public AnalyticsManager2(Context context, String UA_Code)
    {
        this.UA_Code = UA_Code;
        this.context = context;

    }

    /*=============================================================================================
        PUBLIC METHODS
    =============================================================================================*/
    public void trackPageView(String what, String action)
    {
    }

    public void trackPageView(String what)
    {
    }

    public void trackEvent(String Category, String Action, String Label, int Value)
    {
    }

    public void trackMemoryLevel(String Label, int Value)
    {
        // Fixes the category to Memory and the action to onTrimMemory, passing the label and value
        // through.
        trackEvent("Memory", "onTrimMemory", Label, Value);
    }

    public void trackChannelChange(int channelID)
    {
    }

    public void setAppVersion(String appVersionName)
    {
    }

    public void setScreenOrientation(String orientation)
    {
    }

    public void stopSession()
    {
        dispatch();
    }

    public void dispatch()
    {
    }

    public void trackTiming(String category, float intervalMS, String name, String label)
    {

    }

    /**
     * Picks one of two fixed codes depending on JunaioManager.isDebuggable and logs which one is
     * used; a debuggable build gets the first.
     */
    public static String getUACodeAnalytics()
    {
        String UA_CODE = "";
        if (JunaioManager.isDebuggable)
        {
            // development account
            JunaioDebug.Log.d("Using DEVELOPMENT analytics2 UA");
            UA_CODE = "UA-XXXXXXXX-1";
        } else
        {
            // production account
            JunaioDebug.Log.d("Using PRODUCTION analytics2 UA");
            UA_CODE = "UA-XXXXXXXX-2";
        }
        return UA_CODE;
    }

    public static AnalyticsManager2 getAnalyticsManager(Context context)
    {
        // Only the first call creates the instance, so later callers get it whatever context they
        // pass; the application context is stored rather than the caller's own context.
        if (instance == null)
            instance = new AnalyticsManager2(context.getApplicationContext(), getUACodeAnalytics());
        return instance;
    }
}
