/*
 * Walks the app one screen at a time as a user would see it. The host starts, the chosen fix is
 * sent, and an intent built from the system properties is started. On each screen, services run,
 * GL frames are drawn around a repeated fix, and the licence is accepted before the next started
 * activity is taken. The loop ends after the given number of steps, or when a screen starts
 * nothing within 20 seconds, and the host is then stopped.
 */
package com.velrora.junaio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the program the way Android does, under Robolectric (not a test): see README. It plays the
 * host's part and no more, starts each activity that the app starts in turn, plays the GL thread's part
 * for a live view, and prints each screen's class and visible texts and writes a PNG of it to
 * target/screens/. Properties: activity (a class to start) or link (a URI for MainActivity), latitude,
 * longitude, steps (how many screens to follow, 8 by default), secretCode (dials it: the other version's
 * start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
	@Test
	public void run() throws Exception
	{
		Host.start();
		// Latitude and longitude default to the seed place, and the same fix is sent again on
		// every step.
		double latitude = Double.parseDouble(System.getProperty("latitude", "" + Host.LATITUDE));
		double longitude = Double.parseDouble(System.getProperty("longitude", "" + Host.LONGITUDE));
		Host.fix(latitude, longitude);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("com.velrora.junaio", System.getProperty("activity", MainActivity.class.getName()));
		if (System.getProperty("link") != null)
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("link"))).setClassName("com.velrora.junaio", MainActivity.class.getName());
		if (System.getProperty("secretCode") != null)
		{
			// The user dials the secret code: the dialer broadcasts it, and the receiver that the
			// manifest registers for it starts the screen.
			Host.broadcast(new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://" + System.getProperty("secretCode"))));
			// The started screen comes from the application's queue; if nothing was started,
			// intent is null and the loop does not run.
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// Integer.getInteger gives 8 when steps is unset or is not a number.
		int steps = Integer.getInteger("steps", 8);
		new File("target/screens").mkdirs();
		for (int step = 1; intent != null && step <= steps; step++)
		{
			Activity activity = Host.start(intent);
			// Services run before drawing, so the work a screen started on creation is done before
			// its frames.
			Host.services();
			Host.frames(activity, 20);
			// The device goes on reporting where it is.
			Host.fix(latitude, longitude);
			Host.frames(activity, 20);
			accept(activity);
			// Waits up to 20 seconds; the screen is shown afterwards, so the output reflects the
			// state in which it started the next activity.
			intent = Host.nextStarted(activity);
			show(step, activity);
		}
		Host.stop();
	}

	/** The user reads the licence agreement when it shows, and accepts it. */
	private void accept(Activity activity)
	{
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Only a showing dialog whose title is the licence title is accepted; any other dialog is
		// left for show to print.
		if (alert != null && alert.isShowing() && activity.getString(R.string.TITLE_EULA).equals(String.valueOf(shadowOf(alert).getTitle())))
		{
			System.out.println("  Accepts: " + shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage());
			alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
	}

	private void show(int step, Activity activity) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		for (View v : views(root))
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
				texts.append(" | ").append(((TextView) v).getText());
		System.out.println("Screen " + step + ": " + activity.getClass().getSimpleName() + texts);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing())
			System.out.println("  Dialog: " + shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage());
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
		// Math.max keeps the bitmap at least 1x1, because a view that has not been laid out has
		// zero size and createBitmap rejects that.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		// Drawn as at the present time, so that a finished animation shows its end.
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", android.os.SystemClock.uptimeMillis());
		root.draw(new Canvas(bitmap));
		// File names sort by step; for example, step 3 on the home screen writes
		// 03-HomeScreenActivity.png.
		FileOutputStream out = new FileOutputStream(String.format("target/screens/%02d-%s.png", step, activity.getClass().getSimpleName()));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Lists the view itself and then each child's subtree, so the texts print in layout order.
	 */
	private static List<View> views(View v)
	{
		List<View> all = new ArrayList<View>();
		all.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				all.addAll(views(((ViewGroup) v).getChildAt(i)));
		return all;
	}
}
