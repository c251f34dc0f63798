package com.velrora.sdk.jni;

/** Stand-in for the AR SDK's visual search states. */
public enum EVISUAL_SEARCH_STATE {
  EVSS_IDLE,
  EVSS_DEVICE_MOVING,
  EVSS_SERVER_COMMUNICATION
}
