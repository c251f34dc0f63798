/*
 * In this stub every entry point is ordinary Java over a table of field maps, whereas a
 * SWIG-generated JNI class declares these methods native and runs them in the C++ library. So each
 * long argument such as jarg1 is a key that handle() gave out here, where SWIG passes the address
 * of a C++ object. A handle means nothing once its object has left the table.
 */
package com.velrora.unifeye.ndk;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the native AR SDK (renderer and tracker, as_unifeyesdkmobile) behind the SWIG proxies of
 * this package. It renders nothing and tracks nothing: it keeps what is set through it and answers from
 * that state. Objects are field maps in a handle table. Geometries exist once loaded, from a file that
 * exists, until unloaded; picking projects each geometry's LLA position onto the screen as seen from the
 * sensor location and compass angle set on the SDK, with a 60 degree field of view; screenshots are black
 * images of the screen size; registered callbacks are called where the change they report happens.
 */
public class AS_UnifeyeSDKMobileJNI {
  private static final double FIELD_OF_VIEW = 60;
  private static final double PICK_RADIUS = 48;

  private static final Map<Long, Object> objects = new HashMap<Long, Object>();
  private static final Map<Object, Long> handles = new java.util.IdentityHashMap<Object, Long>();
  private static long nextHandle = 1;
  private static String imei = "";
  private static String imsi = "";

  static synchronized long handle(Object o) {
    if (o == null) return 0;
    Long h = handles.get(o);
    if (h == null) {
      h = nextHandle++;
      objects.put(h, o);
      handles.put(o, h);
    }
    return h;
  }

  static synchronized Object obj(long p) {
    return objects.get(p);
  }

  /**
   * A delete_ call in this stub only takes the object out of the table, whereas a SWIG delete_
   * runs the C++ destructor. The map lives on in any list that still holds it, so a geometry
   * deleted without unloadGeometry stays in the SDK's geometry list and can still be picked. A
   * later handle() call on it gives it a new number.
   */
  static synchronized void free(long p) {
    handles.remove(objects.remove(p));
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> fields(long p) {
    return (Map<String, Object>) obj(p);
  }

  @SuppressWarnings("unchecked")
  static Object copy(Object o) {
    return o instanceof Map ? new HashMap<String, Object>((Map<String, Object>) o) : o == null ? new HashMap<String, Object>() : o;
  }

  static Map<String, Object> values(Object... namesAndValues) {
    Map<String, Object> m = new HashMap<String, Object>();
    for (int i = 0; i < namesAndValues.length; i += 2) m.put((String) namesAndValues[i], namesAndValues[i + 1]);
    return m;
  }

  static String str(long p, String field) {
    Object v = fields(p).get(field);
    return v == null ? "" : v.toString();
  }

  static double num(Map<String, Object> m, String field) {
    Object v = m == null ? null : m.get(field);
    return v == null ? 0 : Double.parseDouble(v.toString());
  }

  static double num(long p, String field) {
    return num(fields(p), field);
  }

  static boolean bool(Map<String, Object> m, String field) {
    return Boolean.TRUE.equals(m.get(field));
  }

  static boolean bool(long p, String field) {
    return bool(fields(p), field);
  }

  // The renderer

  static Map<String, Object> sdk(int width, int height) {
    return values("_width", width, "_height", height, "_geometries", new ArrayList<Object>(), "_frames", 0);
  }

  @SuppressWarnings("unchecked")
  static List<Map<String, Object>> geometries(long sdk) {
    return (List<Map<String, Object>>) fields(sdk).get("_geometries");
  }

  static boolean setTrackingData(long sdk, String file) {
    if (file != null && new File(file).isFile()) {
      fields(sdk).put("_trackingData", file);
      return true;
    }
    IUnifeyeMobileCallback callback = (IUnifeyeMobileCallback) fields(sdk).get("_callback");
    if (callback != null) callback.onError("Tracking data not found", String.valueOf(file));
    return false;
  }

  /** A frame: animations that do not loop end in it. */
  static void render(long sdk) {
    Map<String, Object> s = fields(sdk);
    if (!s.containsKey("_firstFrame")) s.put("_firstFrame", System.nanoTime());
    s.put("_frames", (Integer) s.get("_frames") + 1);
    IUnifeyeMobileCallback callback = (IUnifeyeMobileCallback) s.get("_callback");
    for (Map<String, Object> g : new ArrayList<Map<String, Object>>(geometries(sdk))) {
      if (g.containsKey("_animation") && !bool(g, "_animationLoops")) {
        String name = (String) g.remove("_animation");
        if (callback != null) callback.onAnimationEnd(new IUnifeyeMobileGeometry(handle(g), false), name);
      }
    }
  }

  static float frameRate(long sdk) {
    Object first = fields(sdk).get("_firstFrame");
    double seconds = first == null ? 0 : (System.nanoTime() - (Long) first) / 1e9;
    return seconds <= 0 ? 0 : (float) ((Integer) fields(sdk).get("_frames") / seconds);
  }

  /** Nothing is tracked: every coordinate system has quality 0. */
  static Map<String, Object> pose(int cosID) {
    return values("cosID", cosID, "quality", 0f, "llaCoordinate", values("latitude", 0.0, "longitude", 0.0, "altitude", 0.0, "accuracy", 0.0));
  }

  static void identity(float[] matrix) {
    for (int i = 0; i < 16 && i < matrix.length; i++) matrix[i] = i % 5 == 0 ? 1 : 0;
  }

  /** A perspective projection of the field of view and clipping planes, column-major. */
  static void projection(long sdk, float[] matrix) {
    Map<String, Object> s = fields(sdk);
    float[] clip = s.containsKey("_clipping") ? (float[]) s.get("_clipping") : new float[] { 1, 10000 };
    double aspect = num(s, "_height") == 0 ? 1 : num(s, "_width") / num(s, "_height");
    double f = 1 / Math.tan(Math.toRadians(FIELD_OF_VIEW / aspect) / 2);
    identity(matrix);
    matrix[0] = (float) (f / aspect);
    matrix[5] = (float) f;
    matrix[10] = (clip[1] + clip[0]) / (clip[0] - clip[1]);
    matrix[11] = -1;
    matrix[14] = 2 * clip[1] * clip[0] / (clip[0] - clip[1]);
    matrix[15] = 0;
  }

  static Map<String, Object> image(byte[] buffer, int width, int height, int colorFormat, boolean originIsUpperLeft) {
    return values("width", width, "height", height, "colorFormat", colorFormat, "originIsUpperLeft", originIsUpperLeft, "_buffer", buffer);
  }

  static Map<String, Object> screenshot(long sdk) {
    int width = (int) num(sdk, "_width"), height = (int) num(sdk, "_height");
    return image(new byte[width * height * 4], width, height, ECOLOR_FORMAT.ECF_A8R8G8B8.swigValue(), true);
  }

  /** Writes an image as a PNG: ARGB as it is, the camera's formats by their first (luminance) bytes. */
  static boolean saveImage(Map<String, Object> image, String file) {
    if (image == null || image.get("_buffer") == null) return false;
    int width = (int) num(image, "width"), height = (int) num(image, "height");
    byte[] b = (byte[]) image.get("_buffer");
    boolean argb = (int) num(image, "colorFormat") == ECOLOR_FORMAT.ECF_A8R8G8B8.swigValue();
    BufferedImage out = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < height; y++)
      for (int x = 0; x < width; x++) {
        int i = y * width + x;
        int rgb = argb ? (b[4 * i + 1] & 255) << 16 | (b[4 * i + 2] & 255) << 8 | (b[4 * i + 3] & 255) : (b[i] & 255) * 0x010101;
        out.setRGB(x, y, rgb);
      }
    try {
      return ImageIO.write(out, "png", new File(file));
    } catch (IOException e) {
      return false;
    }
  }

