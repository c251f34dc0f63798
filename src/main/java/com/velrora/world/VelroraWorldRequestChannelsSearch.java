/*
 * Wraps a native search request by address and forwards each search filter, paging value and
 * channel-ID edit to AS_velroraWorldClientJNI. getPage and getSearchTerm read values back from the
 * native side. getResult wraps the returned address as a channel vector, and getTotalResults
 * returns a long count. Lifetime follows the same own-then-delete-once pattern as the other
 * request wrappers.
 */
package com.velrora.world;

public class VelroraWorldRequestChannelsSearch extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestChannelsSearch(long cPtr, boolean cMemoryOwn)
  {
    super(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestChannelsSearch obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldRequestChannelsSearch(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The native object comes from new_VelroraWorldRequestChannelsSearch, and passing true means
   * this wrapper's delete will free it.
   */
  public VelroraWorldRequestChannelsSearch() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldRequestChannelsSearch(), true);
  }

  public VelroraWorldChannelVector getResult() {
    // A new owning wrapper is built on every call, so two calls yield two distinct Java objects
    // around whatever addresses the native call returns.
    return new VelroraWorldChannelVector(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_getResult(swigCPtr, this), true);
  }

  public void setLocation(double latitude, double longitude, double altitude) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setLocation(swigCPtr, this, latitude, longitude, altitude);
  }

  public void setSearchTerm(String searchTerm) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setSearchTerm(swigCPtr, this, searchTerm);
  }

  public String getSearchTerm() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_getSearchTerm(swigCPtr, this);
  }

  public void setRating(int rating) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setRating(swigCPtr, this, rating);
  }

  public void setGroup(IntVector group) {
    // The IntVector is passed both as an address from IntVector.getCPtr and as the Java object,
    // which keeps it reachable during the call.
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setGroup(swigCPtr, this, IntVector.getCPtr(group), group);
  }

  public void setUser(String user) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setUser(swigCPtr, this, user);
  }

  public void setFriends(boolean friends) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setFriends(swigCPtr, this, friends);
  }

  public void setCategory(IntVector category) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setCategory(swigCPtr, this, IntVector.getCPtr(category), category);
  }

  /**
   * state.swigValue() runs before the native call, so a null state throws NullPointerException in
   * Java and nothing reaches the native side.
   */
  public void setState(VelroraWorldChannelState state) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setState(swigCPtr, this, state.swigValue());
  }

  /**
   * As with setState, the enum is sent as its integer swigValue, and a null value throws before
   * the call.
   */
  public void setSorting(VelroraWorldChannelSorting sorting) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setSorting(swigCPtr, this, sorting.swigValue());
  }

  public void setPerimeter(int perimeter) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setPerimeter(swigCPtr, this, perimeter);
  }

  public void setPage(int page) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setPage(swigCPtr, this, page);
  }

  public int getPage() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_getPage(swigCPtr, this);
  }

  public void setLimit(int limit) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setLimit(swigCPtr, this, limit);
  }

  public void setViewID(int viewID) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_setViewID(swigCPtr, this, viewID);
  }

  public void addChannel(int channelID) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_addChannel(swigCPtr, this, channelID);
  }

  public void removeChannel(int channelID) {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_removeChannel(swigCPtr, this, channelID);
  }

  public void removeAllChannels() {
    AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_removeAllChannels(swigCPtr, this);
  }

  /**
   * Returned as a Java long, unlike getPage, which returns an int.
   */
  public long getTotalResults() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_getTotalResults(swigCPtr, this);
  }

  public int handleResponse(String data, int dataLength) {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_handleResponse(swigCPtr, this, data, dataLength);
  }

  public String getRequestURI() {
    return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsSearch_getRequestURI(swigCPtr, this);
  }

}
