package com.velrora.sdk.jni;

/** Stand-in for the AR SDK's AREL object parameters. */
public enum ObjectParameter {
  ObjectParameterIconURI
}
