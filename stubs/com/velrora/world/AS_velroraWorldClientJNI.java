/*
 * Keeps every simulated native object in two maps: one from handle to object, and one from object
 * identity back to its handle. Asking again for the same map or list therefore yields the same
 * handle, and handles count up from 1, so 0 is never given out. Setters, vector adds and copy
 * constructors store deep copies. Member-list getters and vector gets hand out handles to the held
 * object itself, and free drops those nested handles too. A request collects ordered parameters
 * and an optional upload body. performRequest sends these as GET or POST and stores the parsed
 * answer that answer and result read back.
 */
package com.velrora.world;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Replacement, written in Java, for the native world client library (as_metaioworldclient) that the SWIG
 * proxies of this package call. Every native object is a Java object in a handle table: data objects,
 * requests and clients are field maps, lists are lists. A request keeps its command, parameters, timeout
 * and upload; the client sends it over HTTP to the content server named by the system property
 * velrora.world.url and parses the server's XML answer into the request's results.
 */
public class AS_velroraWorldClientJNI {
  public static final String URL_PROPERTY = "velrora.world.url";
  public static final String DEFAULT_URL = "http://127.0.0.1:8090/";

  private static final Map<Long, Object> objects = new HashMap<Long, Object>();
  private static final Map<Object, Long> handles = new IdentityHashMap<Object, Long>();
  private static long nextHandle = 1;

