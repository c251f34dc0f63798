package com.velrora.cloud.plugin.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.velrora.sdk.jni.IARELObject;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Part of the cloud plug-in replacement: the AR view's GL surface. It renders nothing but a clear
 * frame; it tells the plug-in manager when the surface is created, changed and destroyed (on the main
 * thread), knows the GL renderer, and hands a tap on the radar to the manager; a tap on a POI that it
 * shows picks that POI.
 */
public class VelroraSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
  private final ARVelroraCloudPluginManager mManager;
  private String mGLDeviceInfo = "";

  VelroraSurfaceView(Context context, ARVelroraCloudPluginManager manager) {
    super(context);
    mManager = manager;
    setRenderer(this);
  }

  /** The GL renderer's name, "" before the surface exists. */
  public String getGLDeviceInfo() {
    return mGLDeviceInfo;
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    mGLDeviceInfo = String.valueOf(gl.glGetString(GL10.GL_RENDERER));
    post(new Runnable() {
      public void run() {
        mManager.onSurfaceCreated();
      }
    });
  }

  @Override
  public void onSurfaceChanged(GL10 gl, final int width, final int height) {
    gl.glViewport(0, 0, width, height);
    post(new Runnable() {
      public void run() {
        mManager.onSurfaceChanged(width, height);
      }
    });
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    gl.glClearColor(0, 0, 0, 0);
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    super.surfaceDestroyed(holder);
    mManager.onSurfaceDestroyed();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean onRadar = mManager.isOnRadar(event.getX(), event.getY());
    IARELObject poi = onRadar ? null : mManager.getObjectAt(event.getX(), event.getY());
    if (onRadar && event.getAction() == MotionEvent.ACTION_UP)
      mManager.getVelroraWorldPOIManagerCallback().onRadarPicked();
    else if (poi != null && event.getAction() == MotionEvent.ACTION_UP)
      mManager.pickObject(poi, true);
    return onRadar || poi != null;
  }
}