  // Geometries

  static Map<String, Object> geometry(long sdk, UnifeyeMobileGeometryType type, String file) {
    Map<String, Object> g = values("_type", type.name(), "_file", file, "_sdk", fields(sdk), "isVisible", true, "pickingEnabled", true, "cos", 1,
        "moveTranslation", values("x", 0f, "y", 0f, "z", 0f), "moveScale", values("x", 1f, "y", 1f, "z", 1f),
        "moveRotation", values("x", 0f, "y", 0f, "z", 0f, "w", 1f));
    geometries(sdk).add(g);
    return g;
  }

  /** Removes an object from a list by identity: the field maps of two objects may be equal. */
  static boolean removeSame(List<?> list, Object o) {
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i) == o) {
        list.remove(i);
        return true;
      }
    }
    return false;
  }

  static boolean containsSame(List<?> list, Object o) {
    for (Object x : list)
      if (x == o) return true;
    return false;
  }

  static void unload(long sdk, Map<String, Object> g) {
    if (g != null && removeSame(geometries(sdk), g)) {
      if (g.containsKey("movieTexture")) stopMovieTexture(handle(g));
      g.remove("_sdk");
    }
  }

  static Map<String, Object> billboardGroup(float near, float far) {
    return values("near", near, "far", far, "_billboards", new ArrayList<Object>());
  }

  @SuppressWarnings("unchecked")
  static List<Object> billboards(long group) {
    return (List<Object>) fields(group).get("_billboards");
  }

  /** Sets a translation or scale, or adds (multiplies for a scale) to the one set before. */
  @SuppressWarnings("unchecked")
  static void move(long geometry, String field, long vector, boolean concat, boolean scale) {
    Map<String, Object> v = values("x", (float) num(vector, "x"), "y", (float) num(vector, "y"), "z", (float) num(vector, "z"));
    Map<String, Object> old = (Map<String, Object>) fields(geometry).get(field);
    if (concat)
      for (String axis : new String[] { "x", "y", "z" })
        v.put(axis, (float) (scale ? num(old, axis) * num(v, axis) : num(old, axis) + num(v, axis)));
    fields(geometry).put(field, v);
  }

  /** Sets a rotation quaternion, or turns the one set before further by it. */
  @SuppressWarnings("unchecked")
  static void rotate(long geometry, Map<String, Object> q, boolean concat) {
    Map<String, Object> p = (Map<String, Object>) fields(geometry).get("moveRotation");
    if (concat) {
      double x = num(p, "w") * num(q, "x") + num(p, "x") * num(q, "w") + num(p, "y") * num(q, "z") - num(p, "z") * num(q, "y");
      double y = num(p, "w") * num(q, "y") - num(p, "x") * num(q, "z") + num(p, "y") * num(q, "w") + num(p, "z") * num(q, "x");
      double z = num(p, "w") * num(q, "z") + num(p, "x") * num(q, "y") - num(p, "y") * num(q, "x") + num(p, "z") * num(q, "w");
      double w = num(p, "w") * num(q, "w") - num(p, "x") * num(q, "x") - num(p, "y") * num(q, "y") - num(p, "z") * num(q, "z");
      q = values("x", (float) x, "y", (float) y, "z", (float) z, "w", (float) w);
    }
    fields(geometry).put("moveRotation", copy(q));
  }

  /** The quaternion of Euler angles in radians about x, then y, then z. */
  static Map<String, Object> quaternion(Map<String, Object> euler) {
    double cx = Math.cos(num(euler, "x") / 2), sx = Math.sin(num(euler, "x") / 2);
    double cy = Math.cos(num(euler, "y") / 2), sy = Math.sin(num(euler, "y") / 2);
    double cz = Math.cos(num(euler, "z") / 2), sz = Math.sin(num(euler, "z") / 2);
    return values("x", (float) (sx * cy * cz - cx * sy * sz), "y", (float) (cx * sy * cz + sx * cy * sz),
        "z", (float) (cx * cy * sz - sx * sy * cz), "w", (float) (cx * cy * cz + sx * sy * sz));
  }

  /** A geometry's LLA position in metres from the sensor location: x east, y north, z up. */
  @SuppressWarnings("unchecked")
  static Map<String, Object> cartesian(long geometry) {
    Map<String, Object> g = fields(geometry);
    Map<String, Object> eye = g.get("_sdk") == null ? null : (Map<String, Object>) ((Map<String, Object>) g.get("_sdk")).get("_sensorLLA");
    Map<String, Object> lla = (Map<String, Object>) g.get("moveTranslationLLA");
    if (eye == null || lla == null) return values("x", 0f, "y", 0f, "z", 0f);
    double north = Math.toRadians(num(lla, "latitude") - num(eye, "latitude")) * 6371000.0;
    double east = Math.toRadians(num(lla, "longitude") - num(eye, "longitude")) * 6371000.0 * Math.cos(Math.toRadians(num(eye, "latitude")));
    return values("x", (float) east, "y", (float) north, "z", (float) (num(lla, "altitude") - num(eye, "altitude")));
  }

  /** Where a geometry appears on the screen, or null when it has no LLA position or lies outside the view. */
  static double[] project(long sdk, Map<String, Object> g) {
    Map<String, Object> s = fields(sdk);
    if (!s.containsKey("_sensorLLA") || !g.containsKey("moveTranslationLLA")) return null;
    Map<String, Object> c = cartesian(handle(g));
    double width = num(s, "_width"), height = num(s, "_height");
    double ground = Math.hypot(num(c, "x"), num(c, "y"));
    double bearing = Math.toDegrees(Math.atan2(num(c, "x"), num(c, "y")));
    double angle = ((bearing - num(s, "_compass")) % 360 + 540) % 360 - 180;
    double elevation = Math.toDegrees(Math.atan2(num(c, "z"), ground));
    double verticalView = FIELD_OF_VIEW * height / Math.max(1, width);
    if (Math.abs(angle) > FIELD_OF_VIEW / 2 || Math.abs(elevation) > verticalView / 2) return null;
    return new double[] { width / 2 + angle / (FIELD_OF_VIEW / 2) * width / 2, height / 2 - elevation / (verticalView / 2) * height / 2 };
  }

  /** The visible, pickable geometry that appears nearest the point, within a small radius. */
  static Map<String, Object> pick(long sdk, int x, int y) {
    Map<String, Object> best = null;
    double bestDistance = PICK_RADIUS;
    for (Map<String, Object> g : geometries(sdk)) {
      double[] p = bool(g, "isVisible") && bool(g, "pickingEnabled") ? project(sdk, g) : null;
      if (p != null && Math.hypot(p[0] - x, p[1] - y) <= bestDistance) {
        best = g;
        bestDistance = Math.hypot(p[0] - x, p[1] - y);
      }
    }
    return best;
  }

  /** A position relative to the camera (x right, y up, z forward) on the screen; -1,-1 behind it. */
  static Map<String, Object> toScreen(long sdk, Map<String, Object> v) {
    double width = num(sdk, "_width"), height = num(sdk, "_height");
    double f = width / 2 / Math.tan(Math.toRadians(FIELD_OF_VIEW / 2));
    if (num(v, "z") <= 0) return values("x", -1f, "y", -1f);
    return values("x", (float) (width / 2 + f * num(v, "x") / num(v, "z")), "y", (float) (height / 2 - f * num(v, "y") / num(v, "z")));
  }

  /** The point one metre in front of the camera that appears at a screen position. */
  static Map<String, Object> fromScreen(long sdk, Map<String, Object> v) {
    double width = num(sdk, "_width"), height = num(sdk, "_height");
    double f = width / 2 / Math.tan(Math.toRadians(FIELD_OF_VIEW / 2));
    return values("x", (float) ((num(v, "x") - width / 2) / f), "y", (float) ((height / 2 - num(v, "y")) / f), "z", 1f);
  }

  static void startAnimation(long geometry, String name, boolean loop) {
    fields(geometry).put("_animation", name);
    fields(geometry).put("_animationLoops", loop);
  }

  @SuppressWarnings("unchecked")
  private static IUnifeyeMobileAudioCallback audio(long geometry) {
    Map<String, Object> sdk = (Map<String, Object>) fields(geometry).get("_sdk");
    return sdk == null ? null : (IUnifeyeMobileAudioCallback) sdk.get("_audio");
  }

  static void setMovieTexture(long geometry, String file, boolean playSound) {
    fields(geometry).put("movieTexture", file);
    if (playSound && audio(geometry) != null) audio(geometry).onAudioRestart();
  }

  static void stopMovieTexture(long geometry) {
    if (fields(geometry).remove("movieTexture") != null && audio(geometry) != null) audio(geometry).onAudioStop();
  }

  // The entry points of the proxies

  public static String AS_AndroidIMEI_get() { return imei; }
  public static void AS_AndroidIMEI_set(String jarg1) { imei = jarg1; }
  public static String AS_AndroidIMSI_get() { return imsi; }
  public static void AS_AndroidIMSI_set(String jarg1) { imsi = jarg1; }
  public static long new_BoundingBox(long jarg1, Vector2d jarg2, long jarg3, Vector2d jarg4) { return handle(values("min", copy(obj(jarg1)), "max", copy(obj(jarg3)))); }
  public static long BoundingBox_min_get(long jarg1, BoundingBox jarg2) { return handle(fields(jarg1).get("min")); }
  public static long BoundingBox_max_get(long jarg1, BoundingBox jarg2) { return handle(fields(jarg1).get("max")); }
  public static void delete_BoundingBox(long jarg1) { free(jarg1); }
  public static byte[] ByteBuffer_getBuffer(long jarg1, ByteBuffer jarg2) { return (byte[]) fields(jarg1).get("_bytes"); }
  public static void delete_ByteBuffer(long jarg1) { free(jarg1); }
  public static long CreateUnifeyeMobileAndroid__SWIG_0(int jarg1, int jarg2, int jarg3, int jarg4, boolean jarg5) { return handle(sdk(jarg1, jarg2)); }
  public static long CreateUnifeyeMobileAndroid__SWIG_1(int jarg1, int jarg2, int jarg3, int jarg4) { return handle(sdk(jarg1, jarg2)); }
  public static long CreateUnifeyeMobileAndroid__SWIG_2(int jarg1, int jarg2, int jarg3) { return handle(sdk(jarg1, jarg2)); }
  public static long CreateUnifeyeMobileAndroid__SWIG_3(int jarg1, int jarg2) { return handle(sdk(jarg1, jarg2)); }
  public static long CreateUnifeyeMobileNullRenderer() { return handle(sdk(0, 0)); }
  public static void delete_IGeometryVector(long jarg1) { free(jarg1); }
  public static boolean IUnifeyeBillboardGroup_addBillboard(long jarg1, IUnifeyeBillboardGroup jarg2, long jarg3, IUnifeyeMobileGeometry jarg4) { return !containsSame(billboards(jarg1), obj(jarg3)) && billboards(jarg1).add(obj(jarg3)); }
  public static boolean IUnifeyeBillboardGroup_removeBillboard(long jarg1, IUnifeyeBillboardGroup jarg2, long jarg3, IUnifeyeMobileGeometry jarg4) { return removeSame(billboards(jarg1), obj(jarg3)); }
  public static void IUnifeyeBillboardGroup_setBillboardExpandFactors(long jarg1, IUnifeyeBillboardGroup jarg2, float jarg3, float jarg4, float jarg5) { fields(jarg1).put("_expandFactors", new float[] { jarg3, jarg4, jarg5 }); }
  public static void delete_IUnifeyeBillboardGroup(long jarg1) { free(jarg1); }
  public static long IUnifeyeMobile_createBillboardGroup(long jarg1, IUnifeyeMobile jarg2, float jarg3, float jarg4) { return handle(billboardGroup(jarg3, jarg4)); }
  public static void IUnifeyeMobile_freezeTracking(long jarg1, IUnifeyeMobile jarg2) { fields(jarg1).put("_frozen", true); }
  public static long IUnifeyeMobile_get3DPositionFromScreenCoordinates(long jarg1, IUnifeyeMobile jarg2, int jarg3, long jarg4, Vector2d jarg5) { return handle(fromScreen(jarg1, fields(jarg4))); }
  public static String IUnifeyeMobile_getCoordinateSystemName(long jarg1, IUnifeyeMobile jarg2, int jarg3) { return jarg3 == 1 && fields(jarg1).containsKey("_trackingData") ? "COS1" : ""; }
  public static boolean IUnifeyeMobile_getCosRelation(long jarg1, IUnifeyeMobile jarg2, int jarg3, int jarg4, long jarg5, Pose jarg6) { return false; }
  public static long IUnifeyeMobile_getGeometryFromScreenCoordinates__SWIG_0(long jarg1, IUnifeyeMobile jarg2, int jarg3, int jarg4, boolean jarg5) { return handle(pick(jarg1, jarg3, jarg4)); }
  public static long IUnifeyeMobile_getGeometryFromScreenCoordinates__SWIG_1(long jarg1, IUnifeyeMobile jarg2, int jarg3, int jarg4) { return handle(pick(jarg1, jarg3, jarg4)); }
  public static long IUnifeyeMobile_getLoadedGeometries(long jarg1, IUnifeyeMobile jarg2) { return handle(new ArrayList<Object>(geometries(jarg1))); }
  public static int IUnifeyeMobile_getNumberOfDefinedCoordinateSystems(long jarg1, IUnifeyeMobile jarg2) { return fields(jarg1).containsKey("_trackingData") ? 1 : 0; }
  public static int IUnifeyeMobile_getNumberOfValidCoordinateSystems(long jarg1, IUnifeyeMobile jarg2) { return 0; }
  public static void IUnifeyeMobile_getProjectionMatrix(long jarg1, IUnifeyeMobile jarg2, float[] jarg3) { projection(jarg1, jarg3); }
  public static float IUnifeyeMobile_getRendererFrameRate(long jarg1, IUnifeyeMobile jarg2) { return frameRate(jarg1); }
  public static long IUnifeyeMobile_getScreenCoordinatesFrom3DPosition(long jarg1, IUnifeyeMobile jarg2, int jarg3, long jarg4, Vector3d jarg5) { return handle(toScreen(jarg1, fields(jarg4))); }
  public static long IUnifeyeMobile_getScreenshot(long jarg1, IUnifeyeMobile jarg2) { return handle(screenshot(jarg1)); }
  public static float IUnifeyeMobile_getTrackingFrameRate(long jarg1, IUnifeyeMobile jarg2) { return fields(jarg1).containsKey("_trackingData") && !fields(jarg1).containsKey("_frozen") ? frameRate(jarg1) : 0; }
  public static long IUnifeyeMobile_getTrackingValues__SWIG_0(long jarg1, IUnifeyeMobile jarg2, int jarg3) { return handle(pose(jarg3)); }
  public static void IUnifeyeMobile_getTrackingValues__SWIG_1(long jarg1, IUnifeyeMobile jarg2, int jarg3, float[] jarg4, boolean jarg5) { identity(jarg4); }
  public static void IUnifeyeMobile_getTrackingValues__SWIG_2(long jarg1, IUnifeyeMobile jarg2, int jarg3, float[] jarg4) { identity(jarg4); }
  public static long IUnifeyeMobile_getValidTrackingValues(long jarg1, IUnifeyeMobile jarg2) { return handle(new ArrayList<Object>()); }
  public static long IUnifeyeMobile_invertPose(long jarg1, IUnifeyeMobile jarg2, long jarg3, Pose jarg4) { return handle(copy(obj(jarg3))); }
  public static boolean IUnifeyeMobile_isOpticalTracking(long jarg1, IUnifeyeMobile jarg2) { return false; }
  public static long IUnifeyeMobile_loadGeometry(long jarg1, IUnifeyeMobile jarg2, String jarg3) { return new File(jarg3).isFile() ? handle(geometry(jarg1, UnifeyeMobileGeometryType.GEOMETRYTYPE_GEOMETRY3D, jarg3)) : 0; }
  public static long IUnifeyeMobile_loadImageBillboard__SWIG_0(long jarg1, IUnifeyeMobile jarg2, String jarg3) { return new File(jarg3).isFile() ? handle(geometry(jarg1, UnifeyeMobileGeometryType.GEOMETRYTYPE_BILLBOARD, jarg3)) : 0; }
  public static long IUnifeyeMobile_loadImageBillboard__SWIG_1(long jarg1, IUnifeyeMobile jarg2, String jarg3, long jarg4, ImageStruct jarg5) { return jarg5 == null ? 0 : handle(geometry(jarg1, UnifeyeMobileGeometryType.GEOMETRYTYPE_BILLBOARD, jarg3)); }
  public static boolean IUnifeyeMobile_loadStandardCameraCalibration(long jarg1, IUnifeyeMobile jarg2, String jarg3) { return new File(jarg3).isFile(); }
  public static void IUnifeyeMobile_registerCallback(long jarg1, IUnifeyeMobile jarg2, long jarg3, IUnifeyeMobileCallback jarg4) { fields(jarg1).put("_callback", jarg4); }
  public static void IUnifeyeMobile_render(long jarg1, IUnifeyeMobile jarg2) { render(jarg1); }
  public static boolean IUnifeyeMobile_saveLastCapturedImage(long jarg1, IUnifeyeMobile jarg2, String jarg3) { return saveImage((Map<String, Object>) fields(jarg1).get("_image"), jarg3); }
  public static int IUnifeyeMobile_saveScreenshot(long jarg1, IUnifeyeMobile jarg2, String jarg3) { return saveImage(screenshot(jarg1), jarg3) ? 0 : 1; }
  public static void IUnifeyeMobile_setCameraRotation(long jarg1, IUnifeyeMobile jarg2, int jarg3) { fields(jarg1).put("_cameraRotation", jarg3); }
  public static void IUnifeyeMobile_setCosOffset(long jarg1, IUnifeyeMobile jarg2, int jarg3, long jarg4, Pose jarg5) { fields(jarg1).put("_cosOffset" + jarg3, copy(obj(jarg4))); }
  public static void IUnifeyeMobile_setImage(long jarg1, IUnifeyeMobile jarg2, long jarg3, ImageStruct jarg4) { fields(jarg1).put("_image", obj(jarg3)); }
  public static void IUnifeyeMobile_setImageSource(long jarg1, IUnifeyeMobile jarg2, String jarg3) { fields(jarg1).put("_imageSource", jarg3); }
  public static void IUnifeyeMobile_setLLAObjectRenderingLimits(long jarg1, IUnifeyeMobile jarg2, int jarg3, int jarg4) { fields(jarg1).put("_llaLimits", new int[] { jarg3, jarg4 }); }
  public static void IUnifeyeMobile_setRendererClippingPlaneLimits(long jarg1, IUnifeyeMobile jarg2, float jarg3, float jarg4) { fields(jarg1).put("_clipping", new float[] { jarg3, jarg4 }); }
  public static void IUnifeyeMobile_setSeeThrough(long jarg1, IUnifeyeMobile jarg2, boolean jarg3) { fields(jarg1).put("_seeThrough", jarg3); }
  public static void IUnifeyeMobile_setSensorAccelerometer(long jarg1, IUnifeyeMobile jarg2, long jarg3, Vector3d jarg4) { fields(jarg1).put("_accelerometer", copy(obj(jarg3))); }
  public static void IUnifeyeMobile_setSensorCompassAngle(long jarg1, IUnifeyeMobile jarg2, float jarg3) { fields(jarg1).put("_compass", jarg3); }
  public static void IUnifeyeMobile_setSensorLLA(long jarg1, IUnifeyeMobile jarg2, long jarg3, LLACoordinate jarg4) { fields(jarg1).put("_sensorLLA", copy(obj(jarg3))); }
  public static boolean IUnifeyeMobile_setTrackingData(long jarg1, IUnifeyeMobile jarg2, String jarg3) { return setTrackingData(jarg1, jarg3); }
  public static void IUnifeyeMobile_unfreezeTracking(long jarg1, IUnifeyeMobile jarg2) { fields(jarg1).remove("_frozen"); }
  public static void IUnifeyeMobile_unloadGeometry(long jarg1, IUnifeyeMobile jarg2, long jarg3, IUnifeyeMobileGeometry jarg4) { unload(jarg1, fields(jarg3)); }
  public static void delete_IUnifeyeMobile(long jarg1) { free(jarg1); }
  public static long IUnifeyeMobileAndroid_SWIGUpcast(long jarg1) { return jarg1; }
  public static String IUnifeyeMobileAndroid_getCPUType(long jarg1, IUnifeyeMobileAndroid jarg2) { return System.getProperty("os.arch"); }
  public static void IUnifeyeMobileAndroid_registerAudioCallback(long jarg1, IUnifeyeMobileAndroid jarg2, long jarg3, IUnifeyeMobileAudioCallback jarg4) { fields(jarg1).put("_audio", jarg4); }
  public static void IUnifeyeMobileAndroid_reloadTextures(long jarg1, IUnifeyeMobileAndroid jarg2) { fields(jarg1).put("_textureReloads", (Integer) fields(jarg1).getOrDefault("_textureReloads", 0) + 1); }
  public static void IUnifeyeMobileAndroid_setScreenSize(long jarg1, IUnifeyeMobileAndroid jarg2, int jarg3, int jarg4) { fields(jarg1).put("_width", jarg3); fields(jarg1).put("_height", jarg4); }
  public static void delete_IUnifeyeMobileAndroid(long jarg1) { free(jarg1); }
  /**
   * SWIG's director_connect ties the C++ director to this Java object so that native virtual calls
   * reach its overrides. This stub, here and in IUnifeyeMobileCallback_director_connect, only
   * stores the object under "_java" in the callback's own map. Callbacks are instead made straight
   * on the Java objects that registerCallback and registerAudioCallback stored in the SDK's map.
   */
  public static void IUnifeyeMobileAudioCallback_director_connect(IUnifeyeMobileAudioCallback jarg1, long jarg2, boolean jarg3, boolean jarg4) { fields(jarg2).put("_java", jarg1); }
  public static void IUnifeyeMobileAudioCallback_onAudioPause(long jarg1, IUnifeyeMobileAudioCallback jarg2) { }
  public static void IUnifeyeMobileAudioCallback_onAudioRestart(long jarg1, IUnifeyeMobileAudioCallback jarg2) { }
  public static void IUnifeyeMobileAudioCallback_onAudioSample(long jarg1, IUnifeyeMobileAudioCallback jarg2, long jarg3, ByteBuffer jarg4) { }
  public static void IUnifeyeMobileAudioCallback_onAudioStop(long jarg1, IUnifeyeMobileAudioCallback jarg2) { }
  public static void delete_IUnifeyeMobileAudioCallback(long jarg1) { free(jarg1); }
  public static long new_IUnifeyeMobileAudioCallback() { return handle(new HashMap<String, Object>()); }
  /**
   * SWIG's change_ownership switches the director between holding a weak and a strong global
   * reference to the Java object. This stub does nothing with its arguments, so no reference is
   * held or released.
   */
  public static void IUnifeyeMobileCallback_change_ownership(IUnifeyeMobileCallback jarg1, long jarg2, boolean jarg3) { }
  public static void IUnifeyeMobileCallback_director_connect(IUnifeyeMobileCallback jarg1, long jarg2, boolean jarg3, boolean jarg4) { fields(jarg2).put("_java", jarg1); }
  public static void IUnifeyeMobileCallback_onAnimationEnd(long jarg1, IUnifeyeMobileCallback jarg2, long jarg3, IUnifeyeMobileGeometry jarg4, String jarg5) { }
  public static void IUnifeyeMobileCallback_onError(long jarg1, IUnifeyeMobileCallback jarg2, String jarg3, String jarg4) { }
  public static void delete_IUnifeyeMobileCallback(long jarg1) { free(jarg1); }
  public static long new_IUnifeyeMobileCallback() { return handle(new HashMap<String, Object>()); }
  public static long IUnifeyeMobileGeometry_getBoundingBox(long jarg1, IUnifeyeMobileGeometry jarg2) { return handle(new HashMap<String, Object>(fields(jarg1))); }
  public static int IUnifeyeMobileGeometry_getCos(long jarg1, IUnifeyeMobileGeometry jarg2) { return (int) num(jarg1, "cos"); }
  public static boolean IUnifeyeMobileGeometry_getIsRendered(long jarg1, IUnifeyeMobileGeometry jarg2) { return bool(jarg1, "isVisible") && fields(jarg1).containsKey("_sdk"); }
  public static boolean IUnifeyeMobileGeometry_getIsVisible(long jarg1, IUnifeyeMobileGeometry jarg2) { return bool(jarg1, "isVisible"); }
  public static long IUnifeyeMobileGeometry_getMoveRotation(long jarg1, IUnifeyeMobileGeometry jarg2) { return handle(copy(fields(jarg1).get("moveRotation"))); }
  public static long IUnifeyeMobileGeometry_getMoveScale(long jarg1, IUnifeyeMobileGeometry jarg2) { return handle(copy(fields(jarg1).get("moveScale"))); }
  public static long IUnifeyeMobileGeometry_getMoveTranslation(long jarg1, IUnifeyeMobileGeometry jarg2) { return handle(copy(fields(jarg1).get("moveTranslation"))); }
  public static long IUnifeyeMobileGeometry_getMoveTranslationLLA(long jarg1, IUnifeyeMobileGeometry jarg2) { return handle(copy(fields(jarg1).get("moveTranslationLLA"))); }
  public static long IUnifeyeMobileGeometry_getMoveTranslationLLACartesian(long jarg1, IUnifeyeMobileGeometry jarg2) { return handle(cartesian(jarg1)); }
  public static boolean IUnifeyeMobileGeometry_getSceneLighting(long jarg1, IUnifeyeMobileGeometry jarg2) { return bool(jarg1, "sceneLighting"); }
  public static boolean IUnifeyeMobileGeometry_getSceneShadingSmooth(long jarg1, IUnifeyeMobileGeometry jarg2) { return bool(jarg1, "sceneShadingSmooth"); }
  public static int IUnifeyeMobileGeometry_getType(long jarg1, IUnifeyeMobileGeometry jarg2) { return UnifeyeMobileGeometryType.valueOf((String) fields(jarg1).get("_type")).swigValue(); }
  public static void IUnifeyeMobileGeometry_setAnimationSpeed(long jarg1, IUnifeyeMobileGeometry jarg2, float jarg3) { fields(jarg1).put("animationSpeed", jarg3); }
  public static void IUnifeyeMobileGeometry_setColor(long jarg1, IUnifeyeMobileGeometry jarg2, short jarg3, short jarg4, short jarg5) { fields(jarg1).put("color", new short[] { jarg3, jarg4, jarg5 }); }
  public static void IUnifeyeMobileGeometry_setCos(long jarg1, IUnifeyeMobileGeometry jarg2, int jarg3) { fields(jarg1).put("cos", jarg3); }
  public static void IUnifeyeMobileGeometry_setLLALimitsEnabled(long jarg1, IUnifeyeMobileGeometry jarg2, boolean jarg3) { fields(jarg1).put("lLALimitsEnabled", jarg3); }
  public static void IUnifeyeMobileGeometry_setMoveRotation__SWIG_0(long jarg1, IUnifeyeMobileGeometry jarg2, long jarg3, Vector4d jarg4, boolean jarg5) { rotate(jarg1, fields(jarg3), jarg5); }
  public static void IUnifeyeMobileGeometry_setMoveRotation__SWIG_1(long jarg1, IUnifeyeMobileGeometry jarg2, long jarg3, Vector4d jarg4) { rotate(jarg1, fields(jarg3), false); }
  public static void IUnifeyeMobileGeometry_setMoveRotation__SWIG_2(long jarg1, IUnifeyeMobileGeometry jarg2, long jarg3, Vector3d jarg4, boolean jarg5) { rotate(jarg1, quaternion(fields(jarg3)), jarg5); }
  public static void IUnifeyeMobileGeometry_setMoveRotation__SWIG_3(long jarg1, IUnifeyeMobileGeometry jarg2, long jarg3, Vector3d jarg4) { rotate(jarg1, quaternion(fields(jarg3)), false); }
  public static void IUnifeyeMobileGeometry_setMoveScale__SWIG_0(long jarg1, IUnifeyeMobileGeometry jarg2, long jarg3, Vector3d jarg4, boolean jarg5) { move(jarg1, "moveScale", jarg3, jarg5, true); }
  public static void IUnifeyeMobileGeometry_setMoveScale__SWIG_1(long jarg1, IUnifeyeMobileGeometry jarg2, long jarg3, Vector3d jarg4) { move(jarg1, "moveScale", jarg3, false, true); }
  public static void IUnifeyeMobileGeometry_setMoveTranslationLLA(long jarg1, IUnifeyeMobileGeometry jarg2, long jarg3, LLACoordinate jarg4) { fields(jarg1).put("moveTranslationLLA", copy(obj(jarg3))); }
  public static void IUnifeyeMobileGeometry_setMoveTranslation__SWIG_0(long jarg1, IUnifeyeMobileGeometry jarg2, long jarg3, Vector3d jarg4, boolean jarg5) { move(jarg1, "moveTranslation", jarg3, jarg5, false); }
  public static void IUnifeyeMobileGeometry_setMoveTranslation__SWIG_1(long jarg1, IUnifeyeMobileGeometry jarg2, long jarg3, Vector3d jarg4) { move(jarg1, "moveTranslation", jarg3, false, false); }
  public static void IUnifeyeMobileGeometry_setMovieTexture__SWIG_0(long jarg1, IUnifeyeMobileGeometry jarg2, String jarg3, boolean jarg4, boolean jarg5) { setMovieTexture(jarg1, jarg3, jarg4); }
  public static void IUnifeyeMobileGeometry_setMovieTexture__SWIG_1(long jarg1, IUnifeyeMobileGeometry jarg2, String jarg3, boolean jarg4) { setMovieTexture(jarg1, jarg3, jarg4); }
  public static void IUnifeyeMobileGeometry_setOcclusionMode(long jarg1, IUnifeyeMobileGeometry jarg2, boolean jarg3) { fields(jarg1).put("occlusionMode", jarg3); }
  public static void IUnifeyeMobileGeometry_setPickingEnabled(long jarg1, IUnifeyeMobileGeometry jarg2, boolean jarg3) { fields(jarg1).put("pickingEnabled", jarg3); }
  public static void IUnifeyeMobileGeometry_setSceneLighting(long jarg1, IUnifeyeMobileGeometry jarg2, boolean jarg3) { fields(jarg1).put("sceneLighting", jarg3); }
  public static void IUnifeyeMobileGeometry_setSceneShadingSmooth(long jarg1, IUnifeyeMobileGeometry jarg2, boolean jarg3) { fields(jarg1).put("sceneShadingSmooth", jarg3); }
  public static void IUnifeyeMobileGeometry_setText(long jarg1, IUnifeyeMobileGeometry jarg2, String jarg3) { fields(jarg1).put("text", jarg3); }
  public static void IUnifeyeMobileGeometry_setTexture__SWIG_0(long jarg1, IUnifeyeMobileGeometry jarg2, String jarg3) { fields(jarg1).put("texture", jarg3); }
  public static void IUnifeyeMobileGeometry_setTexture__SWIG_1(long jarg1, IUnifeyeMobileGeometry jarg2, String jarg3, long jarg4, ImageStruct jarg5) { fields(jarg1).put("texture", jarg3); }
  public static void IUnifeyeMobileGeometry_setTransparency(long jarg1, IUnifeyeMobileGeometry jarg2, short jarg3) { fields(jarg1).put("transparency", jarg3); }
  public static void IUnifeyeMobileGeometry_setVisible(long jarg1, IUnifeyeMobileGeometry jarg2, boolean jarg3) { fields(jarg1).put("isVisible", jarg3); }
  public static void IUnifeyeMobileGeometry_startAnimation(long jarg1, IUnifeyeMobileGeometry jarg2, String jarg3, boolean jarg4) { startAnimation(jarg1, jarg3, jarg4); }
  public static void IUnifeyeMobileGeometry_stopMovieTexture(long jarg1, IUnifeyeMobileGeometry jarg2) { stopMovieTexture(jarg1); }
  public static void delete_IUnifeyeMobileGeometry(long jarg1) { free(jarg1); }
  public static int ImageStruct_colorFormat_get(long jarg1, ImageStruct jarg2) { return (int) num(jarg1, "colorFormat"); }
  public static void ImageStruct_colorFormat_set(long jarg1, ImageStruct jarg2, int jarg3) { fields(jarg1).put("colorFormat", jarg3); }
  public static int ImageStruct_height_get(long jarg1, ImageStruct jarg2) { return (int) num(jarg1, "height"); }
  public static void ImageStruct_height_set(long jarg1, ImageStruct jarg2, int jarg3) { fields(jarg1).put("height", jarg3); }
  public static boolean ImageStruct_originIsUpperLeft_get(long jarg1, ImageStruct jarg2) { return bool(jarg1, "originIsUpperLeft"); }
  public static void ImageStruct_originIsUpperLeft_set(long jarg1, ImageStruct jarg2, boolean jarg3) { fields(jarg1).put("originIsUpperLeft", jarg3); }
  public static int ImageStruct_width_get(long jarg1, ImageStruct jarg2) { return (int) num(jarg1, "width"); }
  public static void ImageStruct_width_set(long jarg1, ImageStruct jarg2, int jarg3) { fields(jarg1).put("width", jarg3); }
  public static void delete_ImageStruct(long jarg1) { free(jarg1); }
  public static long new_ImageStruct__SWIG_0() { return handle(new HashMap<String, Object>()); }
  public static long new_ImageStruct__SWIG_1(byte[] jarg1, int jarg2, int jarg3, int jarg4, boolean jarg5) { return handle(image(jarg1, jarg2, jarg3, jarg4, jarg5)); }
  public static double LLACoordinate_accuracy_get(long jarg1, LLACoordinate jarg2) { return num(jarg1, "accuracy"); }
  public static void LLACoordinate_accuracy_set(long jarg1, LLACoordinate jarg2, double jarg3) { fields(jarg1).put("accuracy", jarg3); }
  public static double LLACoordinate_altitude_get(long jarg1, LLACoordinate jarg2) { return num(jarg1, "altitude"); }
  public static void LLACoordinate_altitude_set(long jarg1, LLACoordinate jarg2, double jarg3) { fields(jarg1).put("altitude", jarg3); }
  public static double LLACoordinate_latitude_get(long jarg1, LLACoordinate jarg2) { return num(jarg1, "latitude"); }
  public static void LLACoordinate_latitude_set(long jarg1, LLACoordinate jarg2, double jarg3) { fields(jarg1).put("latitude", jarg3); }
  public static double LLACoordinate_longitude_get(long jarg1, LLACoordinate jarg2) { return num(jarg1, "longitude"); }
  public static void LLACoordinate_longitude_set(long jarg1, LLACoordinate jarg2, double jarg3) { fields(jarg1).put("longitude", jarg3); }
  public static void delete_LLACoordinate(long jarg1) { free(jarg1); }
  public static long new_LLACoordinate__SWIG_0(double jarg1, double jarg2, double jarg3, double jarg4) { return handle(values("latitude", jarg1, "longitude", jarg2, "altitude", jarg3, "accuracy", jarg4)); }
  public static long new_LLACoordinate__SWIG_2() { return handle(values("latitude", 0.0, "longitude", 0.0, "altitude", 0.0, "accuracy", 0.0)); }
  public static long new_LLACoordinate__SWIG_1(long jarg1, LLACoordinate jarg2) { return handle(copy(obj(jarg1))); }
  public static long Pose_llaCoordinate_get(long jarg1, Pose jarg2) { return handle(copy(fields(jarg1).get("llaCoordinate"))); }
  public static float Pose_quality_get(long jarg1, Pose jarg2) { return (float) num(jarg1, "quality"); }
  public static void delete_Pose(long jarg1) { free(jarg1); }
  public static void delete_PoseVector(long jarg1) { free(jarg1); }
  public static long new_Vector2d(float jarg1, float jarg2) { return handle(values("x", jarg1, "y", jarg2)); }
  public static float Vector2d_x_get(long jarg1, Vector2d jarg2) { return (float) num(jarg1, "x"); }
  public static float Vector2d_y_get(long jarg1, Vector2d jarg2) { return (float) num(jarg1, "y"); }
  public static void delete_Vector2d(long jarg1) { free(jarg1); }
  public static boolean Vector3d_isNull(long jarg1, Vector3d jarg2) { return num(jarg1, "x") == 0 && num(jarg1, "y") == 0 && num(jarg1, "z") == 0; }
  public static float Vector3d_x_get(long jarg1, Vector3d jarg2) { return (float) num(jarg1, "x"); }
  public static void Vector3d_x_set(long jarg1, Vector3d jarg2, float jarg3) { fields(jarg1).put("x", jarg3); }
  public static float Vector3d_y_get(long jarg1, Vector3d jarg2) { return (float) num(jarg1, "y"); }
  public static void Vector3d_y_set(long jarg1, Vector3d jarg2, float jarg3) { fields(jarg1).put("y", jarg3); }
  public static float Vector3d_z_get(long jarg1, Vector3d jarg2) { return (float) num(jarg1, "z"); }
  public static void Vector3d_z_set(long jarg1, Vector3d jarg2, float jarg3) { fields(jarg1).put("z", jarg3); }
  public static void delete_Vector3d(long jarg1) { free(jarg1); }
  public static long new_Vector3d__SWIG_0(float jarg1, float jarg2, float jarg3) { return handle(values("x", jarg1, "y", jarg2, "z", jarg3)); }
  public static long new_Vector3d__SWIG_1(long jarg1, Vector3d jarg2) { return handle(copy(obj(jarg1))); }
  public static void delete_Vector4d(long jarg1) { free(jarg1); }
}
