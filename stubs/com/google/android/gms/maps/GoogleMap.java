/*
 * Keeps one projection, the target and the pixels per degree, which drawing, hit tests, drags and
 * toScreen all share. animateCamera sets it, and an update asked for before the view has a size
 * waits in mPendingUpdate until the first size change replays it. This flat, linear scale differs
 * from the library's Mercator projection with zoom levels. toScreen and getMarkers exist only in
 * this stub.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps v2 map. It draws no tiles: its view draws the markers at their positions on a
 * plain background (a flat projection around the camera's target), fits the camera to bounds with room
 * for whole pins, moves it as a finger drags the map, reports each camera change and the map as loaded
 * once the view has a size, and hands taps to the listeners: a tap on a marker to the
 * marker listener (by default its info window shows), a tap on a shown info window to the info window
 * listener, any other tap to the map listener.
 */
public class GoogleMap {
  /** How many pixels a degree spans before the camera is fitted to bounds. */
  private static final double DEFAULT_PIXELS_PER_DEGREE = 100000;
  private static final float TAP_RADIUS = 32;

  public interface OnMapClickListener {
    void onMapClick(LatLng point);
  }

  public interface OnMapLoadedCallback {
    void onMapLoaded();
  }

  public interface OnCameraChangeListener {
    void onCameraChange(CameraPosition position);
  }

