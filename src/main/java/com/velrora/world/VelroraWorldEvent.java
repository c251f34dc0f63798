/*
 * Maps the native event number to eventNone (0), eventClick (1) or eventHit (2).
 */
package com.velrora.world;

/**
 * Interaction events that a POI reports to the server.
 */
public enum VelroraWorldEvent {
  eventNone,
  eventClick,
  eventHit;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * swigToEnum(1) returns eventClick from the index check alone. Numbers outside 0 to 2 fall
   * through the scan and throw IllegalArgumentException, naming the class and the value.
   */
  public static VelroraWorldEvent swigToEnum(int swigValue) {
    VelroraWorldEvent[] swigValues = VelroraWorldEvent.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VelroraWorldEvent swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VelroraWorldEvent.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VelroraWorldEvent() {
    // Plain constants take the shared counter and advance it, which gives the declaration-order
    // numbers above.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VelroraWorldEvent(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VelroraWorldEvent(VelroraWorldEvent swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
