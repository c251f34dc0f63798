package com.velrora.sdk.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Stand-in for the AR SDK's screenshot dialog: it shows the picture, fitted above its buttons, shares it
 * through a chooser with the sharing intent (the picture as its stream), and saves it to the gallery,
 * announcing that with a notification whose button views the saved picture.
 */
public class ShareScreenshotFragment extends DialogFragment {
  private static final String CHANNEL = "screenshots";

  private Intent mSharingIntent;
  private int mNotificationIcon;
  private String mNotificationMessage;
  private String mNotificationButton;

  public static ShareScreenshotFragment newInstance(String imagePath, String title, String saveButtonLabel, String shareTitle) {
    ShareScreenshotFragment fragment = new ShareScreenshotFragment();
    Bundle args = new Bundle();
    args.putString("imagePath", imagePath);
    args.putString("title", title);
    args.putString("saveButtonLabel", saveButtonLabel);
    args.putString("shareTitle", shareTitle);
    fragment.setArguments(args);
    return fragment;
  }

  /** What the notification after saving shows: its icon, message and button. */
  public void setNotification(int iconResId, String message, String buttonLabel) {
    mNotificationIcon = iconResId;
    mNotificationMessage = message;
    mNotificationButton = buttonLabel;
  }

  public void setSharingIntent(Intent intent) {
    mSharingIntent = intent;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final String path = getArguments().getString("imagePath");
    final String shareTitle = getArguments().getString("shareTitle");
    ImageView image = new ImageView(getActivity());
    image.setAdjustViewBounds(true);
    // At most half the screen's height, so that the buttons show below the picture.
    image.setMaxHeight(getResources().getDisplayMetrics().heightPixels / 2);
    image.setImageBitmap(BitmapFactory.decodeFile(path));
    return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title")).setView(image)
        .setPositiveButton(getArguments().getString("saveButtonLabel"), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            saveScreenShot(BitmapFactory.decodeFile(path), getActivity(), true, mNotificationIcon, mNotificationMessage, mNotificationButton);
          }
        }).setNegativeButton(shareTitle, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            Intent share = mSharingIntent == null ? new Intent(Intent.ACTION_SEND) : new Intent(mSharingIntent);
            share.setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            startActivity(Intent.createChooser(share, shareTitle));
          }
        }).create();
  }

  /**
   * Saves a picture to the gallery; with notify, a notification with the given icon, message and button
   * tells so, and its button views the picture. Returns whether it was saved.
   */
  public static boolean saveScreenShot(Bitmap bitmap, Activity activity, boolean notify, int iconResId, String message, String buttonLabel) {
    String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Screenshot", null);
    if (saved == null)
      return false;
    if (notify) {
      NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
      Notification.Builder builder = new Notification.Builder(activity);
      if (Build.VERSION.SDK_INT >= 26) {
        notifications.createNotificationChannel(new NotificationChannel(CHANNEL, message, NotificationManager.IMPORTANCE_DEFAULT));
        builder = new Notification.Builder(activity, CHANNEL);
      }
      PendingIntent view = PendingIntent.getActivity(activity, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(saved)),
          PendingIntent.FLAG_IMMUTABLE);
      builder.setSmallIcon(iconResId).setContentTitle(message).setContentIntent(view).setAutoCancel(true)
          .addAction(iconResId, buttonLabel, view);
      notifications.notify(CHANNEL.hashCode(), builder.build());
    } else {
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
    return true;
  }
}