  public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
  }

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  private final MapView mView;
  private final UiSettings mUiSettings = new UiSettings();
  private final List<Marker> mMarkers = new ArrayList<Marker>();
  private LatLng mTarget = new LatLng(0, 0);
  private double mPixelsPerDegree = DEFAULT_PIXELS_PER_DEGREE;
  private CameraUpdate mPendingUpdate;
  private boolean mMyLocationEnabled;
  private OnMapClickListener mMapClickListener;
  private OnMapLoadedCallback mMapLoadedCallback;
  private OnCameraChangeListener mCameraChangeListener;
  private OnInfoWindowClickListener mInfoWindowClickListener;
  private OnMarkerClickListener mMarkerClickListener;

  GoogleMap(Context context) {
    mView = new MapView(context);
  }

  View getView() {
    return mView;
  }

  public UiSettings getUiSettings() {
    return mUiSettings;
  }

  public void setMyLocationEnabled(boolean enabled) {
    mMyLocationEnabled = enabled;
  }

  public boolean isMyLocationEnabled() {
    return mMyLocationEnabled;
  }

  public void setOnMapClickListener(OnMapClickListener listener) {
    mMapClickListener = listener;
  }

  /** The callback runs once the map has a size: at once when it already has one. */
  public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
    mMapLoadedCallback = callback;
    if (callback != null && mView.getWidth() > 0)
      mView.post(new Runnable() {
        public void run() {
          loaded();
        }
      });
  }

  public void setOnCameraChangeListener(OnCameraChangeListener listener) {
    mCameraChangeListener = listener;
  }

  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    mInfoWindowClickListener = listener;
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    mMarkerClickListener = listener;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker("m" + mMarkers.size(), options, new Runnable() {
      public void run() {
        mView.invalidate();
      }
    });
    mMarkers.add(marker);
    mView.invalidate();
    return marker;
  }

  /** The markers added, in their order. */
  public List<Marker> getMarkers() {
    return mMarkers;
  }

  /** Fits the camera to the update's bounds; before the map has a size, once it has one. */
  public void animateCamera(CameraUpdate update) {
    // Here the update waits for layout, while the library throws IllegalStateException for a
    // bounds update on a map that has no size yet.
    if (mView.getWidth() == 0 || mView.getHeight() == 0) {
      mPendingUpdate = update;
      return;
    }
    LatLngBounds b = update.mBounds;
    // The pins stand above their positions: the tallest one's height is kept free above the bounds.
    int pin = 0;
    for (Marker marker : mMarkers)
      if (marker.getIconResource() != 0)
        pin = Math.max(pin, mView.getResources().getDrawable(marker.getIconResource()).getIntrinsicHeight());
    double latSpan = b.northeast.latitude - b.southwest.latitude, lngSpan = b.northeast.longitude - b.southwest.longitude;
    double width = Math.max(1, mView.getWidth() - 2 * update.mPadding), height = Math.max(1, mView.getHeight() - 2 * update.mPadding - pin);
    mPixelsPerDegree = Math.min(lngSpan > 0 ? width / lngSpan : DEFAULT_PIXELS_PER_DEGREE, latSpan > 0 ? height / latSpan : DEFAULT_PIXELS_PER_DEGREE);
    mTarget = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2 + pin / 2.0 / mPixelsPerDegree, (b.southwest.longitude + b.northeast.longitude) / 2);
    // The camera jumps here, with none of the animation the library plays.
    mView.invalidate();
    cameraChanged();
  }

  private void cameraChanged() {
    if (mCameraChangeListener != null)
      mCameraChangeListener.onCameraChange(new CameraPosition(mTarget));
  }

  /** Where a position shows on the map's view. */
  public PointF toScreen(LatLng point) {
    return new PointF((float) (mView.getWidth() / 2 + (point.longitude - mTarget.longitude) * mPixelsPerDegree),
        (float) (mView.getHeight() / 2 - (point.latitude - mTarget.latitude) * mPixelsPerDegree));
  }

  private LatLng fromScreen(float x, float y) {
    return new LatLng(mTarget.latitude - (y - mView.getHeight() / 2) / mPixelsPerDegree, mTarget.longitude + (x - mView.getWidth() / 2) / mPixelsPerDegree);
  }

  private void loaded() {
    if (mPendingUpdate != null) {
      CameraUpdate update = mPendingUpdate;
      mPendingUpdate = null;
      animateCamera(update);
    }
    if (mMapLoadedCallback != null)
      mMapLoadedCallback.onMapLoaded();
  }

  private void tap(float x, float y) {
    for (int i = mMarkers.size() - 1; i >= 0; i--) {
      Marker marker = mMarkers.get(i);
      PointF p = toScreen(marker.getPosition());
      if (marker.isInfoWindowShown() && Math.abs(x - p.x) < 3 * TAP_RADIUS && y < p.y - TAP_RADIUS && y > p.y - 3 * TAP_RADIUS) {
        if (mInfoWindowClickListener != null)
          mInfoWindowClickListener.onInfoWindowClick(marker);
        return;
      }
      if (Math.hypot(x - p.x, y - p.y) < TAP_RADIUS) {
        // When the listener is missing or returns false this stub only shows the info window; the
        // library also centres the camera on the marker.
        if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker))
          marker.showInfoWindow();
        return;
      }
    }
    if (mMapClickListener != null)
      mMapClickListener.onMapClick(fromScreen(x, y));
  }

  private class MapView extends View {
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX, mDownY, mLastX, mLastY;

    MapView(Context context) {
      super(context);
      mText.setTextSize(TAP_RADIUS / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      if (oldw == 0 && w > 0)
        post(new Runnable() {
          public void run() {
            loaded();
          }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
      canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
      for (Marker marker : mMarkers) {
        PointF p = toScreen(marker.getPosition());
        Bitmap icon = marker.getIconResource() == 0 ? null : BitmapFactory.decodeResource(getResources(), marker.getIconResource());
        if (icon != null)
          canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
        if (marker.isInfoWindowShown() && marker.getTitle() != null)
          canvas.drawText(marker.getTitle(), p.x - mText.measureText(marker.getTitle()) / 2, p.y - 2 * TAP_RADIUS, mText);
      }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        mDownX = mLastX = event.getX();
        mDownY = mLastY = event.getY();
      } else if (event.getAction() == MotionEvent.ACTION_UP && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < TAP_RADIUS) {
        tap(event.getX(), event.getY());
      } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
        // A drag moves the map with the finger; the camera change is reported as the finger lifts.
        mTarget = new LatLng(mTarget.latitude + (event.getY() - mLastY) / mPixelsPerDegree, mTarget.longitude - (event.getX() - mLastX) / mPixelsPerDegree);
        mLastX = event.getX();
        mLastY = event.getY();
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP)
          cameraChanged();
      }
      return true;
    }
  }
}
