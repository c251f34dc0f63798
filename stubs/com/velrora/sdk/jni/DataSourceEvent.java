package com.velrora.sdk.jni;

/** Stand-in for the AR SDK's data source events. */
public enum DataSourceEvent {
  DataSourceEventNoPoisReturned,
  DataSourceEventServerError,
  DataSourceEventServerNotReachable,
  DataSourceEventCouldNotResolveServer
}
