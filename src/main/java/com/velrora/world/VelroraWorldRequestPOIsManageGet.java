/*
 * Wraps a native request that fetches one POI by ID. setPoiID, getRequestURI and handleResponse
 * each forward straight to native code with this wrapper's pointer, and getResult wraps the POI
 * that native code returns. The class keeps its own pointer while the base class holds the upcast
 * one, and delete releases both.
 */
package com.velrora.world;

public class VelroraWorldRequestPOIsManageGet extends VelroraWorldRequest {
   private long swigCPtr;

   public VelroraWorldRequestPOIsManageGet(long cPtr, boolean cMemoryOwn) {
      // The base class receives the pointer converted by the native upcast, while this class keeps
      // the raw pointer for its own native calls.
      super(AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManageGet_SWIGUpcast(cPtr), cMemoryOwn);
      this.swigCPtr = cPtr;
   }

   public static long getCPtr(VelroraWorldRequestPOIsManageGet obj) {
      return obj == null ? 0L : obj.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   /**
    * Frees native memory only when this wrapper owns it, clearing the flag first so that a repeat
    * call or finalization frees nothing twice; the pointer is zeroed either way before the base
    * class runs its own delete.
    */
   public synchronized void delete() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            AS_velroraWorldClientJNI.delete_VelroraWorldRequestPOIsManageGet(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

      super.delete();
   }

   public VelroraWorldRequestPOIsManageGet() {
      this(AS_velroraWorldClientJNI.new_VelroraWorldRequestPOIsManageGet(), true);
   }

   public VelroraWorldPOI getResult() {
      // Passing true makes the returned POI own its native memory, so it must be deleted or
      // finalized on its own, apart from this request.
      return new VelroraWorldPOI(AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManageGet_getResult(this.swigCPtr, this), true);
   }

   public void setPoiID(String poiID) {
      AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManageGet_setPoiID(this.swigCPtr, this, poiID);
   }

   public int handleResponse(String responseData, int responseLength) {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManageGet_handleResponse(this.swigCPtr, this, responseData, responseLength);
   }

   public String getRequestURI() {
      return AS_velroraWorldClientJNI.VelroraWorldRequestPOIsManageGet_getRequestURI(this.swigCPtr, this);
   }
}
