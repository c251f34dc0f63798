/*
 * Exposes the fields of a native channel record as read-only getters, each a JNI call on the
 * current native data. Enum fields are turned into Java constants with swigToEnum. The category
 * and filter lists come back as wrappers that do not own their memory, so they depend on this
 * channel staying alive.
 */
package com.velrora.world;

/**
 * A channel of POIs as the server describes it. Results of a request are views into the request;
 * the copy constructor makes a channel that outlives it.
 */
public class VelroraWorldChannel {
  /**
   * Native address of the channel record; 0 once delete has run.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Pass cMemoryOwn false for a channel that lives inside a request result; delete then only
   * clears the pointer.
   */
  public VelroraWorldChannel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldChannel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The pointer is cleared after freeing, so a later finalizer call finds 0 and does nothing; a
   * channel that does not own its memory is only cleared.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldChannel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VelroraWorldChannel(VelroraWorldChannel other) {
    this(AS_velroraWorldClientJNI.new_VelroraWorldChannel__SWIG_1(VelroraWorldChannel.getCPtr(other), other), true);
  }

  public int getChannelID() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_channelID_get(swigCPtr, this);
  }

  public String getName() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_name_get(swigCPtr, this);
  }

  public String getDescription() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_description_get(swigCPtr, this);
  }

  public String getAuthorUsername() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_authorUsername_get(swigCPtr, this);
  }

  public String getThumbnailImageUrl() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_thumbnailImageUrl_get(swigCPtr, this);
  }

  public String getHomepageUrl() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_homepageUrl_get(swigCPtr, this);
  }

  public String getFilterURL() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_filterURL_get(swigCPtr, this);
  }

  public boolean getGlue() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_glue_get(swigCPtr, this);
  }

  public boolean getVisualSearch() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_visualSearch_get(swigCPtr, this);
  }

  public boolean getLla() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_lla_get(swigCPtr, this);
  }

  public boolean getFilterOnDemand() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_filterOnDemand_get(swigCPtr, this);
  }

  public boolean getFilterOnStart() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_filterOnStart_get(swigCPtr, this);
  }

  public boolean getIsSponsored() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_isSponsored_get(swigCPtr, this);
  }

  public boolean getAlreadySubscribed() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_alreadySubscribed_get(swigCPtr, this);
  }

  public int getRefreshTime() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_refreshTime_get(swigCPtr, this);
  }

  public int getMaxPOIOverlap() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_maxPOIOverlap_get(swigCPtr, this);
  }

  public int getPoisNearby() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_poisNearby_get(swigCPtr, this);
  }

  public float getRating() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_rating_get(swigCPtr, this);
  }

  public int getRatingsCount() {
    return AS_velroraWorldClientJNI.VelroraWorldChannel_ratingsCount_get(swigCPtr, this);
  }

  public VelroraWorldChannelState getState() {
    // The state arrives as a native int and swigToEnum maps it. A value with no matching
    // VelroraWorldChannelState constant throws IllegalArgumentException instead of returning null.
    return VelroraWorldChannelState.swigToEnum(AS_velroraWorldClientJNI.VelroraWorldChannel_state_get(swigCPtr, this));
  }

  public VelroraWorldWritePermissions getWritePermission() {
    // Mapped the same way as the state, so an unknown permission value also throws.
    return VelroraWorldWritePermissions.swigToEnum(AS_velroraWorldClientJNI.VelroraWorldChannel_writePermission_get(swigCPtr, this));
  }

  public VelroraWorldChannelCategoryVector getCategory() {
    // Always returns a wrapper that does not own its memory, never null, unlike getFilters;
    // deleting it leaves the channel's categories intact.
    return new VelroraWorldChannelCategoryVector(AS_velroraWorldClientJNI.VelroraWorldChannel_category_get(swigCPtr, this), false);
  }

  public VelroraWorldChannelFilterVector getFilters() {
    // A pointer of 0 from native code means the channel has no filter list and gives null;
    // otherwise the returned wrapper does not own the list.
    long cPtr = AS_velroraWorldClientJNI.VelroraWorldChannel_filters_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VelroraWorldChannelFilterVector(cPtr, false);
  }
}
