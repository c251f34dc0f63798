/*
 * Maps the native sort-order number to relevance (0) or newest (1).
 */
package com.velrora.world;

/**
 * Order of a channel search.
 */
public enum VelroraWorldChannelSorting {
  relevance,
  newest;

  public final int swigValue() {
    return swigValue;
  }

  public static VelroraWorldChannelSorting swigToEnum(int swigValue) {
    VelroraWorldChannelSorting[] swigValues = VelroraWorldChannelSorting.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VelroraWorldChannelSorting swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VelroraWorldChannelSorting.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelSorting() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelSorting(int swigValue) {
    // A constant given an explicit number makes the plain constants after it count on from that
    // number, so 10 would give the next one 11.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VelroraWorldChannelSorting(VelroraWorldChannelSorting swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because Java forbids enum constructors from reading the
   * enum's own non-constant static fields. Each plain constant takes next and then bumps it, which
   * is how relevance gets 0 and newest gets 1.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
