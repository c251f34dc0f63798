package com.velrora.sdk.jni;

/** Stand-in for the AR SDK's pop-up of an AREL object: its buttons. */
public class ObjectPopup {
  private final ObjectButtonVector mButtons = new ObjectButtonVector();

  public ObjectButtonVector getButtons() {
    return mButtons;
  }
}
