package com.velrora.sdk.jni;

import com.velrora.world.VelroraWorldChannelVector;

/** Stand-in for the AR SDK's channel search result: the channels found. */
public class DatasourceChannelSearchResult {
  private VelroraWorldChannelVector mChannels;

  public DatasourceChannelSearchResult(VelroraWorldChannelVector channels) {
    mChannels = channels;
  }

  public VelroraWorldChannelVector getChannels() {
    return mChannels;
  }

  public void delete() {
    if (mChannels != null)
      mChannels.delete();
    mChannels = null;
  }
}
