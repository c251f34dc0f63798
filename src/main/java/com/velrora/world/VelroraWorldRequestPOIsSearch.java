/*
 * Wraps a native location-based POI search. Callers set position, orientation, perimeter, paging,
 * and group or channel filters. The request is then exchanged through getRequestURI and
 * handleResponse, and getResult yields the matched POIs as an owned vector. Groups and channels
 * are edited one ID at a time or cleared all at once, each call forwarding to native code with
 * this wrapper's pointer.
 */
package com.velrora.world;

public class VelroraWorldRequestPOIsSearch extends VelroraWorldRequest {
   private long swigCPtr;

   public VelroraWorldRequestPOIsSearch(long cPtr, boolean cMemoryOwn) {
      super(AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_SWIGUpcast(cPtr), cMemoryOwn);
      this.swigCPtr = cPtr;
   }

   public static long getCPtr(VelroraWorldRequestPOIsSearch obj) {
      return obj == null?0L:obj.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   /**
    * Frees the native search only when owned and zeroes the pointer, so later calls skip the
    * native delete; super.delete then releases the base side.
    */
   public synchronized void delete() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            AS_velroraWorldClientJNI.delete_VelroraWorldRequestPOIsSearch(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

      super.delete();
   }

   public VelroraWorldRequestPOIsSearch() {
      this(AS_velroraWorldClientJNI.new_VelroraWorldRequestPOIsSearch(), true);
   }

   public VelroraWorldPOIVector getResult() {
      // Each call wraps the native result in a new owning vector, so every returned vector must be
      // deleted or finalized separately.
      return new VelroraWorldPOIVector(AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_getResult(this.swigCPtr, this), true);
   }

   public String getTrackingDataURL() {
      // Returns a string from native code, separate from the POI list.
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_getTrackingDataURL(this.swigCPtr, this);
   }

   public void setLocation(double latitude, double longitude, double altitude) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_setLocation(this.swigCPtr, this, latitude, longitude, altitude);
   }

   public void setOrientation(double orientationX, double orientationY, double orientationZ) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_setOrientation(this.swigCPtr, this, orientationX, orientationY, orientationZ);
   }

   /**
    * Perimeter, page and limit are forwarded as plain ints, so no bounds are applied here.
    */
   public void setPerimeter(int perimeter) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_setPerimeter(this.swigCPtr, this, perimeter);
   }

   public void setPage(int page) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_setPage(this.swigCPtr, this, page);
   }

   public void setLimit(int limit) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_setLimit(this.swigCPtr, this, limit);
   }

   /**
    * Only single IDs pass through; any handling of duplicate or unknown IDs happens in native
    * code.
    */
   public void addGroup(int groupID) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_addGroup(this.swigCPtr, this, groupID);
   }

   public void removeGroup(int groupID) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_removeGroup(this.swigCPtr, this, groupID);
   }

   /**
    * Clears every group filter in one native call rather than removing IDs one by one.
    */
   public void removeAllGroups() {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_removeAllGroups(this.swigCPtr, this);
   }

   public void addChannel(int channelID) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_addChannel(this.swigCPtr, this, channelID);
   }

   public void removeChannel(int channelID) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_removeChannel(this.swigCPtr, this, channelID);
   }

   public void removeAllChannels() {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_removeAllChannels(this.swigCPtr, this);
   }

   public int handleResponse(String responseData, int responseLength) {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_handleResponse(this.swigCPtr, this, responseData, responseLength);
   }

   public String getRequestURI() {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsSearch_getRequestURI(this.swigCPtr, this);
   }
}
