package com.velrora.sdk.jni;

import java.util.ArrayList;

/** Stand-in for the AR SDK's vector of pop-up buttons: a plain list. */
public class ObjectButtonVector {
  private final ArrayList<ObjectButton> mItems = new ArrayList<ObjectButton>();

  public long size() {
    return mItems.size();
  }

  public ObjectButton get(int i) {
    return mItems.get(i);
  }

  public void add(ObjectButton button) {
    mItems.add(button);
  }
}
