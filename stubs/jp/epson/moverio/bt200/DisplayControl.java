package jp.epson.moverio.bt200;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for Epson Moverio's display control (a device): it keeps the display mode, 0 for 2D and 1 for 3D. */
public class DisplayControl {
  private final Context mContext;
  private static int sMode;

  public DisplayControl(Context context) {
    mContext = context;
  }

  /** Sets the display mode, with a toast when asked; returns 0 for success. */
  public int setMode(int mode, boolean toast) {
    sMode = mode;
    if (toast)
      Toast.makeText(mContext, mode == 1 ? "3D" : "2D", Toast.LENGTH_SHORT).show();
    return 0;
  }

  public static int getMode() {
    return sMode;
  }
}
