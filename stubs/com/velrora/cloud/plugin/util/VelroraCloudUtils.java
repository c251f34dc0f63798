package com.velrora.cloud.plugin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velrora.junaio.JunaioUtils;
import com.velrora.unifeye.ndk.LLACoordinate;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Part of the cloud plug-in replacement: its utilities. Distances and their metric text hand on to the
 * program's JunaioUtils, as does writing a bitmap to a file.
 */
public class VelroraCloudUtils {
  private static final float FEET_PER_METRE = 3.28084f;
  private static final float FEET_PER_MILE = 5280f;

  /** Shows a short toast, from any thread. */
  public static void showToast(final Context context, final String message) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /** Shows a message dialog with an OK button. */
  public static void showMessage(Activity activity, String title, String message) {
    new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
  }

  /** The distance in metres. */
  public static double getDistanceBetweenTwoCoordinates(LLACoordinate a, LLACoordinate b) {
    float[] results = new float[1];
    Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), results);
    return results[0];
  }

  /**
   * The distance as text, such as "250m" or "1.5Km", or in feet and miles ("820ft", "1.2mi") in
   * imperial units; the extended format adds the direction of the bearing, as the program writes it.
   */
  public static String getRelativeLocationString(float distance, int bearing, boolean extended, boolean imperial) {
    String metric = JunaioUtils.getRelativeLocationString(distance, bearing, extended);
    if (!imperial)
      return metric;
    float feet = distance * FEET_PER_METRE;
    String text = feet < FEET_PER_MILE / 10 ? String.format("%.0fft", feet) : String.format("%.1fmi", feet / FEET_PER_MILE);
    int space = metric.indexOf(' ');
    return space < 0 ? text : text + metric.substring(space);
  }

  /** Imperial units where they are the custom: the United States, Liberia and Myanmar. */
  public static boolean shouldUseImperialUnits(Locale locale) {
    return Arrays.asList("US", "LR", "MM").contains(locale.getCountry());
  }

  /** Lets go of a view tree's drawables and callbacks, so that they can be freed. */
  public static void unbindDrawables(View view) {
    if (view == null)
      return;
    if (view.getBackground() != null)
      view.getBackground().setCallback(null);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        unbindDrawables(((ViewGroup) view).getChildAt(i));
      if (!(view instanceof AdapterView))
        ((ViewGroup) view).removeAllViews();
    }
  }

  /**
   * The channel of a link such as junaio://channel/switchChannel/?id=12&amp;keyword=book: the id
   * parameter, else the digits of the last path segment (junaio://channel/ch_12); its other parameters
   * are the channel's filters. -1 when the link names no channel.
   */
  public static JunaioChannel parseUrl(Uri uri) {
    JunaioChannel channel = new JunaioChannel(-1);
    String id = uri.getQueryParameter("id");
    if (id == null && uri.getLastPathSegment() != null)
      id = uri.getLastPathSegment().replaceAll("\\D", "");
    if (id != null && id.length() > 0)
      channel.setChannelID(Integer.parseInt(id));
    for (String name : uri.getQueryParameterNames())
      if (!name.equals("id"))
        channel.getFilters().put(name, uri.getQueryParameter(name));
    return channel;
  }

  /** Writes a bitmap to a file in a folder, as the program does. */
  public static boolean writeToFile(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String dir, String fileName, boolean deleteOnExit)
      throws IOException {
    return JunaioUtils.writeToFile(bitmap, format, quality, dir, fileName, deleteOnExit);
  }
}
