/*
 * Maps native geometry type integers to Java constants and back. With the no-argument constructor,
 * constants are numbered 0, 1 and 2 in declaration order by a shared counter.
 */
package com.velrora.unifeye.ndk;

public enum UnifeyeMobileGeometryType {
  GEOMETRYTYPE_GEOMETRY3D,
  GEOMETRYTYPE_BILLBOARD,
  GEOMETRYTYPE_UNKNOWN;

  public final int swigValue() {
    return swigValue;
  }

  public static UnifeyeMobileGeometryType swigToEnum(int swigValue) {
    UnifeyeMobileGeometryType[] swigValues = UnifeyeMobileGeometryType.class.getEnumConstants();
    // Fast path: when the value equals an array index holding that code, it returns directly, so 1
    // gives GEOMETRYTYPE_BILLBOARD; otherwise it scans all constants, and a value such as 5
    // throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (UnifeyeMobileGeometryType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + UnifeyeMobileGeometryType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private UnifeyeMobileGeometryType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private UnifeyeMobileGeometryType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private UnifeyeMobileGeometryType(UnifeyeMobileGeometryType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
