/*
 * Maps the native channel-state number to one of four constants, velroraActive through
 * velroraArchived, numbered 0 to 3 in declaration order.
 */
package com.velrora.world;

/**
 * Publication state of a channel.
 */
public enum VelroraWorldChannelState {
  velroraActive,
  velroraNew,
  velroraPending,
  velroraArchived;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * For 2 the fast path indexes the array and returns velroraPending. A value of -1 or 4 skips the
   * fast path, finds no match in the scan and throws IllegalArgumentException.
   */
  public static VelroraWorldChannelState swigToEnum(int swigValue) {
    VelroraWorldChannelState[] swigValues = VelroraWorldChannelState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VelroraWorldChannelState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VelroraWorldChannelState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelState(VelroraWorldChannelState swigEnum) {
    // A constant copied from another shares its number, and the counter resumes one past it.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
