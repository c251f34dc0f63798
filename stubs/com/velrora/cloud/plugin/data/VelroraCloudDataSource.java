package com.velrora.cloud.plugin.data;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.junaio.JunaioDataManager;
import com.velrora.junaio.JunaioManager;
import com.velrora.sdk.jni.DatasourceChannelSearchResult;
import com.velrora.sdk.jni.E_DatasourceChannelSearchType;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.sdk.jni.IARELObjectVector;
import com.velrora.sdk.jni.ObjectButton;
import com.velrora.sdk.jni.ObjectParameter;
import com.velrora.sdk.jni.ObjectPopup;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldChannelSorting;
import com.velrora.world.VelroraWorldChannelVector;
import com.velrora.world.VelroraWorldClientWin32;
import com.velrora.world.VelroraWorldPOI;
import com.velrora.world.VelroraWorldPOICustomization;
import com.velrora.world.VelroraWorldPOIVector;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestChannelsSearch;
import com.velrora.world.VelroraWorldRequestPOIsSearch;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the cloud plug-in replacement: the data source. Its requests go to the content server through
 * the world client, blocking the calling thread, with the program's user and cookies; it keeps the
 * current channel and the POIs of the AR view as AREL objects made from the world's POIs.
 */
public class VelroraCloudDataSource {
  private final List<VelroraWorldClientWin32> mRunning = new ArrayList<VelroraWorldClientWin32>();
  private VelroraWorldChannel mChannel;
  private IARELObjectVector mPOIs = new IARELObjectVector();

  /** Performs a request and returns its code, with a client that signs in as the program's user. */
  public int perform(VelroraWorldRequest request) {
    VelroraWorldClientWin32 client = new VelroraWorldClientWin32();
    JunaioDataManager data = JunaioManager.dataManager;
    if (data != null && data.getUsername().length() > 0)
      client.setAuthentication(client.md5HexDigest(data.getUsername()), data.getPassword());
    if (JunaioManager.mCookiesFile != null)
      client.setCookiesFile(JunaioManager.mCookiesFile);
    synchronized (mRunning) {
      mRunning.add(client);
    }
    try {
      return client.performRequest(request);
    } finally {
      synchronized (mRunning) {
        mRunning.remove(client);
      }
    }
  }

  /**
   * One page (from 1) of channels: favourites and history in the order of the ids that extra lists
   * (favourites of a signed-in user, when it lists none, from the server), the newest, the most
   * popular, or those that match the text in extra. An empty list or text finds none.
   */
  public DatasourceChannelSearchResult performChannelSearchSync(E_DatasourceChannelSearchType type, int page, int limit, String extra) {
    VelroraWorldChannelVector result = new VelroraWorldChannelVector();
    boolean byIds = type == E_DatasourceChannelSearchType.EDST_History
        || (type == E_DatasourceChannelSearchType.EDST_Favorites && extra.length() > 0);
    boolean subscribed = type == E_DatasourceChannelSearchType.EDST_Favorites && !byIds && !getDataManager().isGuestUser();
    if ((byIds || type == E_DatasourceChannelSearchType.EDST_TextSearch) && extra.trim().length() == 0
        || type == E_DatasourceChannelSearchType.EDST_Favorites && !byIds && !subscribed)
      return new DatasourceChannelSearchResult(result);

    VelroraWorldRequestChannelsSearch search = new VelroraWorldRequestChannelsSearch();
    List<String> ids = byIds ? Arrays.asList(extra.split(",")) : null;
    if (byIds)
      for (String id : ids)
        search.addChannel(Integer.parseInt(id.trim()));
    if (type == E_DatasourceChannelSearchType.EDST_TextSearch)
      search.setSearchTerm(extra.trim());
    search.setSorting(type == E_DatasourceChannelSearchType.EDST_Newest ? VelroraWorldChannelSorting.newest : VelroraWorldChannelSorting.relevance);
    if (!byIds && !subscribed) {
      search.setPage(page);
      search.setLimit(limit);
    }
    int code = perform(search);
    if (code != ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue()) {
      search.delete();
      throw new IllegalStateException("channel search failed: " + code);
    }
    VelroraWorldChannelVector found = search.getResult();
    List<VelroraWorldChannel> kept = new ArrayList<VelroraWorldChannel>();
    for (int i = 0; i < found.size(); i++)
      if (!subscribed || found.get(i).getAlreadySubscribed())
        kept.add(found.get(i));
    if (byIds) {
      List<VelroraWorldChannel> ordered = new ArrayList<VelroraWorldChannel>();
      for (String id : ids)
        for (VelroraWorldChannel c : kept)
          if (c.getChannelID() == Integer.parseInt(id.trim()))
            ordered.add(c);
      kept = ordered;
    }
    int from = byIds || subscribed ? (page - 1) * limit : 0;
    for (int i = from; i < kept.size() && i < from + limit; i++)
      result.add(kept.get(i));
    search.delete();
    return new DatasourceChannelSearchResult(result);
  }

