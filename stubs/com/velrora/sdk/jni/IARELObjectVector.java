package com.velrora.sdk.jni;

import java.util.ArrayList;

/** Stand-in for the AR SDK's vector of AREL objects: a plain list. */
public class IARELObjectVector {
  private final ArrayList<IARELObject> mItems = new ArrayList<IARELObject>();

  public long size() {
    return mItems.size();
  }

  public IARELObject get(int i) {
    return mItems.get(i);
  }

  public void add(IARELObject object) {
    mItems.add(object);
  }
}
