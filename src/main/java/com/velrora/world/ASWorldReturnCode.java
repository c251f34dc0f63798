/*
 * Maps native int result codes to enum constants and back. A constant without an explicit number
 * takes the one after the previous constant, so the first four are 0 to 3 and the rest keep 401,
 * 403, 404, 500 and 1000.
 */
package com.velrora.world;

/**
 * Result of a request. HTTP errors keep their status code; a transport failure is AS_WORLD_API_CURLERROR plus
 * its cause, so every code from AS_WORLD_API_CURLERROR up means that the server was not reached.
 */
public enum ASWorldReturnCode {
  AS_WORLD_API_SUCCESS,
  AS_WORLD_API_REQUESTCANCELED,
  AS_WORLD_API_XMLPARSINGERROR,
  AS_WORLD_API_TIMEOUT,
  AS_WORLD_API_UNAUTHORIZED(401),
  AS_WORLD_API_FORBIDDEN(403),
  AS_WORLD_API_NOTFOUND(404),
  AS_WORLD_API_INTERNALSERVERERROR(500),
  AS_WORLD_API_CURLERROR(1000);

  public final int swigValue() {
    return swigValue;
  }

  public static ASWorldReturnCode swigToEnum(int swigValue) {
    ASWorldReturnCode[] swigValues = ASWorldReturnCode.class.getEnumConstants();
    // Fast path when the code equals a constant's position, such as 2 for XMLPARSINGERROR. 404 is
    // past the nine constants, so the loop finds NOTFOUND, and an unlisted value such as 1001
    // throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ASWorldReturnCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ASWorldReturnCode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ASWorldReturnCode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ASWorldReturnCode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ASWorldReturnCode(ASWorldReturnCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * static fields. The holder is initialized before the first constant is built.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
