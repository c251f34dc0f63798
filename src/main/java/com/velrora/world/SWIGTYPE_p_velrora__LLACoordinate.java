/*
 * Holds an opaque native address with no operations of its own; getCPtr gives 0 for a null handle,
 * and nothing here frees the memory.
 */
package com.velrora.world;

public class SWIGTYPE_p_velrora__LLACoordinate {
   private long swigCPtr;

   protected SWIGTYPE_p_velrora__LLACoordinate(long cPtr, boolean futureUse) {
      this.swigCPtr = cPtr;
   }

   protected SWIGTYPE_p_velrora__LLACoordinate() {
      this.swigCPtr = 0L;
   }

   protected static long getCPtr(SWIGTYPE_p_velrora__LLACoordinate obj) {
      return obj == null?0L:obj.swigCPtr;
   }
}
