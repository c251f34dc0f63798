/*
 * Each constant carries the int that native code uses, assigned by a counter in declaration order.
 * swigToEnum maps such an int back to a constant.
 */
package com.velrora.unifeye.ndk;

/**
 * Pixel layouts of images handed to and from the SDK: RGB565, the camera's YUV frames, and 32-bit ARGB.
 */
public enum ECOLOR_FORMAT {
  ECF_R5G6B5,
  ECF_V8Y8U8Y8,
  ECF_A8R8G8B8;

  public final int swigValue() {
    return swigValue;
  }

  public static ECOLOR_FORMAT swigToEnum(int swigValue) {
    ECOLOR_FORMAT[] swigValues = ECOLOR_FORMAT.class.getEnumConstants();
    // Fast path: values without explicit numbers equal their ordinal, so 2 gives the third
    // constant at once.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Falls back to a scan for numbers that differ from the ordinal. An int matching no constant
    // throws IllegalArgumentException.
    for (ECOLOR_FORMAT swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ECOLOR_FORMAT.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ECOLOR_FORMAT() {
    // The constants here use this constructor, so they get 0, 1 and 2 in declaration order.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ECOLOR_FORMAT(int swigValue) {
    this.swigValue = swigValue;
    // An explicit number restarts the count, so a later constant without a number would get that
    // number plus 1.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ECOLOR_FORMAT(ECOLOR_FORMAT swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because enum constructors may not read the enum's own
   * static fields, which are not yet set while the constants are being built.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
