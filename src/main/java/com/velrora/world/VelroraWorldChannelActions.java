/*
 * Numbers the two subscribe actions for the native side, subscribe as 0 and unsubscribe as 1, and
 * converts a native int back to its constant.
 */
package com.velrora.world;

/**
 * What a subscribe request does with the user's favourites.
 */
public enum VelroraWorldChannelActions {
  subscribe,
  unsubscribe;

  public final int swigValue() {
    return swigValue;
  }

  public static VelroraWorldChannelActions swigToEnum(int swigValue) {
    VelroraWorldChannelActions[] swigValues = VelroraWorldChannelActions.class.getEnumConstants();
    // Both values equal their positions, so 0 and 1 return here. 2 or a negative value misses both
    // this check and the loop, and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VelroraWorldChannelActions swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VelroraWorldChannelActions.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelActions() {
    // Constants without a number take the counter in declaration order, so swapping the two
    // constants would swap what the native side receives.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelActions(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelActions(VelroraWorldChannelActions swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
