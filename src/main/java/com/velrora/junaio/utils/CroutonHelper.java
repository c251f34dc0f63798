package com.velrora.junaio.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import com.velrora.cloud.plugin.util.VelroraCloudUtils;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Shows croutons inside a given container and falls back to a plain toast whenever a crouton
 * cannot be created or shown.
 */
public class CroutonHelper {
    /**
     * Holds the most recent persistent crouton; each call to showPersistentToast replaces it.
     */
    private static Crouton persistentCrouton;

    static final Configuration CONFIGURATION_CUSTOM_ANIM = new Configuration.Builder().
            setInAnimation(android.R.anim.fade_in).setOutAnimation(android.R.anim.fade_out).
            build();

    /**
     * Infinite duration: a crouton with this configuration stays until it is removed.
     */
    static final Configuration CONFIGURATION_INFINITE = new Configuration.Builder()
    												.setDuration(Configuration.DURATION_INFINITE)
    												.setInAnimation(android.R.anim.fade_in)
    												.setOutAnimation(android.R.anim.fade_out)
    												.build();

    static final Style junaioCroutonStyle = new Style.Builder().setBackgroundColorValue(Color.parseColor("#FFCB06")).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER)
											.setConfiguration(CONFIGURATION_CUSTOM_ANIM).build();

    /**
     * Used to display alert toasts - Google Red
     */
    static final Style alertCroutonStyle = new Style.Builder().setBackgroundColorValue(Color.parseColor("#ff4444")).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER)
											.setConfiguration(CONFIGURATION_CUSTOM_ANIM).build();

    /**
     * Same red as alertCroutonStyle, but it never times out.
     */
    static final Style permanentCroutonStyle = new Style.Builder().setBackgroundColorValue(Color.parseColor("#ff4444")).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER)
											.setConfiguration(CONFIGURATION_INFINITE).build();

    /**
     * Displays a crouton which does not go away by itself.
     * @param activity
     * @param message - the text string you'd like to display 
     * @param containerLayout - the ViewGroup in which you'd like this crouton to be displayed (you need to provide suitable layout parameters)
     * @return the crouton instance, or null if it could not be shown
     */
	public static Crouton showPersistentToast(Activity activity, String message, ViewGroup containerLayout) {
        try {
            persistentCrouton = Crouton.makeText(activity, message, permanentCroutonStyle, containerLayout);
            persistentCrouton.show();
        } catch (Exception e) {
            VelroraCloudUtils.showToast(activity, message);
            return null;
        }

        return persistentCrouton;
	}

    /**
     * Shows a yellow crouton that hides itself after the given duration; any failure falls back to a
     * toast.
     */
    public static void showTimedToast(Activity activity, String msg, ViewGroup group, int durationInMilliseconds) {
        try {
            Crouton.makeText(activity, msg, junaioCroutonStyle, group).setConfiguration(new Configuration.Builder()
                    .setDuration(durationInMilliseconds).setInAnimation(android.R.anim.fade_in)
                    .setOutAnimation(android.R.anim.fade_out).build()).show();
        } catch (Exception e) {
            VelroraCloudUtils.showToast(activity, msg);
        }
    }
}
