/*
 * Maps the native filter-kind number to textBox (0) or checkBox (1), and back through swigValue.
 */
package com.velrora.world;

/**
 * Kind of input a channel filter takes.
 */
public enum VelroraWorldChannelFilterType {
  textBox,
  checkBox;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the fast path first, where the value equals the array index. For 1 the array has length
   * 2 and entry 1 carries 1, so checkBox returns at once. Any other value falls to a scan over all
   * constants, and a value such as 5 ends in IllegalArgumentException.
   */
  public static VelroraWorldChannelFilterType swigToEnum(int swigValue) {
    VelroraWorldChannelFilterType[] swigValues = VelroraWorldChannelFilterType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VelroraWorldChannelFilterType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VelroraWorldChannelFilterType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelFilterType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelFilterType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelFilterType(VelroraWorldChannelFilterType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
