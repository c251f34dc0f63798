/*
 * Builds a native request that creates or edits a POI: location, orientation, text fields, numeric
 * limits and media URLs. Each setter forwards its arguments unchanged to native code with this
 * wrapper's pointer, and no value is checked on the Java side. getResult returns a plain int from
 * native code rather than a wrapped object. As with the other request wrappers, this class keeps
 * its own pointer while the base class holds the upcast one, and delete frees native memory only
 * when this wrapper owns it.
 */
package com.velrora.world;

public class VelroraWorldRequestPOIsManagePost extends VelroraWorldRequest {
   private long swigCPtr;

   public VelroraWorldRequestPOIsManagePost(long cPtr, boolean cMemoryOwn) {
      super(AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_SWIGUpcast(cPtr), cMemoryOwn);
      this.swigCPtr = cPtr;
   }

   public static long getCPtr(VelroraWorldRequestPOIsManagePost obj) {
      return obj == null?0L:obj.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   /**
    * Ownership is cleared before the native delete so that repeated calls, including one from
    * finalize, never free the same address twice; super.delete then handles the base pointer.
    */
   public synchronized void delete() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            AS_velroraWorldClientJNI.delete_VelroraWorldRequestPOIsManagePost(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

      super.delete();
   }

   public VelroraWorldRequestPOIsManagePost() {
      // A fresh native object is created and this wrapper takes ownership of it.
      this(AS_velroraWorldClientJNI.new_VelroraWorldRequestPOIsManagePost(), true);
   }

   public int getResult() {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_getResult(this.swigCPtr, this);
   }

   /**
    * Latitude, longitude and altitude pass through as three doubles with no range check here.
    */
   public void setLocation(double latitude, double longitude, double altitude) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setLocation(this.swigCPtr, this, latitude, longitude, altitude);
   }

   /**
    * The three Euler angles are forwarded as given, and no conversion happens in Java.
    */
   public void setOrientation(double eulerX, double eulerY, double eulerZ) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setOrientation(this.swigCPtr, this, eulerX, eulerY, eulerZ);
   }

   public void setPoiID(String poiID) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setPoiID(this.swigCPtr, this, poiID);
   }

   public void setName(String name) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setName(this.swigCPtr, this, name);
   }

   public void setDescription(String description) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setDescription(this.swigCPtr, this, description);
   }

   public void setPhone(String phonenumber) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setPhone(this.swigCPtr, this, phonenumber);
   }

   public void setMail(String email) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setMail(this.swigCPtr, this, email);
   }

   public void setHomepage(String homepage) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setHomepage(this.swigCPtr, this, homepage);
   }

   /**
    * Group ID, minimum accuracy and maximum distance are plain ints forwarded by value.
    */
   public void setGroupID(int groupID) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setGroupID(this.swigCPtr, this, groupID);
   }

   public void setMinAccuracy(int minAccuracy) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setMinAccuracy(this.swigCPtr, this, minAccuracy);
   }

   public void setMaxDistance(int maxDistance) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setMaxDistance(this.swigCPtr, this, maxDistance);
   }

   public void setResource(String resourceUrl) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setResource__SWIG_0(this.swigCPtr, this, resourceUrl);
   }

   /**
    * The no-argument overload calls a separate native entry point rather than passing a null URL;
    * setThumbnail and setIcon follow the same pattern.
    */
   public void setResource() {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setResource__SWIG_1(this.swigCPtr, this);
   }

   public void setThumbnail(String thumbnailUrl) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setThumbnail__SWIG_0(this.swigCPtr, this, thumbnailUrl);
   }

   public void setThumbnail() {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setThumbnail__SWIG_1(this.swigCPtr, this);
   }

   public void setIcon(String iconUrl) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setIcon__SWIG_0(this.swigCPtr, this, iconUrl);
   }

   public void setIcon() {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_setIcon__SWIG_1(this.swigCPtr, this);
   }

   /**
    * The response text and its length are handed over as given, so the caller must keep the length
    * consistent with the string. The int returned comes straight from the native handler.
    */
   public int handleResponse(String responseData, int responseLength) {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_handleResponse(this.swigCPtr, this, responseData, responseLength);
   }

   public String getRequestURI() {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManagePost_getRequestURI(this.swigCPtr, this);
   }
}
