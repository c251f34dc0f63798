/*
 * Reads the name, node ID, type and value of a native customization on each call, with nothing
 * cached in Java. Objects returned by a customization list do not own their element. Their
 * delete() only clears the pointer, and getters called afterwards pass pointer 0.
 */
package com.velrora.world;

/**
 * A customization of a POI: a named value (such as a sound) that applies to one of its nodes.
 */
public class VelroraWorldPOICustomization {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldPOICustomization(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldPOICustomization obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * synchronized, so two threads cannot both pass the pointer check and free the same
   * customization.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldPOICustomization(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getName() {
    return AS_velroraWorldClientJNI.VelroraWorldPOICustomization_name_get(swigCPtr, this);
  }

  public String getNodeID() {
    return AS_velroraWorldClientJNI.VelroraWorldPOICustomization_nodeID_get(swigCPtr, this);
  }

  public String getType() {
    return AS_velroraWorldClientJNI.VelroraWorldPOICustomization_type_get(swigCPtr, this);
  }

  public String getValue() {
    return AS_velroraWorldClientJNI.VelroraWorldPOICustomization_value_get(swigCPtr, this);
  }
}