  static synchronized long handle(Object o) {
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

  /** Frees an object and every object it holds, as deleting a native owner frees its members. */
  static synchronized void free(long p) {
    Object o = objects.remove(p);
    if (o != null) {
      handles.remove(o);
      forgetMembers(o);
    }
  }

  private static void forgetMembers(Object o) {
    Collection<?> members = o instanceof Map ? ((Map<?, ?>) o).values() : o instanceof List ? (List<?>) o : Collections.emptyList();
    for (Object m : members) {
      Long h = handles.remove(m);
      if (h != null) objects.remove(h);
      forgetMembers(m);
    }
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> fields(long p) {
    return (Map<String, Object>) obj(p);
  }

  @SuppressWarnings("unchecked")
  static List<Object> list(long p) {
    return (List<Object>) obj(p);
  }

  /** A deep copy, so that every owner holds members of its own. */
  @SuppressWarnings("unchecked")
  static Object copy(Object o) {
    if (o instanceof Map) {
      Map<String, Object> c = new HashMap<String, Object>();
      for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) c.put(e.getKey(), copy(e.getValue()));
      return c;
    }
    if (o instanceof List) {
      List<Object> c = new ArrayList<Object>();
      for (Object x : (List<Object>) o) c.add(copy(x));
      return c;
    }
    return o == null ? new HashMap<String, Object>() : o;
  }

  /** Strings cross into native code as std::string, which refuses null as SWIG does. */
  static String str(String value) {
    if (value == null) throw new NullPointerException("null string");
    return value;
  }

  static String str(long p, String field) {
    Object v = fields(p).get(field);
    return v == null ? "" : v.toString();
  }

  static double num(long p, String field) {
    String v = str(p, field);
    return v.length() == 0 ? 0 : Double.parseDouble(v);
  }

  static boolean bool(long p, String field) {
    String v = str(p, field);
    return v.equals("true") || v.equals("1");
  }

  /** An enum field by its constant's name; the first constant when it is unset. */
  static <E extends Enum<E>> E named(Class<E> type, long p, String field) {
    String v = str(p, field);
    return v.length() == 0 ? type.getEnumConstants()[0] : Enum.valueOf(type, v);
  }

  /** A list member of an object, as a view that its owner frees; 0 for a nullable one it lacks. */
  static long listField(long p, String field, boolean nullable) {
    Object v = fields(p).get(field);
    if (!(v instanceof List)) {
      if (v == null && nullable) return 0;
      v = new ArrayList<Object>();
      fields(p).put(field, v);
    }
    return handle(v);
  }

  static String join(List<Object> values) {
    StringBuilder s = new StringBuilder();
    for (Object v : values) s.append(s.length() > 0 ? "," : "").append(v);
    return s.toString();
  }

  // Requests

  static long request(AS_VelroraWorldRequestCommand command) {
    Map<String, Object> r = new HashMap<String, Object>();
    r.put("_command", command);
    r.put("_params", new LinkedHashMap<String, String>());
    r.put("_timeout", 0);
    return handle(r);
  }

  static Map<String, Object> request(long p) {
    return fields(p);
  }

  static AS_VelroraWorldRequestCommand command(long p) {
    return (AS_VelroraWorldRequestCommand) fields(p).get("_command");
  }

  @SuppressWarnings("unchecked")
  static Map<String, String> params(long p) {
    return (Map<String, String>) fields(p).get("_params");
  }

  static int intParam(long p, String name) {
    String v = params(p).get(name);
    return v == null ? 0 : Integer.parseInt(v);
  }

  /** The command's path on the server: CHANNELS_MANAGE_GET is channels/manage/get. */
  static String apiCall(AS_VelroraWorldRequestCommand command) {
    return command.name().substring("AS_VelroraWorldRequestType_".length()).toLowerCase().replace('_', '/');
  }

  static String requestURI(long p) {
    StringBuilder uri = new StringBuilder(System.getProperty(URL_PROPERTY, DEFAULT_URL));
    if (uri.charAt(uri.length() - 1) != '/') uri.append('/');
    uri.append(apiCall(command(p)));
    char separator = '?';
    try {
      for (Map.Entry<String, String> e : params(p).entrySet()) {
        uri.append(separator).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        separator = '&';
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return uri.toString();
  }

  static void addToList(long p, String name, int value) {
    String old = params(p).get(name);
    params(p).put(name, old == null ? String.valueOf(value) : old + "," + value);
  }

  static void removeFromList(long p, String name, int value) {
    String old = params(p).get(name);
    if (old == null) return;
    List<String> values = new ArrayList<String>(Arrays.asList(old.split(",")));
    values.remove(String.valueOf(value));
    if (values.isEmpty()) params(p).remove(name);
    else params(p).put(name, join(new ArrayList<Object>(values)));
  }

  static void upload(long p, byte[] data, int length) {
    fields(p).put("_body", Arrays.copyOf(data, length));
  }

  static void upload(long p, String file) {
    fields(p).put("_file", file);
    try {
      fields(p).put("_body", readAll(new FileInputStream(file)));
    } catch (IOException e) {
      fields(p).remove("_body");
    }
  }

  static int handleResponse(long p, String data) {
    try {
      fields(p).put("_answer", WorldXml.parse(data));
      return ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue();
    } catch (Exception e) {
      return ASWorldReturnCode.AS_WORLD_API_XMLPARSINGERROR.swigValue();
    }
  }

  /** A plain value of the server's answer, "" when it has none. */
  @SuppressWarnings("unchecked")
  static String answer(long p, String name) {
    Object a = fields(p).get("_answer");
    Object v = a instanceof Map ? ((Map<String, Object>) a).get(name) : null;
    return v == null ? "" : v.toString();
  }

  /** An object or list of the server's answer, as a copy that the caller owns. */
  @SuppressWarnings("unchecked")
  static long result(long p, String name) {
    Object a = fields(p).get("_answer");
    Object v = a instanceof Map ? ((Map<String, Object>) a).get(name) : null;
    if (!(v instanceof Map || v instanceof List)) v = name.endsWith("s") ? new ArrayList<Object>() : null;
    return handle(copy(v));
  }

  // The client

  static Map<String, Object> client(long p) {
    return fields(p);
  }

  static String md5(String text) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(str(text).getBytes("UTF-8"))) hex.append(String.format("%02x", b));
      return hex.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Sends the request and lets it parse the answer. HTTP errors return their status, which is the
   * value of ASWorldReturnCode's 401, 403, 404 and 500; a transport failure returns
   * AS_WORLD_API_CURLERROR plus curl's number for its cause.
   */
  static int performRequest(Map<String, Object> client, VelroraWorldRequest request) {
    client.put("canceled", false);
    try {
      HttpURLConnection con = (HttpURLConnection) new URL(request.getRequestURI()).openConnection();
      client.put("connection", con);
      con.setConnectTimeout(request.getTimeout());
      con.setReadTimeout(request.getTimeout());
      con.setUseCaches(false);
      header(con, "X-UDID", client.get("udid"));
      header(con, "X-API-Level", client.get("apiLevel"));
      header(con, "Accept-Language", client.get("language"));
      header(con, "User-Agent", client.get("userAgent"));
      header(con, "Date", client.get("date"));
      if (client.get("authentication") != null)
        header(con, "Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(client.get("authentication").toString().getBytes("UTF-8")));
      Properties cookies = cookies(client);
      StringBuilder cookie = new StringBuilder();
      for (String name : cookies.stringPropertyNames()) cookie.append(cookie.length() > 0 ? "; " : "").append(name).append('=').append(cookies.getProperty(name));
      if (cookie.length() > 0) header(con, "Cookie", cookie);
      byte[] body = (byte[]) request(VelroraWorldRequest.getCPtr(request)).get("_body");
      if (body != null) {
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/octet-stream");
        OutputStream out = con.getOutputStream();
        out.write(body);
        out.close();
      }
      int status = con.getResponseCode();
      for (Map.Entry<String, List<String>> header : con.getHeaderFields().entrySet())
        if ("Set-Cookie".equalsIgnoreCase(header.getKey())) keepCookies(client, cookies, header.getValue());
      if (status != HttpURLConnection.HTTP_OK) return status;
      String data = new String(readAll(con.getInputStream()), "UTF-8");
      return request.handleResponse(data, data.length());
    } catch (IOException e) {
      if (Boolean.TRUE.equals(client.get("canceled"))) return ASWorldReturnCode.AS_WORLD_API_REQUESTCANCELED.swigValue();
      if (e instanceof SocketTimeoutException) return ASWorldReturnCode.AS_WORLD_API_TIMEOUT.swigValue();
      int cause = e instanceof UnknownHostException ? 6 : e instanceof ConnectException ? 7 : 56;
      return ASWorldReturnCode.AS_WORLD_API_CURLERROR.swigValue() + cause;
    } finally {
      client.remove("connection");
    }
  }

  /** Called from another thread while performRequest blocks: its connection is dropped. */
  static void cancelRequest(Map<String, Object> client) {
    client.put("canceled", true);
    HttpURLConnection con = (HttpURLConnection) client.get("connection");
    if (con != null) con.disconnect();
  }

  private static void header(HttpURLConnection con, String name, Object value) {
    if (value != null) con.setRequestProperty(name, value.toString());
  }

  /** The cookies kept in the client's cookies file, one name=value a line. */
  private static Properties cookies(Map<String, Object> client) {
    Properties cookies = new Properties();
    Object file = client.get("cookiesFile");
    if (file != null && new File(file.toString()).exists()) {
      try {
        InputStream in = new FileInputStream(file.toString());
        cookies.load(in);
        in.close();
      } catch (IOException e) {
        cookies.clear();
      }
    }
    return cookies;
  }

  private static void keepCookies(Map<String, Object> client, Properties cookies, List<String> setCookies) throws IOException {
    Object file = client.get("cookiesFile");
    if (setCookies == null || file == null) return;
    for (String c : setCookies) {
      String pair = c.split(";")[0];
      int eq = pair.indexOf('=');
      if (eq > 0) cookies.setProperty(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
    }
    OutputStream out = new FileOutputStream(file.toString());
    cookies.store(out, null);
    out.close();
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    in.close();
    return out.toByteArray();
  }

  /** Moves a point by a translation in metres, x to the north and y to the west, as a list of latitude and longitude. */
  static List<Object> translate(double latitude, double longitude, double translationX, double translationY) {
    double earthRadius = 6378137.0;
    List<Object> lla = new ArrayList<Object>();
    lla.add(latitude + Math.toDegrees(translationX / earthRadius));
    lla.add(longitude - Math.toDegrees(translationY / (earthRadius * Math.cos(Math.toRadians(latitude)))));
    return lla;
  }

  // POIs

  /** Same content: equal in every field that the server sent, whatever the client has set since. */
  static boolean sameContent(Map<String, Object> a, Map<String, Object> b) {
    return b != null && served(a).equals(served(b));
  }

  private static Map<String, Object> served(Map<String, Object> poi) {
    Map<String, Object> served = new HashMap<String, Object>(poi);
    served.keySet().removeIf(k -> k.startsWith("_"));
    return served;
  }

  static List<Object> assetURLs(long p) {
    List<Object> urls = new ArrayList<Object>();
    for (String field : new String[] { "iconURL", "thumbnailURL", "modelURI" })
      if (str(p, field).length() > 0) urls.add(str(p, field));
    Object resources = fields(p).get("resources");
    if (resources instanceof List) urls.addAll((List<?>) resources);
    return urls;
  }

  /** The position is a latitude and longitude; the POI's distance from it is kept. */
  static void setCurrentPosition(long p, Object position) {
    if (position instanceof double[]) {
      double[] lla = (double[]) position;
      double dLat = Math.toRadians(num(p, "latitude") - lla[0]), dLon = Math.toRadians(num(p, "longitude") - lla[1]);
      double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lla[0])) * Math.cos(Math.toRadians(num(p, "latitude"))) * Math.pow(Math.sin(dLon / 2), 2);
      fields(p).put("_distance", (float) (2 * 6371000.0 * Math.asin(Math.sqrt(h))));
    }
  }

  /** Visible within its own maximum distance and the current limit, where they are set. */
  static boolean isVisible(long p) {
    Float distance = (Float) fields(p).get("_distance");
    Float limit = (Float) fields(p).get("_distanceLimit");
    int maxDistance = (int) num(p, "maxDistance");
    return distance == null || (limit == null || distance <= limit) && (maxDistance <= 0 || distance <= maxDistance);
  }

  // The entry points of the proxies

  public static double DoubleVector_get(long jarg1, DoubleVector jarg2, int jarg3) { return (Double) list(jarg1).get(jarg3); }
  public static long DoubleVector_size(long jarg1, DoubleVector jarg2) { return list(jarg1).size(); }
  public static void delete_DoubleVector(long jarg1) { free(jarg1); }
  public static void IVelroraWorldClient_cancelRequest(long jarg1, IVelroraWorldClient jarg2) { cancelRequest(client(jarg1)); }
  public static long IVelroraWorldClient_convertLLAAndTranslationToLLA(double jarg1, double jarg2, double jarg3, double jarg4) { return handle(translate(jarg1, jarg2, jarg3, jarg4)); }
  public static String IVelroraWorldClient_md5HexDigest(long jarg1, IVelroraWorldClient jarg2, String jarg3) { return md5(jarg3); }
  public static int IVelroraWorldClient_performRequest(long jarg1, IVelroraWorldClient jarg2, long jarg3, VelroraWorldRequest jarg4) { return performRequest(client(jarg1), jarg4); }
  public static void IVelroraWorldClient_setAPILevel(long jarg1, IVelroraWorldClient jarg2, int jarg3) { client(jarg1).put("apiLevel", jarg3); }
  public static void IVelroraWorldClient_setAuthentication(long jarg1, IVelroraWorldClient jarg2, String jarg3, String jarg4) { client(jarg1).put("authentication", jarg3 + ":" + jarg4); }
  public static void IVelroraWorldClient_setCookiesFile(long jarg1, IVelroraWorldClient jarg2, String jarg3) { client(jarg1).put("cookiesFile", jarg3); }
  public static void IVelroraWorldClient_setDate(long jarg1, IVelroraWorldClient jarg2, String jarg3) { client(jarg1).put("date", jarg3); }
  public static void IVelroraWorldClient_setLanguage(long jarg1, IVelroraWorldClient jarg2, String jarg3) { client(jarg1).put("language", jarg3); }
  public static void IVelroraWorldClient_setUDID(long jarg1, IVelroraWorldClient jarg2, String jarg3) { client(jarg1).put("udid", jarg3); }
  public static void IVelroraWorldClient_setUserAgent(long jarg1, IVelroraWorldClient jarg2, String jarg3) { client(jarg1).put("userAgent", jarg3); }
  public static void delete_IVelroraWorldClient(long jarg1) { free(jarg1); }
  public static void IntVector_add(long jarg1, IntVector jarg2, int jarg3) { list(jarg1).add(jarg3); }
  public static void delete_IntVector(long jarg1) { free(jarg1); }
  public static long new_IntVector() { return handle(new ArrayList<Object>()); }
  public static void delete_RequestParameterMap(long jarg1) { free(jarg1); }
  public static String StringVector_get(long jarg1, StringVector jarg2, int jarg3) { return (String) list(jarg1).get(jarg3); }
  public static long StringVector_size(long jarg1, StringVector jarg2) { return list(jarg1).size(); }
  public static void delete_StringVector(long jarg1) { free(jarg1); }
  public static void delete_VelroraWorldBadgeVector(long jarg1) { free(jarg1); }
  public static String VelroraWorldBehavior_animation_get(long jarg1, VelroraWorldBehavior jarg2) { return str(jarg1, "animation"); }
  public static boolean VelroraWorldBehavior_loop_get(long jarg1, VelroraWorldBehavior jarg2) { return bool(jarg1, "loop"); }
  public static int VelroraWorldBehavior_type_get(long jarg1, VelroraWorldBehavior jarg2) { return named(VelroraWorldBehaviorType.class, jarg1, "type").swigValue(); }
  public static void delete_VelroraWorldBehavior(long jarg1) { free(jarg1); }
  public static long VelroraWorldBehaviorVector_get(long jarg1, VelroraWorldBehaviorVector jarg2, int jarg3) { return handle(list(jarg1).get(jarg3)); }
  public static long VelroraWorldBehaviorVector_size(long jarg1, VelroraWorldBehaviorVector jarg2) { return list(jarg1).size(); }
  public static void delete_VelroraWorldBehaviorVector(long jarg1) { free(jarg1); }
  public static boolean VelroraWorldChannel_isSponsored_get(long jarg1, VelroraWorldChannel jarg2) { return bool(jarg1, "isSponsored"); }
  public static boolean VelroraWorldChannel_alreadySubscribed_get(long jarg1, VelroraWorldChannel jarg2) { return bool(jarg1, "alreadySubscribed"); }
  public static String VelroraWorldChannel_authorUsername_get(long jarg1, VelroraWorldChannel jarg2) { return str(jarg1, "authorUsername"); }
  public static long VelroraWorldChannel_category_get(long jarg1, VelroraWorldChannel jarg2) { return listField(jarg1, "category", false); }
  public static int VelroraWorldChannel_channelID_get(long jarg1, VelroraWorldChannel jarg2) { return (int) num(jarg1, "channelID"); }
  public static String VelroraWorldChannel_description_get(long jarg1, VelroraWorldChannel jarg2) { return str(jarg1, "description"); }
  public static boolean VelroraWorldChannel_filterOnDemand_get(long jarg1, VelroraWorldChannel jarg2) { return bool(jarg1, "filterOnDemand"); }
  public static boolean VelroraWorldChannel_filterOnStart_get(long jarg1, VelroraWorldChannel jarg2) { return bool(jarg1, "filterOnStart"); }
  public static String VelroraWorldChannel_filterURL_get(long jarg1, VelroraWorldChannel jarg2) { return str(jarg1, "filterURL"); }
  public static long VelroraWorldChannel_filters_get(long jarg1, VelroraWorldChannel jarg2) { return listField(jarg1, "filters", true); }
  public static boolean VelroraWorldChannel_glue_get(long jarg1, VelroraWorldChannel jarg2) { return bool(jarg1, "glue"); }
  public static String VelroraWorldChannel_homepageUrl_get(long jarg1, VelroraWorldChannel jarg2) { return str(jarg1, "homepageUrl"); }
  public static boolean VelroraWorldChannel_lla_get(long jarg1, VelroraWorldChannel jarg2) { return bool(jarg1, "lla"); }
  public static int VelroraWorldChannel_maxPOIOverlap_get(long jarg1, VelroraWorldChannel jarg2) { return (int) num(jarg1, "maxPOIOverlap"); }
  public static String VelroraWorldChannel_name_get(long jarg1, VelroraWorldChannel jarg2) { return str(jarg1, "name"); }
  public static int VelroraWorldChannel_poisNearby_get(long jarg1, VelroraWorldChannel jarg2) { return (int) num(jarg1, "poisNearby"); }
  public static float VelroraWorldChannel_rating_get(long jarg1, VelroraWorldChannel jarg2) { return (float) num(jarg1, "rating"); }
  public static int VelroraWorldChannel_ratingsCount_get(long jarg1, VelroraWorldChannel jarg2) { return (int) num(jarg1, "ratingsCount"); }
  public static int VelroraWorldChannel_refreshTime_get(long jarg1, VelroraWorldChannel jarg2) { return (int) num(jarg1, "refreshTime"); }
  public static int VelroraWorldChannel_state_get(long jarg1, VelroraWorldChannel jarg2) { return named(VelroraWorldChannelState.class, jarg1, "state").swigValue(); }
  public static String VelroraWorldChannel_thumbnailImageUrl_get(long jarg1, VelroraWorldChannel jarg2) { return str(jarg1, "thumbnailImageUrl"); }
  public static boolean VelroraWorldChannel_visualSearch_get(long jarg1, VelroraWorldChannel jarg2) { return bool(jarg1, "visualSearch"); }
  public static int VelroraWorldChannel_writePermission_get(long jarg1, VelroraWorldChannel jarg2) { return named(VelroraWorldWritePermissions.class, jarg1, "writePermission").swigValue(); }
  public static void delete_VelroraWorldChannel(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldChannel__SWIG_1(long jarg1, VelroraWorldChannel jarg2) { return handle(copy(obj(jarg1))); }
  public static int VelroraWorldChannelCategory_categoryId_get(long jarg1, VelroraWorldChannelCategory jarg2) { return (int) num(jarg1, "categoryId"); }
  public static void VelroraWorldChannelCategory_categoryId_set(long jarg1, VelroraWorldChannelCategory jarg2, int jarg3) { fields(jarg1).put("categoryId", String.valueOf(jarg3)); }
  public static String VelroraWorldChannelCategory_name_get(long jarg1, VelroraWorldChannelCategory jarg2) { return str(jarg1, "name"); }
  public static void VelroraWorldChannelCategory_name_set(long jarg1, VelroraWorldChannelCategory jarg2, String jarg3) { fields(jarg1).put("name", str(jarg3)); }
  public static void delete_VelroraWorldChannelCategory(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldChannelCategory__SWIG_0() { return handle(new HashMap<String, Object>()); }
  public static long new_VelroraWorldChannelCategory__SWIG_1(long jarg1, VelroraWorldChannelCategory jarg2) { return handle(copy(obj(jarg1))); }
  public static void VelroraWorldChannelCategoryVector_add(long jarg1, VelroraWorldChannelCategoryVector jarg2, long jarg3, VelroraWorldChannelCategory jarg4) { list(jarg1).add(copy(obj(jarg3))); }
  public static void VelroraWorldChannelCategoryVector_clear(long jarg1, VelroraWorldChannelCategoryVector jarg2) { list(jarg1).clear(); }
  public static long VelroraWorldChannelCategoryVector_get(long jarg1, VelroraWorldChannelCategoryVector jarg2, int jarg3) { return handle(list(jarg1).get(jarg3)); }
  public static long VelroraWorldChannelCategoryVector_size(long jarg1, VelroraWorldChannelCategoryVector jarg2) { return list(jarg1).size(); }
  public static void delete_VelroraWorldChannelCategoryVector(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldChannelCategoryVector() { return handle(new ArrayList<Object>()); }
  public static String VelroraWorldChannelFilter_fid_get(long jarg1, VelroraWorldChannelFilter jarg2) { return str(jarg1, "fid"); }
  public static int VelroraWorldChannelFilter_filterType_get(long jarg1, VelroraWorldChannelFilter jarg2) { return named(VelroraWorldChannelFilterType.class, jarg1, "filterType").swigValue(); }
  public static String VelroraWorldChannelFilter_title_get(long jarg1, VelroraWorldChannelFilter jarg2) { return str(jarg1, "title"); }
  public static String VelroraWorldChannelFilter_value_get(long jarg1, VelroraWorldChannelFilter jarg2) { return str(jarg1, "value"); }
  public static void VelroraWorldChannelFilter_value_set(long jarg1, VelroraWorldChannelFilter jarg2, String jarg3) { fields(jarg1).put("value", str(jarg3)); }
  public static void delete_VelroraWorldChannelFilter(long jarg1) { free(jarg1); }
  public static long VelroraWorldChannelFilterVector_get(long jarg1, VelroraWorldChannelFilterVector jarg2, int jarg3) { return handle(list(jarg1).get(jarg3)); }
  public static long VelroraWorldChannelFilterVector_size(long jarg1, VelroraWorldChannelFilterVector jarg2) { return list(jarg1).size(); }
  public static void delete_VelroraWorldChannelFilterVector(long jarg1) { free(jarg1); }
  public static void VelroraWorldChannelVector_add(long jarg1, VelroraWorldChannelVector jarg2, long jarg3, VelroraWorldChannel jarg4) { list(jarg1).add(copy(obj(jarg3))); }
  public static void VelroraWorldChannelVector_clear(long jarg1, VelroraWorldChannelVector jarg2) { list(jarg1).clear(); }
  public static long VelroraWorldChannelVector_get(long jarg1, VelroraWorldChannelVector jarg2, int jarg3) { return handle(list(jarg1).get(jarg3)); }
  public static long VelroraWorldChannelVector_size(long jarg1, VelroraWorldChannelVector jarg2) { return list(jarg1).size(); }
  public static void delete_VelroraWorldChannelVector(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldChannelVector() { return handle(new ArrayList<Object>()); }
  public static long VelroraWorldClientWin32_SWIGUpcast(long jarg1) { return jarg1; }
  public static void delete_VelroraWorldClientWin32(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldClientWin32() { return handle(new HashMap<String, Object>()); }
  public static void delete_VelroraWorldGroupVector(long jarg1) { free(jarg1); }
  public static double VelroraWorldPOI_altitude_get(long jarg1, VelroraWorldPOI jarg2) { return num(jarg1, "altitude"); }
  public static void VelroraWorldPOI_altitude_set(long jarg1, VelroraWorldPOI jarg2, double jarg3) { fields(jarg1).put("altitude", String.valueOf(jarg3)); }
  public static String VelroraWorldPOI_author_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "author"); }
  public static void VelroraWorldPOI_author_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("author", str(jarg3)); }
  public static long VelroraWorldPOI_behaviors_get(long jarg1, VelroraWorldPOI jarg2) { return listField(jarg1, "behaviors", false); }
  public static void VelroraWorldPOI_behaviors_set(long jarg1, VelroraWorldPOI jarg2, long jarg3, VelroraWorldBehaviorVector jarg4) { fields(jarg1).put("behaviors", copy(obj(jarg3))); }
  public static int VelroraWorldPOI_channelID_get(long jarg1, VelroraWorldPOI jarg2) { return (int) num(jarg1, "channelID"); }
  public static void VelroraWorldPOI_channelID_set(long jarg1, VelroraWorldPOI jarg2, int jarg3) { fields(jarg1).put("channelID", String.valueOf(jarg3)); }
  public static int VelroraWorldPOI_cosID_get(long jarg1, VelroraWorldPOI jarg2) { return (int) num(jarg1, "cosID"); }
  public static void VelroraWorldPOI_cosID_set(long jarg1, VelroraWorldPOI jarg2, int jarg3) { fields(jarg1).put("cosID", String.valueOf(jarg3)); }
  public static long VelroraWorldPOI_customizations_get(long jarg1, VelroraWorldPOI jarg2) { return listField(jarg1, "customizations", false); }
  public static void VelroraWorldPOI_customizations_set(long jarg1, VelroraWorldPOI jarg2, long jarg3, VelroraWorldPOICustomizationVector jarg4) { fields(jarg1).put("customizations", copy(obj(jarg3))); }
  public static String VelroraWorldPOI_date_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "date"); }
  public static void VelroraWorldPOI_date_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("date", str(jarg3)); }
  public static String VelroraWorldPOI_description_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "description"); }
  public static void VelroraWorldPOI_description_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("description", str(jarg3)); }
  public static String VelroraWorldPOI_displayType_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "displayType"); }
  public static void VelroraWorldPOI_displayType_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("displayType", str(jarg3)); }
  public static String VelroraWorldPOI_email_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "email"); }
  public static void VelroraWorldPOI_email_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("email", str(jarg3)); }
  public static boolean VelroraWorldPOI_enableRouting_get(long jarg1, VelroraWorldPOI jarg2) { return bool(jarg1, "enableRouting"); }
  public static void VelroraWorldPOI_enableRouting_set(long jarg1, VelroraWorldPOI jarg2, boolean jarg3) { fields(jarg1).put("enableRouting", String.valueOf(jarg3)); }
  public static boolean VelroraWorldPOI_force3D_get(long jarg1, VelroraWorldPOI jarg2) { return bool(jarg1, "force3D"); }
  public static void VelroraWorldPOI_force3D_set(long jarg1, VelroraWorldPOI jarg2, boolean jarg3) { fields(jarg1).put("force3D", String.valueOf(jarg3)); }
  public static long VelroraWorldPOI_getAssetURLs(long jarg1, VelroraWorldPOI jarg2) { return handle(assetURLs(jarg1)); }
  public static float VelroraWorldPOI_getCurrentDistance(long jarg1, VelroraWorldPOI jarg2) { return fields(jarg1).containsKey("_distance") ? (Float) fields(jarg1).get("_distance") : 0f; }
  public static String VelroraWorldPOI_getThumbnailURL(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "thumbnailURL"); }
  public static boolean VelroraWorldPOI_hasEMailAddress(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "email").length() > 0; }
  public static boolean VelroraWorldPOI_hasLLA(long jarg1, VelroraWorldPOI jarg2) { return fields(jarg1).containsKey("latitude") && fields(jarg1).containsKey("longitude"); }
  public static boolean VelroraWorldPOI_hasMovieTexture(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "mimeType").startsWith("video") && bool(jarg1, "force3D"); }
  public static boolean VelroraWorldPOI_hasPhoneNumber(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "phoneNumber").length() > 0; }
  public static boolean VelroraWorldPOI_hasSameContentAs(long jarg1, VelroraWorldPOI jarg2, long jarg3, VelroraWorldPOI jarg4) { return sameContent(fields(jarg1), fields(jarg3)); }
  public static String VelroraWorldPOI_homepageURL_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "homepageURL"); }
  public static void VelroraWorldPOI_homepageURL_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("homepageURL", str(jarg3)); }
  public static String VelroraWorldPOI_iconURL_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "iconURL"); }
  public static void VelroraWorldPOI_iconURL_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("iconURL", str(jarg3)); }
  public static int VelroraWorldPOI_interactionFeedback_get(long jarg1, VelroraWorldPOI jarg2) { return named(VelroraWorldEvent.class, jarg1, "interactionFeedback").swigValue(); }
  public static void VelroraWorldPOI_interactionFeedback_set(long jarg1, VelroraWorldPOI jarg2, int jarg3) { fields(jarg1).put("interactionFeedback", VelroraWorldEvent.swigToEnum(jarg3).name()); }
  public static boolean VelroraWorldPOI_is3DModel(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "mimeType").startsWith("model"); }
  public static boolean VelroraWorldPOI_isAdPOI(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "displayType").equals("ad"); }
  public static boolean VelroraWorldPOI_isAudioType(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "mimeType").startsWith("audio"); }
  public static boolean VelroraWorldPOI_isDetectionPOI(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "displayType").equals("detection"); }
  public static boolean VelroraWorldPOI_isImageType(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "mimeType").startsWith("image"); }
  public static boolean VelroraWorldPOI_isOcclusion(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "displayType").equals("occlusion"); }
  public static boolean VelroraWorldPOI_isRelativeToScreen(long jarg1, VelroraWorldPOI jarg2) { return bool(jarg1, "relativeToScreenWasSet"); }
  public static boolean VelroraWorldPOI_isVideoType(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "mimeType").startsWith("video"); }
  public static boolean VelroraWorldPOI_isVisible(long jarg1, VelroraWorldPOI jarg2) { return isVisible(jarg1); }
  public static double VelroraWorldPOI_latitude_get(long jarg1, VelroraWorldPOI jarg2) { return num(jarg1, "latitude"); }
  public static void VelroraWorldPOI_latitude_set(long jarg1, VelroraWorldPOI jarg2, double jarg3) { fields(jarg1).put("latitude", String.valueOf(jarg3)); }
  public static double VelroraWorldPOI_longitude_get(long jarg1, VelroraWorldPOI jarg2) { return num(jarg1, "longitude"); }
  public static void VelroraWorldPOI_longitude_set(long jarg1, VelroraWorldPOI jarg2, double jarg3) { fields(jarg1).put("longitude", String.valueOf(jarg3)); }
  public static int VelroraWorldPOI_maxDistance_get(long jarg1, VelroraWorldPOI jarg2) { return (int) num(jarg1, "maxDistance"); }
  public static void VelroraWorldPOI_maxDistance_set(long jarg1, VelroraWorldPOI jarg2, int jarg3) { fields(jarg1).put("maxDistance", String.valueOf(jarg3)); }
  public static String VelroraWorldPOI_mimeType_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "mimeType"); }
  public static void VelroraWorldPOI_mimeType_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("mimeType", str(jarg3)); }
  public static int VelroraWorldPOI_minAccuracy_get(long jarg1, VelroraWorldPOI jarg2) { return (int) num(jarg1, "minAccuracy"); }
  public static void VelroraWorldPOI_minAccuracy_set(long jarg1, VelroraWorldPOI jarg2, int jarg3) { fields(jarg1).put("minAccuracy", String.valueOf(jarg3)); }
  public static int VelroraWorldPOI_modelID_get(long jarg1, VelroraWorldPOI jarg2) { return (int) num(jarg1, "modelID"); }
  public static void VelroraWorldPOI_modelID_set(long jarg1, VelroraWorldPOI jarg2, int jarg3) { fields(jarg1).put("modelID", String.valueOf(jarg3)); }
  public static String VelroraWorldPOI_modelURI_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "modelURI"); }
  public static void VelroraWorldPOI_modelURI_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("modelURI", str(jarg3)); }
  public static String VelroraWorldPOI_name_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "name"); }
  public static void VelroraWorldPOI_name_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("name", str(jarg3)); }
  public static double VelroraWorldPOI_orientationX_get(long jarg1, VelroraWorldPOI jarg2) { return num(jarg1, "orientationX"); }
  public static void VelroraWorldPOI_orientationX_set(long jarg1, VelroraWorldPOI jarg2, double jarg3) { fields(jarg1).put("orientationX", String.valueOf(jarg3)); }
  public static double VelroraWorldPOI_orientationY_get(long jarg1, VelroraWorldPOI jarg2) { return num(jarg1, "orientationY"); }
  public static void VelroraWorldPOI_orientationY_set(long jarg1, VelroraWorldPOI jarg2, double jarg3) { fields(jarg1).put("orientationY", String.valueOf(jarg3)); }
  public static double VelroraWorldPOI_orientationZ_get(long jarg1, VelroraWorldPOI jarg2) { return num(jarg1, "orientationZ"); }
  public static void VelroraWorldPOI_orientationZ_set(long jarg1, VelroraWorldPOI jarg2, double jarg3) { fields(jarg1).put("orientationZ", String.valueOf(jarg3)); }
  public static String VelroraWorldPOI_phoneNumber_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "phoneNumber"); }
  public static void VelroraWorldPOI_phoneNumber_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("phoneNumber", str(jarg3)); }
  public static String VelroraWorldPOI_pid_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "pid"); }
  public static void VelroraWorldPOI_pid_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("pid", str(jarg3)); }
  public static int VelroraWorldPOI_proximityEventDistance_get(long jarg1, VelroraWorldPOI jarg2) { return (int) num(jarg1, "proximityEventDistance"); }
  public static void VelroraWorldPOI_proximityEventDistance_set(long jarg1, VelroraWorldPOI jarg2, int jarg3) { fields(jarg1).put("proximityEventDistance", String.valueOf(jarg3)); }
  public static boolean VelroraWorldPOI_relativeToScreenWasSet_get(long jarg1, VelroraWorldPOI jarg2) { return bool(jarg1, "relativeToScreenWasSet"); }
  public static void VelroraWorldPOI_relativeToScreenWasSet_set(long jarg1, VelroraWorldPOI jarg2, boolean jarg3) { fields(jarg1).put("relativeToScreenWasSet", String.valueOf(jarg3)); }
  public static float VelroraWorldPOI_relativeToScreenX_get(long jarg1, VelroraWorldPOI jarg2) { return (float) num(jarg1, "relativeToScreenX"); }
  public static void VelroraWorldPOI_relativeToScreenX_set(long jarg1, VelroraWorldPOI jarg2, float jarg3) { fields(jarg1).put("relativeToScreenX", String.valueOf(jarg3)); }
  public static float VelroraWorldPOI_relativeToScreenY_get(long jarg1, VelroraWorldPOI jarg2) { return (float) num(jarg1, "relativeToScreenY"); }
  public static void VelroraWorldPOI_relativeToScreenY_set(long jarg1, VelroraWorldPOI jarg2, float jarg3) { fields(jarg1).put("relativeToScreenY", String.valueOf(jarg3)); }
  public static boolean VelroraWorldPOI_removed_get(long jarg1, VelroraWorldPOI jarg2) { return bool(jarg1, "removed"); }
  public static void VelroraWorldPOI_removed_set(long jarg1, VelroraWorldPOI jarg2, boolean jarg3) { fields(jarg1).put("removed", String.valueOf(jarg3)); }
  public static long VelroraWorldPOI_resources_get(long jarg1, VelroraWorldPOI jarg2) { return listField(jarg1, "resources", false); }
  public static void VelroraWorldPOI_resources_set(long jarg1, VelroraWorldPOI jarg2, long jarg3, StringVector jarg4) { fields(jarg1).put("resources", copy(obj(jarg3))); }
  public static double VelroraWorldPOI_scale_get(long jarg1, VelroraWorldPOI jarg2) { return num(jarg1, "scale"); }
  public static void VelroraWorldPOI_scale_set(long jarg1, VelroraWorldPOI jarg2, double jarg3) { fields(jarg1).put("scale", String.valueOf(jarg3)); }
  public static void VelroraWorldPOI_setCurrentDistanceLimit(long jarg1, VelroraWorldPOI jarg2, float jarg3) { fields(jarg1).put("_distanceLimit", jarg3); }
  public static void VelroraWorldPOI_setCurrentPosition(long jarg1, VelroraWorldPOI jarg2, long jarg3) { setCurrentPosition(jarg1, obj(jarg3)); }
  public static String VelroraWorldPOI_sharingMessage_get(long jarg1, VelroraWorldPOI jarg2) { return str(jarg1, "sharingMessage"); }
  public static void VelroraWorldPOI_sharingMessage_set(long jarg1, VelroraWorldPOI jarg2, String jarg3) { fields(jarg1).put("sharingMessage", str(jarg3)); }
  public static boolean VelroraWorldPOI_showCorrectPerspective_get(long jarg1, VelroraWorldPOI jarg2) { return bool(jarg1, "showCorrectPerspective"); }
  public static void VelroraWorldPOI_showCorrectPerspective_set(long jarg1, VelroraWorldPOI jarg2, boolean jarg3) { fields(jarg1).put("showCorrectPerspective", String.valueOf(jarg3)); }
  public static double VelroraWorldPOI_translationX_get(long jarg1, VelroraWorldPOI jarg2) { return num(jarg1, "translationX"); }
  public static void VelroraWorldPOI_translationX_set(long jarg1, VelroraWorldPOI jarg2, double jarg3) { fields(jarg1).put("translationX", String.valueOf(jarg3)); }
  public static double VelroraWorldPOI_translationY_get(long jarg1, VelroraWorldPOI jarg2) { return num(jarg1, "translationY"); }
  public static void VelroraWorldPOI_translationY_set(long jarg1, VelroraWorldPOI jarg2, double jarg3) { fields(jarg1).put("translationY", String.valueOf(jarg3)); }
  public static double VelroraWorldPOI_translationZ_get(long jarg1, VelroraWorldPOI jarg2) { return num(jarg1, "translationZ"); }
  public static void VelroraWorldPOI_translationZ_set(long jarg1, VelroraWorldPOI jarg2, double jarg3) { fields(jarg1).put("translationZ", String.valueOf(jarg3)); }
  public static void delete_VelroraWorldPOI(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldPOI__SWIG_0() { return handle(new HashMap<String, Object>()); }
  public static long new_VelroraWorldPOI__SWIG_1(long jarg1, VelroraWorldPOI jarg2) { return handle(copy(obj(jarg1))); }
  public static String VelroraWorldPOICustomization_name_get(long jarg1, VelroraWorldPOICustomization jarg2) { return str(jarg1, "name"); }
  public static String VelroraWorldPOICustomization_nodeID_get(long jarg1, VelroraWorldPOICustomization jarg2) { return str(jarg1, "nodeID"); }
  public static String VelroraWorldPOICustomization_type_get(long jarg1, VelroraWorldPOICustomization jarg2) { return str(jarg1, "type"); }
  public static String VelroraWorldPOICustomization_value_get(long jarg1, VelroraWorldPOICustomization jarg2) { return str(jarg1, "value"); }
  public static void delete_VelroraWorldPOICustomization(long jarg1) { free(jarg1); }
  public static long VelroraWorldPOICustomizationVector_get(long jarg1, VelroraWorldPOICustomizationVector jarg2, int jarg3) { return handle(list(jarg1).get(jarg3)); }
  public static long VelroraWorldPOICustomizationVector_size(long jarg1, VelroraWorldPOICustomizationVector jarg2) { return list(jarg1).size(); }
  public static void delete_VelroraWorldPOICustomizationVector(long jarg1) { free(jarg1); }
  public static void VelroraWorldPOIVector_add(long jarg1, VelroraWorldPOIVector jarg2, long jarg3, VelroraWorldPOI jarg4) { list(jarg1).add(copy(obj(jarg3))); }
  public static long VelroraWorldPOIVector_get(long jarg1, VelroraWorldPOIVector jarg2, int jarg3) { return handle(list(jarg1).get(jarg3)); }
  public static long VelroraWorldPOIVector_size(long jarg1, VelroraWorldPOIVector jarg2) { return list(jarg1).size(); }
  public static void delete_VelroraWorldPOIVector(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldPOIVector() { return handle(new ArrayList<Object>()); }
  public static void delete_VelroraWorldRatingVector(long jarg1) { free(jarg1); }
  public static String VelroraWorldRequest_getAPICall(long jarg1, VelroraWorldRequest jarg2) { return apiCall(command(jarg1)); }
  /** A request's tag names its API call. */
  public static String VelroraWorldRequest_getTag(long jarg1, VelroraWorldRequest jarg2) { return apiCall(command(jarg1)); }
  public static int VelroraWorldRequest_getCommand(long jarg1, VelroraWorldRequest jarg2) { return command(jarg1).swigValue(); }
  public static long VelroraWorldRequest_getParameters(long jarg1, VelroraWorldRequest jarg2) { return handle(new LinkedHashMap<String, String>(params(jarg1))); }
  public static String VelroraWorldRequest_getRequestURI(long jarg1, VelroraWorldRequest jarg2) { return requestURI(jarg1); }
  public static int VelroraWorldRequest_getTimeout(long jarg1, VelroraWorldRequest jarg2) { return (Integer) request(jarg1).get("_timeout"); }
  public static int VelroraWorldRequest_getType(long jarg1, VelroraWorldRequest jarg2) { return (request(jarg1).containsKey("_body") ? AS_VelroraWorldRequestType.AS_VelroraWorldRequest_POST : AS_VelroraWorldRequestType.AS_VelroraWorldRequest_GET).swigValue(); }
  public static int VelroraWorldRequest_handleResponse(long jarg1, VelroraWorldRequest jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequest_setParameter(long jarg1, VelroraWorldRequest jarg2, String jarg3, String jarg4) { params(jarg1).put(str(jarg3), str(jarg4)); }
  public static void VelroraWorldRequest_setTimeout(long jarg1, VelroraWorldRequest jarg2, int jarg3) { request(jarg1).put("_timeout", jarg3); }
  public static void delete_VelroraWorldRequest(long jarg1) { free(jarg1); }
  public static long VelroraWorldRequestAccountsCreate_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestAccountsCreate_getRequestURI(long jarg1, VelroraWorldRequestAccountsCreate jarg2) { return requestURI(jarg1); }
  public static int VelroraWorldRequestAccountsCreate_handleResponse(long jarg1, VelroraWorldRequestAccountsCreate jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestAccountsCreate_setMail(long jarg1, VelroraWorldRequestAccountsCreate jarg2, String jarg3) { params(jarg1).put("mail", str(jarg3)); }
  public static void VelroraWorldRequestAccountsCreate_setNewsletter(long jarg1, VelroraWorldRequestAccountsCreate jarg2, boolean jarg3) { params(jarg1).put("newsletter", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestAccountsCreate_setPassword(long jarg1, VelroraWorldRequestAccountsCreate jarg2, String jarg3) { params(jarg1).put("password", str(jarg3)); }
  public static void VelroraWorldRequestAccountsCreate_setUsername(long jarg1, VelroraWorldRequestAccountsCreate jarg2, String jarg3) { params(jarg1).put("username", str(jarg3)); }
  public static void delete_VelroraWorldRequestAccountsCreate(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestAccountsCreate() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_ACCOUNTS_CREATE); }
  public static long VelroraWorldRequestAccountsManageUserGet_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestAccountsManageUserGet_getRequestURI(long jarg1, VelroraWorldRequestAccountsManageUserGet jarg2) { return requestURI(jarg1); }
  public static long VelroraWorldRequestAccountsManageUserGet_getResult(long jarg1, VelroraWorldRequestAccountsManageUserGet jarg2) { return result(jarg1, "user"); }
  public static int VelroraWorldRequestAccountsManageUserGet_handleResponse(long jarg1, VelroraWorldRequestAccountsManageUserGet jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestAccountsManageUserGet_setUserName(long jarg1, VelroraWorldRequestAccountsManageUserGet jarg2, String jarg3) { params(jarg1).put("userName", str(jarg3)); }
  public static void delete_VelroraWorldRequestAccountsManageUserGet(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestAccountsManageUserGet() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_ACCOUNTS_MANAGE_USER_GET); }
  public static long VelroraWorldRequestChannelsCategories_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestChannelsCategories_getRequestURI(long jarg1, VelroraWorldRequestChannelsCategories jarg2) { return requestURI(jarg1); }
  public static long VelroraWorldRequestChannelsCategories_getResult(long jarg1, VelroraWorldRequestChannelsCategories jarg2) { return result(jarg1, "categories"); }
  public static int VelroraWorldRequestChannelsCategories_handleResponse(long jarg1, VelroraWorldRequestChannelsCategories jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestChannelsCategories_setGroup(long jarg1, VelroraWorldRequestChannelsCategories jarg2, long jarg3, IntVector jarg4) { params(jarg1).put("group", join(list(jarg3))); }
  public static void VelroraWorldRequestChannelsCategories_setLocation(long jarg1, VelroraWorldRequestChannelsCategories jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("location", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void VelroraWorldRequestChannelsCategories_setManaged(long jarg1, VelroraWorldRequestChannelsCategories jarg2, boolean jarg3) { params(jarg1).put("managed", String.valueOf(jarg3)); }
  public static void delete_VelroraWorldRequestChannelsCategories(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestChannelsCategories() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_CHANNELS_CATEGORIES); }
  public static long VelroraWorldRequestChannelsEditorsPick_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestChannelsEditorsPick_getRequestURI(long jarg1, VelroraWorldRequestChannelsEditorsPick jarg2) { return requestURI(jarg1); }
  public static long VelroraWorldRequestChannelsEditorsPick_getResult(long jarg1, VelroraWorldRequestChannelsEditorsPick jarg2) { return result(jarg1, "channels"); }
  public static long VelroraWorldRequestChannelsEditorsPick_getTotalResults(long jarg1, VelroraWorldRequestChannelsEditorsPick jarg2) { return Long.parseLong(answer(jarg1, "totalResults")); }
  public static int VelroraWorldRequestChannelsEditorsPick_handleResponse(long jarg1, VelroraWorldRequestChannelsEditorsPick jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestChannelsEditorsPick_setGroup(long jarg1, VelroraWorldRequestChannelsEditorsPick jarg2, long jarg3, IntVector jarg4) { params(jarg1).put("group", join(list(jarg3))); }
  public static void VelroraWorldRequestChannelsEditorsPick_setLocation(long jarg1, VelroraWorldRequestChannelsEditorsPick jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("location", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void delete_VelroraWorldRequestChannelsEditorsPick(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestChannelsEditorsPick() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_CHANNELS_EDITORSPICK); }
  public static long VelroraWorldRequestChannelsManageGet_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestChannelsManageGet_getRequestURI(long jarg1, VelroraWorldRequestChannelsManageGet jarg2) { return requestURI(jarg1); }
  public static long VelroraWorldRequestChannelsManageGet_getResult(long jarg1, VelroraWorldRequestChannelsManageGet jarg2) { return result(jarg1, "channel"); }
  public static int VelroraWorldRequestChannelsManageGet_handleResponse(long jarg1, VelroraWorldRequestChannelsManageGet jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestChannelsManageGet_setChannelID(long jarg1, VelroraWorldRequestChannelsManageGet jarg2, int jarg3) { params(jarg1).put("channelID", String.valueOf(jarg3)); }
  public static void delete_VelroraWorldRequestChannelsManageGet(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestChannelsManageGet() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_CHANNELS_MANAGE_GET); }
  public static long VelroraWorldRequestChannelsRatingsCreate_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestChannelsRatingsCreate_getRequestURI(long jarg1, VelroraWorldRequestChannelsRatingsCreate jarg2) { return requestURI(jarg1); }
  public static int VelroraWorldRequestChannelsRatingsCreate_handleResponse(long jarg1, VelroraWorldRequestChannelsRatingsCreate jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestChannelsRatingsCreate_setChannelID(long jarg1, VelroraWorldRequestChannelsRatingsCreate jarg2, int jarg3) { params(jarg1).put("channelID", String.valueOf(jarg3)); }
  public static int VelroraWorldRequestChannelsRatingsCreate_getRating(long jarg1, VelroraWorldRequestChannelsRatingsCreate jarg2) { return Integer.parseInt(params(jarg1).get("rating")); }
  public static void VelroraWorldRequestChannelsRatingsCreate_setRating(long jarg1, VelroraWorldRequestChannelsRatingsCreate jarg2, int jarg3) { params(jarg1).put("rating", String.valueOf(jarg3)); }
  public static void delete_VelroraWorldRequestChannelsRatingsCreate(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestChannelsRatingsCreate() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_CHANNELS_RATINGS_CREATE); }
  public static long VelroraWorldRequestChannelsRatingsGet_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestChannelsRatingsGet_getRequestURI(long jarg1, VelroraWorldRequestChannelsRatingsGet jarg2) { return requestURI(jarg1); }
  public static long VelroraWorldRequestChannelsRatingsGet_getResult(long jarg1, VelroraWorldRequestChannelsRatingsGet jarg2) { return result(jarg1, "ratings"); }
  public static int VelroraWorldRequestChannelsRatingsGet_handleResponse(long jarg1, VelroraWorldRequestChannelsRatingsGet jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestChannelsRatingsGet_setChannelID(long jarg1, VelroraWorldRequestChannelsRatingsGet jarg2, int jarg3) { params(jarg1).put("channelID", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestChannelsRatingsGet_setLimit(long jarg1, VelroraWorldRequestChannelsRatingsGet jarg2, int jarg3) { params(jarg1).put("limit", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestChannelsRatingsGet_setPage(long jarg1, VelroraWorldRequestChannelsRatingsGet jarg2, int jarg3) { params(jarg1).put("page", String.valueOf(jarg3)); }
  public static void delete_VelroraWorldRequestChannelsRatingsGet(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestChannelsRatingsGet() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_CHANNELS_RATINGS_GET); }
  public static long VelroraWorldRequestChannelsSearch_SWIGUpcast(long jarg1) { return jarg1; }
  public static void VelroraWorldRequestChannelsSearch_addChannel(long jarg1, VelroraWorldRequestChannelsSearch jarg2, int jarg3) { addToList(jarg1, "channels", jarg3); }
  public static int VelroraWorldRequestChannelsSearch_getPage(long jarg1, VelroraWorldRequestChannelsSearch jarg2) { return intParam(jarg1, "page"); }
  public static String VelroraWorldRequestChannelsSearch_getRequestURI(long jarg1, VelroraWorldRequestChannelsSearch jarg2) { return requestURI(jarg1); }
  public static long VelroraWorldRequestChannelsSearch_getResult(long jarg1, VelroraWorldRequestChannelsSearch jarg2) { return result(jarg1, "channels"); }
  public static String VelroraWorldRequestChannelsSearch_getSearchTerm(long jarg1, VelroraWorldRequestChannelsSearch jarg2) { return params(jarg1).get("searchTerm"); }
  public static long VelroraWorldRequestChannelsSearch_getTotalResults(long jarg1, VelroraWorldRequestChannelsSearch jarg2) { return Long.parseLong(answer(jarg1, "totalResults")); }
  public static int VelroraWorldRequestChannelsSearch_handleResponse(long jarg1, VelroraWorldRequestChannelsSearch jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestChannelsSearch_removeAllChannels(long jarg1, VelroraWorldRequestChannelsSearch jarg2) { params(jarg1).remove("channels"); }
  public static void VelroraWorldRequestChannelsSearch_removeChannel(long jarg1, VelroraWorldRequestChannelsSearch jarg2, int jarg3) { removeFromList(jarg1, "channels", jarg3); }
  public static void VelroraWorldRequestChannelsSearch_setCategory(long jarg1, VelroraWorldRequestChannelsSearch jarg2, long jarg3, IntVector jarg4) { params(jarg1).put("category", join(list(jarg3))); }
  public static void VelroraWorldRequestChannelsSearch_setFriends(long jarg1, VelroraWorldRequestChannelsSearch jarg2, boolean jarg3) { params(jarg1).put("friends", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestChannelsSearch_setGroup(long jarg1, VelroraWorldRequestChannelsSearch jarg2, long jarg3, IntVector jarg4) { params(jarg1).put("group", join(list(jarg3))); }
  public static void VelroraWorldRequestChannelsSearch_setLimit(long jarg1, VelroraWorldRequestChannelsSearch jarg2, int jarg3) { params(jarg1).put("limit", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestChannelsSearch_setLocation(long jarg1, VelroraWorldRequestChannelsSearch jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("location", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void VelroraWorldRequestChannelsSearch_setPage(long jarg1, VelroraWorldRequestChannelsSearch jarg2, int jarg3) { params(jarg1).put("page", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestChannelsSearch_setPerimeter(long jarg1, VelroraWorldRequestChannelsSearch jarg2, int jarg3) { params(jarg1).put("perimeter", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestChannelsSearch_setRating(long jarg1, VelroraWorldRequestChannelsSearch jarg2, int jarg3) { params(jarg1).put("rating", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestChannelsSearch_setSearchTerm(long jarg1, VelroraWorldRequestChannelsSearch jarg2, String jarg3) { params(jarg1).put("searchTerm", str(jarg3)); }
  public static void VelroraWorldRequestChannelsSearch_setSorting(long jarg1, VelroraWorldRequestChannelsSearch jarg2, int jarg3) { params(jarg1).put("sorting", VelroraWorldChannelSorting.swigToEnum(jarg3).name()); }
  public static void VelroraWorldRequestChannelsSearch_setState(long jarg1, VelroraWorldRequestChannelsSearch jarg2, int jarg3) { params(jarg1).put("state", VelroraWorldChannelState.swigToEnum(jarg3).name()); }
  public static void VelroraWorldRequestChannelsSearch_setUser(long jarg1, VelroraWorldRequestChannelsSearch jarg2, String jarg3) { params(jarg1).put("user", str(jarg3)); }
  public static void VelroraWorldRequestChannelsSearch_setViewID(long jarg1, VelroraWorldRequestChannelsSearch jarg2, int jarg3) { params(jarg1).put("viewID", String.valueOf(jarg3)); }
  public static void delete_VelroraWorldRequestChannelsSearch(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestChannelsSearch() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_CHANNELS_SEARCH); }
  public static long VelroraWorldRequestChannelsSubscribe_SWIGUpcast(long jarg1) { return jarg1; }
  public static int VelroraWorldRequestChannelsSubscribe_getAction(long jarg1, VelroraWorldRequestChannelsSubscribe jarg2) { return VelroraWorldChannelActions.valueOf(params(jarg1).get("action")).swigValue(); }
  public static String VelroraWorldRequestChannelsSubscribe_getRequestURI(long jarg1, VelroraWorldRequestChannelsSubscribe jarg2) { return requestURI(jarg1); }
  public static int VelroraWorldRequestChannelsSubscribe_handleResponse(long jarg1, VelroraWorldRequestChannelsSubscribe jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestChannelsSubscribe_setAction(long jarg1, VelroraWorldRequestChannelsSubscribe jarg2, int jarg3) { params(jarg1).put("action", VelroraWorldChannelActions.swigToEnum(jarg3).name()); }
  public static void VelroraWorldRequestChannelsSubscribe_setChannelID(long jarg1, VelroraWorldRequestChannelsSubscribe jarg2, int jarg3) { params(jarg1).put("channelID", String.valueOf(jarg3)); }
  public static void delete_VelroraWorldRequestChannelsSubscribe(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestChannelsSubscribe() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_CHANNELS_SUBSCRIBE); }
  public static long VelroraWorldRequestPOIsCreate_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestPOIsCreate_getRequestURI(long jarg1, VelroraWorldRequestPOIsCreate jarg2) { return requestURI(jarg1); }
  public static String VelroraWorldRequestPOIsCreate_getResourceFile(long jarg1, VelroraWorldRequestPOIsCreate jarg2) { return (String) request(jarg1).get("_file"); }
  public static int VelroraWorldRequestPOIsCreate_getResourceLength(long jarg1, VelroraWorldRequestPOIsCreate jarg2) { return request(jarg1).containsKey("_body") ? ((byte[]) request(jarg1).get("_body")).length : 0; }
  public static String VelroraWorldRequestPOIsCreate_getResult(long jarg1, VelroraWorldRequestPOIsCreate jarg2) { return answer(jarg1, "pid"); }
  public static int VelroraWorldRequestPOIsCreate_handleResponse(long jarg1, VelroraWorldRequestPOIsCreate jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestPOIsCreate_setChannel(long jarg1, VelroraWorldRequestPOIsCreate jarg2, int jarg3) { params(jarg1).put("channel", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setDescription(long jarg1, VelroraWorldRequestPOIsCreate jarg2, String jarg3) { params(jarg1).put("description", str(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setGroupID(long jarg1, VelroraWorldRequestPOIsCreate jarg2, int jarg3) { params(jarg1).put("groupID", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setHomepage(long jarg1, VelroraWorldRequestPOIsCreate jarg2, String jarg3) { params(jarg1).put("homepage", str(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setIcon__SWIG_0(long jarg1, VelroraWorldRequestPOIsCreate jarg2, String jarg3) { params(jarg1).put("icon", str(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setIcon__SWIG_1(long jarg1, VelroraWorldRequestPOIsCreate jarg2) { params(jarg1).put("icon", "resource"); }
  public static void VelroraWorldRequestPOIsCreate_setLocation(long jarg1, VelroraWorldRequestPOIsCreate jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("location", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void VelroraWorldRequestPOIsCreate_setMail(long jarg1, VelroraWorldRequestPOIsCreate jarg2, String jarg3) { params(jarg1).put("mail", str(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setMaxDistance(long jarg1, VelroraWorldRequestPOIsCreate jarg2, int jarg3) { params(jarg1).put("maxDistance", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setMinAccuracy(long jarg1, VelroraWorldRequestPOIsCreate jarg2, int jarg3) { params(jarg1).put("minAccuracy", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setName(long jarg1, VelroraWorldRequestPOIsCreate jarg2, String jarg3) { params(jarg1).put("name", str(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setOrientation(long jarg1, VelroraWorldRequestPOIsCreate jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("orientation", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void VelroraWorldRequestPOIsCreate_setPhone(long jarg1, VelroraWorldRequestPOIsCreate jarg2, String jarg3) { params(jarg1).put("phone", str(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setResourceFile(long jarg1, VelroraWorldRequestPOIsCreate jarg2, String jarg3) { upload(jarg1, jarg3); }
  public static void VelroraWorldRequestPOIsCreate_setResource__SWIG_0(long jarg1, VelroraWorldRequestPOIsCreate jarg2, String jarg3) { params(jarg1).put("resource", str(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setResource__SWIG_1(long jarg1, VelroraWorldRequestPOIsCreate jarg2, byte[] jarg3, int jarg4) { upload(jarg1, jarg3, jarg4); }
  public static void VelroraWorldRequestPOIsCreate_setThumbnail__SWIG_0(long jarg1, VelroraWorldRequestPOIsCreate jarg2, String jarg3) { params(jarg1).put("thumbnail", str(jarg3)); }
  public static void VelroraWorldRequestPOIsCreate_setThumbnail__SWIG_1(long jarg1, VelroraWorldRequestPOIsCreate jarg2) { params(jarg1).put("thumbnail", "resource"); }
  public static void delete_VelroraWorldRequestPOIsCreate(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestPOIsCreate() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_CREATE); }
  public static long VelroraWorldRequestPOIsEvent_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestPOIsEvent_getRequestURI(long jarg1, VelroraWorldRequestPOIsEvent jarg2) { return requestURI(jarg1); }
  public static long VelroraWorldRequestPOIsEvent_getResult(long jarg1, VelroraWorldRequestPOIsEvent jarg2) { return result(jarg1, "pois"); }
  public static String VelroraWorldRequestPOIsEvent_getTrackingDataURL(long jarg1, VelroraWorldRequestPOIsEvent jarg2) { return answer(jarg1, "trackingDataURL"); }
  public static int VelroraWorldRequestPOIsEvent_handleResponse(long jarg1, VelroraWorldRequestPOIsEvent jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestPOIsEvent_setData(long jarg1, VelroraWorldRequestPOIsEvent jarg2, String jarg3) { params(jarg1).put("data", str(jarg3)); }
  public static void VelroraWorldRequestPOIsEvent_setEventType(long jarg1, VelroraWorldRequestPOIsEvent jarg2, int jarg3) { params(jarg1).put("eventType", VelroraWorldEvent.swigToEnum(jarg3).name()); }
  public static void VelroraWorldRequestPOIsEvent_setLocation(long jarg1, VelroraWorldRequestPOIsEvent jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("location", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void VelroraWorldRequestPOIsEvent_setOrientation(long jarg1, VelroraWorldRequestPOIsEvent jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("orientation", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void VelroraWorldRequestPOIsEvent_setPOIID(long jarg1, VelroraWorldRequestPOIsEvent jarg2, String jarg3) { params(jarg1).put("POIID", str(jarg3)); }
  public static void delete_VelroraWorldRequestPOIsEvent(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestPOIsEvent() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_EVENT); }
  public static long VelroraWorldRequestPOIsManageGet_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestPOIsManageGet_getRequestURI(long jarg1, VelroraWorldRequestPOIsManageGet jarg2) { return requestURI(jarg1); }
  public static long VelroraWorldRequestPOIsManageGet_getResult(long jarg1, VelroraWorldRequestPOIsManageGet jarg2) { return result(jarg1, "poi"); }
  public static int VelroraWorldRequestPOIsManageGet_handleResponse(long jarg1, VelroraWorldRequestPOIsManageGet jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestPOIsManageGet_setPoiID(long jarg1, VelroraWorldRequestPOIsManageGet jarg2, String jarg3) { params(jarg1).put("poiID", str(jarg3)); }
  public static void delete_VelroraWorldRequestPOIsManageGet(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestPOIsManageGet() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_MANAGE_GET); }
  public static long VelroraWorldRequestPOIsManagePost_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestPOIsManagePost_getRequestURI(long jarg1, VelroraWorldRequestPOIsManagePost jarg2) { return requestURI(jarg1); }
  public static int VelroraWorldRequestPOIsManagePost_getResult(long jarg1, VelroraWorldRequestPOIsManagePost jarg2) { return Integer.parseInt(answer(jarg1, "result")); }
  public static int VelroraWorldRequestPOIsManagePost_handleResponse(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestPOIsManagePost_setDescription(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, String jarg3) { params(jarg1).put("description", str(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setGroupID(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, int jarg3) { params(jarg1).put("groupID", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setHomepage(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, String jarg3) { params(jarg1).put("homepage", str(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setIcon__SWIG_0(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, String jarg3) { params(jarg1).put("icon", str(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setIcon__SWIG_1(long jarg1, VelroraWorldRequestPOIsManagePost jarg2) { params(jarg1).put("icon", "resource"); }
  public static void VelroraWorldRequestPOIsManagePost_setLocation(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("location", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void VelroraWorldRequestPOIsManagePost_setMail(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, String jarg3) { params(jarg1).put("mail", str(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setMaxDistance(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, int jarg3) { params(jarg1).put("maxDistance", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setMinAccuracy(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, int jarg3) { params(jarg1).put("minAccuracy", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setName(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, String jarg3) { params(jarg1).put("name", str(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setOrientation(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("orientation", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void VelroraWorldRequestPOIsManagePost_setPhone(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, String jarg3) { params(jarg1).put("phone", str(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setPoiID(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, String jarg3) { params(jarg1).put("poiID", str(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setResource__SWIG_0(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, String jarg3) { params(jarg1).put("resource", str(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setResource__SWIG_1(long jarg1, VelroraWorldRequestPOIsManagePost jarg2) { params(jarg1).put("resource", "resource"); }
  public static void VelroraWorldRequestPOIsManagePost_setThumbnail__SWIG_0(long jarg1, VelroraWorldRequestPOIsManagePost jarg2, String jarg3) { params(jarg1).put("thumbnail", str(jarg3)); }
  public static void VelroraWorldRequestPOIsManagePost_setThumbnail__SWIG_1(long jarg1, VelroraWorldRequestPOIsManagePost jarg2) { params(jarg1).put("thumbnail", "resource"); }
  public static void delete_VelroraWorldRequestPOIsManagePost(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestPOIsManagePost() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_MANAGE_POST); }
  public static long VelroraWorldRequestPOIsSearch_SWIGUpcast(long jarg1) { return jarg1; }
  public static void VelroraWorldRequestPOIsSearch_addChannel(long jarg1, VelroraWorldRequestPOIsSearch jarg2, int jarg3) { addToList(jarg1, "channels", jarg3); }
  public static void VelroraWorldRequestPOIsSearch_addGroup(long jarg1, VelroraWorldRequestPOIsSearch jarg2, int jarg3) { addToList(jarg1, "groups", jarg3); }
  public static String VelroraWorldRequestPOIsSearch_getRequestURI(long jarg1, VelroraWorldRequestPOIsSearch jarg2) { return requestURI(jarg1); }
  public static long VelroraWorldRequestPOIsSearch_getResult(long jarg1, VelroraWorldRequestPOIsSearch jarg2) { return result(jarg1, "pois"); }
  public static String VelroraWorldRequestPOIsSearch_getTrackingDataURL(long jarg1, VelroraWorldRequestPOIsSearch jarg2) { return answer(jarg1, "trackingDataURL"); }
  public static int VelroraWorldRequestPOIsSearch_handleResponse(long jarg1, VelroraWorldRequestPOIsSearch jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestPOIsSearch_removeAllChannels(long jarg1, VelroraWorldRequestPOIsSearch jarg2) { params(jarg1).remove("channels"); }
  public static void VelroraWorldRequestPOIsSearch_removeAllGroups(long jarg1, VelroraWorldRequestPOIsSearch jarg2) { params(jarg1).remove("groups"); }
  public static void VelroraWorldRequestPOIsSearch_removeChannel(long jarg1, VelroraWorldRequestPOIsSearch jarg2, int jarg3) { removeFromList(jarg1, "channels", jarg3); }
  public static void VelroraWorldRequestPOIsSearch_removeGroup(long jarg1, VelroraWorldRequestPOIsSearch jarg2, int jarg3) { removeFromList(jarg1, "groups", jarg3); }
  public static void VelroraWorldRequestPOIsSearch_setLimit(long jarg1, VelroraWorldRequestPOIsSearch jarg2, int jarg3) { params(jarg1).put("limit", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsSearch_setLocation(long jarg1, VelroraWorldRequestPOIsSearch jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("location", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void VelroraWorldRequestPOIsSearch_setOrientation(long jarg1, VelroraWorldRequestPOIsSearch jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("orientation", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void VelroraWorldRequestPOIsSearch_setPage(long jarg1, VelroraWorldRequestPOIsSearch jarg2, int jarg3) { params(jarg1).put("page", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsSearch_setPerimeter(long jarg1, VelroraWorldRequestPOIsSearch jarg2, int jarg3) { params(jarg1).put("perimeter", String.valueOf(jarg3)); }
  public static void delete_VelroraWorldRequestPOIsSearch(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestPOIsSearch() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_SEARCH); }
  public static long VelroraWorldRequestPOIsVisualSearch_SWIGUpcast(long jarg1) { return jarg1; }
  public static void VelroraWorldRequestPOIsVisualSearch_addGroup(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2, int jarg3) { addToList(jarg1, "groups", jarg3); }
  public static int VelroraWorldRequestPOIsVisualSearch_getImageDataLength(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2) { return request(jarg1).containsKey("_body") ? ((byte[]) request(jarg1).get("_body")).length : 0; }
  public static String VelroraWorldRequestPOIsVisualSearch_getImageFile(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2) { return (String) request(jarg1).get("_file"); }
  public static String VelroraWorldRequestPOIsVisualSearch_getRequestURI(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2) { return requestURI(jarg1); }
  public static long VelroraWorldRequestPOIsVisualSearch_getResult(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2) { return result(jarg1, "pois"); }
  public static String VelroraWorldRequestPOIsVisualSearch_getTrackingDataURL(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2) { return answer(jarg1, "trackingDataURL"); }
  public static int VelroraWorldRequestPOIsVisualSearch_handleResponse(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestPOIsVisualSearch_removeAllGroups(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2) { params(jarg1).remove("groups"); }
  public static void VelroraWorldRequestPOIsVisualSearch_removeGroup(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2, int jarg3) { removeFromList(jarg1, "groups", jarg3); }
  public static void VelroraWorldRequestPOIsVisualSearch_setChannel(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2, int jarg3) { params(jarg1).put("channel", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsVisualSearch_setImage(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2, byte[] jarg3, int jarg4) { upload(jarg1, jarg3, jarg4); }
  public static void VelroraWorldRequestPOIsVisualSearch_setImageFile(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2, String jarg3) { upload(jarg1, jarg3); }
  public static void VelroraWorldRequestPOIsVisualSearch_setLimit(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2, int jarg3) { params(jarg1).put("limit", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsVisualSearch_setLocation(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2, double jarg3, double jarg4, double jarg5) { params(jarg1).put("location", jarg3 + "," + jarg4 + "," + jarg5); }
  public static void VelroraWorldRequestPOIsVisualSearch_setPage(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2, int jarg3) { params(jarg1).put("page", String.valueOf(jarg3)); }
  public static void VelroraWorldRequestPOIsVisualSearch_setPerimeter(long jarg1, VelroraWorldRequestPOIsVisualSearch jarg2, int jarg3) { params(jarg1).put("perimeter", String.valueOf(jarg3)); }
  public static void delete_VelroraWorldRequestPOIsVisualSearch(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestPOIsVisualSearch() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_POI_VISUAL_SEARCH); }
  public static long VelroraWorldRequestStatsStartup_SWIGUpcast(long jarg1) { return jarg1; }
  public static String VelroraWorldRequestStatsStartup_getRequestURI(long jarg1, VelroraWorldRequestStatsStartup jarg2) { return requestURI(jarg1); }
  public static int VelroraWorldRequestStatsStartup_handleResponse(long jarg1, VelroraWorldRequestStatsStartup jarg2, String jarg3, int jarg4) { return handleResponse(jarg1, jarg3); }
  public static void VelroraWorldRequestStatsStartup_setDevice(long jarg1, VelroraWorldRequestStatsStartup jarg2, String jarg3) { params(jarg1).put("device", str(jarg3)); }
  public static void VelroraWorldRequestStatsStartup_setUDID(long jarg1, VelroraWorldRequestStatsStartup jarg2, String jarg3) { params(jarg1).put("UDID", str(jarg3)); }
  public static void VelroraWorldRequestStatsStartup_setVersion(long jarg1, VelroraWorldRequestStatsStartup jarg2, String jarg3) { params(jarg1).put("version", str(jarg3)); }
  public static void delete_VelroraWorldRequestStatsStartup(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldRequestStatsStartup() { return request(AS_VelroraWorldRequestCommand.AS_VelroraWorldRequestType_STATS_STARTUP); }
  public static String VelroraWorldUser_address_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "address"); }
  public static void VelroraWorldUser_address_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("address", str(jarg3)); }
  public static String VelroraWorldUser_authorImageURL_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "authorImageURL"); }
  public static void VelroraWorldUser_authorImageURL_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("authorImageURL", str(jarg3)); }
  public static long VelroraWorldUser_badges_get(long jarg1, VelroraWorldUser jarg2) { return listField(jarg1, "badges", false); }
  public static void VelroraWorldUser_badges_set(long jarg1, VelroraWorldUser jarg2, long jarg3, VelroraWorldBadgeVector jarg4) { fields(jarg1).put("badges", copy(obj(jarg3))); }
  public static String VelroraWorldUser_birthday_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "birthday"); }
  public static void VelroraWorldUser_birthday_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("birthday", str(jarg3)); }
  public static long VelroraWorldUser_channels_get(long jarg1, VelroraWorldUser jarg2) { return listField(jarg1, "channels", false); }
  public static void VelroraWorldUser_channels_set(long jarg1, VelroraWorldUser jarg2, long jarg3, VelroraWorldChannelVector jarg4) { fields(jarg1).put("channels", copy(obj(jarg3))); }
  public static String VelroraWorldUser_city_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "city"); }
  public static void VelroraWorldUser_city_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("city", str(jarg3)); }
  public static int VelroraWorldUser_comments_get(long jarg1, VelroraWorldUser jarg2) { return (int) num(jarg1, "comments"); }
  public static void VelroraWorldUser_comments_set(long jarg1, VelroraWorldUser jarg2, int jarg3) { fields(jarg1).put("comments", String.valueOf(jarg3)); }
  public static String VelroraWorldUser_country_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "country"); }
  public static void VelroraWorldUser_country_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("country", str(jarg3)); }
  public static String VelroraWorldUser_creationTime_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "creationTime"); }
  public static void VelroraWorldUser_creationTime_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("creationTime", str(jarg3)); }
  public static String VelroraWorldUser_federalState_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "federalState"); }
  public static void VelroraWorldUser_federalState_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("federalState", str(jarg3)); }
  public static String VelroraWorldUser_gender_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "gender"); }
  public static void VelroraWorldUser_gender_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("gender", str(jarg3)); }
  public static long VelroraWorldUser_groups_get(long jarg1, VelroraWorldUser jarg2) { return listField(jarg1, "groups", false); }
  public static void VelroraWorldUser_groups_set(long jarg1, VelroraWorldUser jarg2, long jarg3, VelroraWorldGroupVector jarg4) { fields(jarg1).put("groups", copy(obj(jarg3))); }
  public static String VelroraWorldUser_mail_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "mail"); }
  public static void VelroraWorldUser_mail_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("mail", str(jarg3)); }
  public static String VelroraWorldUser_name_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "name"); }
  public static void VelroraWorldUser_name_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("name", str(jarg3)); }
  public static String VelroraWorldUser_phone_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "phone"); }
  public static void VelroraWorldUser_phone_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("phone", str(jarg3)); }
  public static int VelroraWorldUser_rank_get(long jarg1, VelroraWorldUser jarg2) { return (int) num(jarg1, "rank"); }
  public static void VelroraWorldUser_rank_set(long jarg1, VelroraWorldUser jarg2, int jarg3) { fields(jarg1).put("rank", String.valueOf(jarg3)); }
  public static int VelroraWorldUser_ratings_get(long jarg1, VelroraWorldUser jarg2) { return (int) num(jarg1, "ratings"); }
  public static void VelroraWorldUser_ratings_set(long jarg1, VelroraWorldUser jarg2, int jarg3) { fields(jarg1).put("ratings", String.valueOf(jarg3)); }
  public static int VelroraWorldUser_score_get(long jarg1, VelroraWorldUser jarg2) { return (int) num(jarg1, "score"); }
  public static void VelroraWorldUser_score_set(long jarg1, VelroraWorldUser jarg2, int jarg3) { fields(jarg1).put("score", String.valueOf(jarg3)); }
  public static String VelroraWorldUser_state_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "state"); }
  public static void VelroraWorldUser_state_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("state", str(jarg3)); }
  public static String VelroraWorldUser_uid_get(long jarg1, VelroraWorldUser jarg2) { return str(jarg1, "uid"); }
  public static void VelroraWorldUser_uid_set(long jarg1, VelroraWorldUser jarg2, String jarg3) { fields(jarg1).put("uid", str(jarg3)); }
  public static void delete_VelroraWorldUser(long jarg1) { free(jarg1); }
  public static long new_VelroraWorldUser__SWIG_0() { return handle(new HashMap<String, Object>()); }
  public static long new_VelroraWorldUser__SWIG_1(long jarg1, VelroraWorldUser jarg2) { return handle(copy(obj(jarg1))); }
}
