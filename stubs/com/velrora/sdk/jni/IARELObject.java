package com.velrora.sdk.jni;

import com.velrora.unifeye.ndk.LLACoordinate;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AR SDK's AREL object (a POI as the AR view knows it): a plain Java value with the
 * fields that its callers read.
 */
public class IARELObject {
  private final String mID;
  private final String mName;
  private final String mTitle;
  private final String mDescription;
  private final String mThumbnailURL;
  private final LLACoordinate mLocation;
  private final ObjectPopup mPopup;
  private final Map<ObjectParameter, String> mParameters = new HashMap<ObjectParameter, String>();
  private final Map<String, String> mARELParameters = new HashMap<String, String>();
  private float mCurrentDistance;
  private boolean mVisibleOnMapList = true;

  /** location is null for an object without LLA. */
  public IARELObject(String id, String name, String title, String description, String thumbnailURL, LLACoordinate location, ObjectPopup popup) {
    mID = id;
    mName = name;
    mTitle = title;
    mDescription = description;
    mThumbnailURL = thumbnailURL;
    mLocation = location;
    mPopup = popup;
  }

  public String getID() {
    return mID;
  }

  public String getName() {
    return mName;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getDescription() {
    return mDescription;
  }

  public String getThumbnailURL() {
    return mThumbnailURL;
  }

  public boolean hasLLA() {
    return mLocation != null;
  }

  public LLACoordinate getLocation() {
    return mLocation;
  }

  public ObjectPopup getObjectPopup() {
    return mPopup;
  }

  /** "" when the object has no such parameter. */
  public String getParameter(ObjectParameter parameter) {
    String value = mParameters.get(parameter);
    return value == null ? "" : value;
  }

  public void setParameter(ObjectParameter parameter, String value) {
    mParameters.put(parameter, value);
  }

  /** null when the object has no such parameter. */
  public String getARELParameter(String key) {
    return mARELParameters.get(key);
  }

  public void setARELParameter(String key, String value) {
    mARELParameters.put(key, value);
  }

  public float getCurrentDistance() {
    return mCurrentDistance;
  }

  public void setCurrentDistance(float distance) {
    mCurrentDistance = distance;
  }

  public boolean isVisibleOnMapList() {
    return mVisibleOnMapList;
  }

  public void setVisibleOnMapList(boolean visible) {
    mVisibleOnMapList = visible;
  }
}
