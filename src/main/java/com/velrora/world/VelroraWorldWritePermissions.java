/*
 * Maps the native write-permission number to none (0), owner (1) or all (2).
 */
package com.velrora.world;

/**
 * Who may add content to a channel.
 */
public enum VelroraWorldWritePermissions {
  none,
  owner,
  all;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * For 2 the index check finds all directly. For 7 the index is out of range, the scan matches
   * nothing, and IllegalArgumentException is thrown.
   */
  public static VelroraWorldWritePermissions swigToEnum(int swigValue) {
    VelroraWorldWritePermissions[] swigValues = VelroraWorldWritePermissions.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VelroraWorldWritePermissions swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VelroraWorldWritePermissions.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VelroraWorldWritePermissions() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VelroraWorldWritePermissions(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VelroraWorldWritePermissions(VelroraWorldWritePermissions swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * The shared counter read and advanced by the plain constructor. It lives in a nested class
     * because the enum's constructors may not read the enum's own non-constant statics.
     */
    private static int next = 0;
  }
}
