/*
 * Wraps a native visual POI search. It takes an image, as raw bytes or as a file path, plus a
 * location, perimeter, paging, group filters and a single channel. After the exchange through
 * getRequestURI and handleResponse, getResult yields an owned POI vector. Unlike the location
 * search, this request sets one channel instead of keeping an add/remove list, and it can read
 * back the image length and file path.
 */
package com.velrora.world;

public class VelroraWorldRequestPOIsVisualSearch extends VelroraWorldRequest {
   private long swigCPtr;

   public VelroraWorldRequestPOIsVisualSearch(long cPtr, boolean cMemoryOwn) {
      super(AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_SWIGUpcast(cPtr), cMemoryOwn);
      this.swigCPtr = cPtr;
   }

   public static long getCPtr(VelroraWorldRequestPOIsVisualSearch obj) {
      return obj == null?0L:obj.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   /**
    * Ownership is cleared before freeing so that a second delete or finalize is harmless; the base
    * class is always asked to delete afterwards.
    */
   public synchronized void delete() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            AS_velroraWorldClientJNI.delete_VelroraWorldRequestPOIsVisualSearch(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

      super.delete();
   }

   public VelroraWorldRequestPOIsVisualSearch() {
      this(AS_velroraWorldClientJNI.new_VelroraWorldRequestPOIsVisualSearch(), true);
   }

   public VelroraWorldPOIVector getResult() {
      return new VelroraWorldPOIVector(AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_getResult(this.swigCPtr, this), true);
   }

   public String getTrackingDataURL() {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_getTrackingDataURL(this.swigCPtr, this);
   }

   /**
    * The array and the length travel separately, and Java never checks length against
    * imageData.length, so the caller must keep the two in step.
    */
   public void setImage(byte[] imageData, int length) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_setImage(this.swigCPtr, this, imageData, length);
   }

   /**
    * Takes a path instead of raw bytes; getImageFile reads the stored value back.
    */
   public void setImageFile(String imageFile) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_setImageFile(this.swigCPtr, this, imageFile);
   }

   public void setLocation(double latitude, double longitude, double altitude) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_setLocation(this.swigCPtr, this, latitude, longitude, altitude);
   }

   public void setPerimeter(int perimeter) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_setPerimeter(this.swigCPtr, this, perimeter);
   }

   public void setPage(int page) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_setPage(this.swigCPtr, this, page);
   }

   public void setLimit(int limit) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_setLimit(this.swigCPtr, this, limit);
   }

   public void addGroup(int groupID) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_addGroup(this.swigCPtr, this, groupID);
   }

   public void removeGroup(int groupID) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_removeGroup(this.swigCPtr, this, groupID);
   }

   public void removeAllGroups() {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_removeAllGroups(this.swigCPtr, this);
   }

   /**
    * Sets a single channel ID, unlike the add/remove pairs used for groups.
    */
   public void setChannel(int channelID) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_setChannel(this.swigCPtr, this, channelID);
   }

   public int handleResponse(String responseData, int responseLength) {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_handleResponse(this.swigCPtr, this, responseData, responseLength);
   }

   public String getRequestURI() {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_getRequestURI(this.swigCPtr, this);
   }

   /**
    * Reads the image length held by the native request.
    */
   public int getImageDataLength() {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_getImageDataLength(this.swigCPtr, this);
   }

   public String getImageFile() {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsVisualSearch_getImageFile(this.swigCPtr, this);
   }
}
