/*
 * Numbers the server commands for the native client. No constant gives an explicit value, so each
 * takes the next counter value, from 0 for CHANNELS_SEARCH to 15 for STATS_STARTUP. swigToEnum
 * turns a native int back into its constant.
 */
package com.velrora.world;

/**
 * The server command of a request, one for each request class.
 */
public enum AS_VelroraWorldRequestCommand {
  AS_VelroraWorldRequestType_CHANNELS_SEARCH,
  AS_VelroraWorldRequestType_CHANNELS_EDITORSPICK,
  AS_VelroraWorldRequestType_CHANNELS_CATEGORIES,
  AS_VelroraWorldRequestType_CHANNELS_MANAGE_GET,
  AS_VelroraWorldRequestType_CHANNELS_SUBSCRIBE,
  AS_VelroraWorldRequestType_CHANNELS_RATINGS_GET,
  AS_VelroraWorldRequestType_CHANNELS_RATINGS_CREATE,
  AS_VelroraWorldRequestType_POI_SEARCH,
  AS_VelroraWorldRequestType_POI_VISUAL_SEARCH,
  AS_VelroraWorldRequestType_POI_EVENT,
  AS_VelroraWorldRequestType_POI_CREATE,
  AS_VelroraWorldRequestType_POI_MANAGE_GET,
  AS_VelroraWorldRequestType_POI_MANAGE_POST,
  AS_VelroraWorldRequestType_ACCOUNTS_CREATE,
  AS_VelroraWorldRequestType_ACCOUNTS_MANAGE_USER_GET,
  AS_VelroraWorldRequestType_STATS_STARTUP;

  public final int swigValue() {
    return swigValue;
  }

  public static AS_VelroraWorldRequestCommand swigToEnum(int swigValue) {
    AS_VelroraWorldRequestCommand[] swigValues = AS_VelroraWorldRequestCommand.class.getEnumConstants();
    // Values equal positions here, so every valid code returns from this check. A code outside 0
    // to 15 fails it, finds no match in the loop, and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AS_VelroraWorldRequestCommand swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + AS_VelroraWorldRequestCommand.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AS_VelroraWorldRequestCommand() {
    // Reads the shared counter and advances it, so declaration order fixes each value; inserting a
    // constant in the middle renumbers every later one.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AS_VelroraWorldRequestCommand(int swigValue) {
    this.swigValue = swigValue;
    // An explicit value also resets the counter, so constants declared after it continue from that
    // value plus one.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AS_VelroraWorldRequestCommand(AS_VelroraWorldRequestCommand swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
