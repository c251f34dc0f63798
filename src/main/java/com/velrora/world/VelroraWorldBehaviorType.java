/*
 * Numbers the triggers of a behavior for the native side, idle as 0, click as 1 and hit as 2, and
 * converts native ints back to constants.
 */
package com.velrora.world;

/**
 * When a POI behavior runs.
 */
public enum VelroraWorldBehaviorType {
  BehaviorTypeIdle,
  BehaviorTypeClick,
  BehaviorTypeHit;

  public final int swigValue() {
    return swigValue;
  }

  public static VelroraWorldBehaviorType swigToEnum(int swigValue) {
    VelroraWorldBehaviorType[] swigValues = VelroraWorldBehaviorType.class.getEnumConstants();
    // With values equal to positions, 0 to 2 return at once. Any other value falls through the
    // loop and throws IllegalArgumentException, which reaches callers such as
    // VelroraWorldBehavior.getType.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VelroraWorldBehaviorType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VelroraWorldBehaviorType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VelroraWorldBehaviorType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VelroraWorldBehaviorType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VelroraWorldBehaviorType(VelroraWorldBehaviorType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
