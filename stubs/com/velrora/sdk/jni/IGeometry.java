package com.velrora.sdk.jni;

/** Stand-in for the AR SDK's geometry: the anchor constants of screen-anchored geometries. */
public class IGeometry {
  public static final int ANCHOR_TR = 9;
}
