/*
 * Reads one behavior's fields from native memory: its trigger type, its animation name and whether
 * the animation loops.
 */
package com.velrora.world;

/**
 * A behavior of a POI: an animation of its geometry that starts on an event.
 */
public class VelroraWorldBehavior {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldBehavior(long cPtr, boolean cMemoryOwn) {
    // Wrappers taken from a behavior list are built with cMemoryOwn false, so deleting them leaves
    // the list's element alone.
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldBehavior obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldBehavior(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VelroraWorldBehaviorType getType() {
    // The native int becomes a constant through swigToEnum, so 1 gives BehaviorTypeClick and an
    // unknown value throws IllegalArgumentException.
    return VelroraWorldBehaviorType.swigToEnum(AS_velroraWorldClientJNI.VelroraWorldBehavior_type_get(swigCPtr, this));
  }

  public String getAnimation() {
    return AS_velroraWorldClientJNI.VelroraWorldBehavior_animation_get(swigCPtr, this);
  }

  public boolean getLoop() {
    return AS_velroraWorldClientJNI.VelroraWorldBehavior_loop_get(swigCPtr, this);
  }
}
