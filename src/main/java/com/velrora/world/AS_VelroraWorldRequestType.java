/*
 * Numbers the two HTTP methods for the native client, GET as 0 and POST as 1, and converts a
 * native int back to its constant in swigToEnum.
 */
package com.velrora.world;

/**
 * The HTTP method of a request: POST where it uploads data, GET otherwise.
 */
public enum AS_VelroraWorldRequestType {
  AS_VelroraWorldRequest_GET,
  AS_VelroraWorldRequest_POST;

  public final int swigValue() {
    return swigValue;
  }

  public static AS_VelroraWorldRequestType swigToEnum(int swigValue) {
    AS_VelroraWorldRequestType[] swigValues = AS_VelroraWorldRequestType.class.getEnumConstants();
    // Both values equal their positions, so 0 and 1 return here. Anything else, such as 2 or -1,
    // skips this check, matches nothing in the loop, and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AS_VelroraWorldRequestType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + AS_VelroraWorldRequestType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AS_VelroraWorldRequestType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AS_VelroraWorldRequestType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AS_VelroraWorldRequestType(AS_VelroraWorldRequestType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
