package com.google.android.gms.maps.model;

/**
 * Stand-in for a Maps v2 marker on the map stand-in: its id, position, title and icon, and whether its
 * info window shows. Changes redraw the map.
 */
public class Marker {
  private final String mId;
  private final MarkerOptions mOptions;
  private final Runnable mRedraw;
  private boolean mInfoWindowShown;

  public Marker(String id, MarkerOptions options, Runnable redraw) {
    mId = id;
    mOptions = options;
    mRedraw = redraw;
  }

  public String getId() {
    return mId;
  }

  public LatLng getPosition() {
    return mOptions.mPosition;
  }

  public String getTitle() {
    return mOptions.mTitle;
  }

  /** The drawable resource of the icon, 0 for none. */
  public int getIconResource() {
    return mOptions.mIcon == null ? 0 : mOptions.mIcon.mResourceId;
  }

  public void setIcon(BitmapDescriptor icon) {
    mOptions.mIcon = icon;
    mRedraw.run();
  }

  public void showInfoWindow() {
    mInfoWindowShown = true;
    mRedraw.run();
  }

  public boolean isInfoWindowShown() {
    return mInfoWindowShown;
  }
}
