package com.velrora.sdk;

import android.content.Intent;

/** Stand-in for the AR SDK's dialog listener: hears that a dialog for a request closed or had a button pressed. */
public interface VelroraDialogListener {
  void onDismiss(int request);

  void onButtonPressed(int request, Intent data);
}