  private static VelroraCloudDataManager getDataManager() {
    return VelroraCloudDataManager.getDataManager();
  }

  /**
   * The POIs of a channel within a radius of a location, as AREL objects with their distances from the
   * device; empty when the search fails.
   */
  public IARELObjectVector performPoisSearchRequestAtLocation(int channelId, LLACoordinate location, int radius) {
    VelroraWorldRequestPOIsSearch search = new VelroraWorldRequestPOIsSearch();
    search.addChannel(channelId);
    search.setLocation(location.getLatitude(), location.getLongitude(), location.getAltitude());
    search.setPerimeter(radius);
    IARELObjectVector objects = perform(search) == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue()
        ? toObjects(search.getResult(), JunaioManager.sensorsManager.getGPSReading()) : new IARELObjectVector();
    search.delete();
    return objects;
  }

  /**
   * The AREL objects of world POIs: id, name, description, thumbnail, icon, location and distance from
   * here; the POI's customizations as AREL parameters (poi-rating, for instance), and its links (the
   * home page, url and buy customizations) as pop-up buttons.
   */
  public static IARELObjectVector toObjects(VelroraWorldPOIVector pois, LLACoordinate here) {
    IARELObjectVector objects = new IARELObjectVector();
    for (int i = 0; i < pois.size(); i++) {
      VelroraWorldPOI poi = pois.get(i);
      ObjectPopup popup = new ObjectPopup();
      if (poi.getHomepageURL().length() > 0)
        popup.getButtons().add(new ObjectButton(poi.getName(), poi.getHomepageURL()));
      LLACoordinate location = poi.hasLLA() ? new LLACoordinate(poi.getLatitude(), poi.getLongitude(), poi.getAltitude(), 0) : null;
      IARELObject object = new IARELObject(poi.getPid(), poi.getName(), poi.getName(), poi.getDescription(), poi.getThumbnailURL(), location, popup);
      object.setParameter(ObjectParameter.ObjectParameterIconURI, poi.getIconURL());
      for (int j = 0; j < poi.getCustomizations().size(); j++) {
        VelroraWorldPOICustomization c = poi.getCustomizations().get(j);
        object.setARELParameter(c.getName(), c.getValue());
        if (c.getType().equals("url") || c.getType().equals("buy"))
          popup.getButtons().add(new ObjectButton(c.getName(), c.getValue()));
      }
      if (location != null)
        object.setCurrentDistance((float) VelroraCloudUtils.getDistanceBetweenTwoCoordinates(here, location));
      object.setVisibleOnMapList(location != null);
      objects.add(object);
    }
    return objects;
  }

  /** The POIs that the AR view holds. */
  public IARELObjectVector getAllPOIsForMapAndList() {
    return mPOIs;
  }

  public void setPOIs(IARELObjectVector pois) {
    mPOIs = pois;
  }

  /** The current channel's id, 0 for none. */
  public int getCurrentChannelID() {
    return mChannel == null ? 0 : mChannel.getChannelID();
  }

  public void setChannel(VelroraWorldChannel channel) {
    mChannel = channel == null ? null : new VelroraWorldChannel(channel);
  }

  /** Drops the connections of the requests under way; they end as cancelled. */
  public void cancelAllRequests() {
    synchronized (mRunning) {
      for (VelroraWorldClientWin32 client : mRunning)
        client.cancelRequest();
    }
  }

  /** Deletes the files in the plug-in's cache folder. */
  public void deleteLocalFileCache() {
    File[] files = VelroraCloudPlugin.mCacheDir == null ? null : new File(VelroraCloudPlugin.mCacheDir).listFiles();
    for (int i = 0; files != null && i < files.length; i++)
      delete(files[i]);
  }

  private static void delete(File file) {
    File[] children = file.listFiles();
    for (int i = 0; children != null && i < children.length; i++)
      delete(children[i]);
    file.delete();
  }

  /** The distance in metres of the farthest POI, 0 without POIs. */
  public float getMaximumPoiDistance() {
    float max = 0;
    for (int i = 0; i < mPOIs.size(); i++)
      max = Math.max(max, mPOIs.get(i).getCurrentDistance());
    return max;
  }
}
