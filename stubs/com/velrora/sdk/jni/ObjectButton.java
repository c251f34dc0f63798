package com.velrora.sdk.jni;

/** Stand-in for the AR SDK's pop-up button: a name and a value (a link, for instance). */
public class ObjectButton {
  private final String mName;
  private final String mValue;

  public ObjectButton(String name, String value) {
    mName = name;
    mValue = value;
  }

  public String getButtonName() {
    return mName;
  }

  public String getButtonValue() {
    return mValue;
  }
}
