package com.velrora.cloud.plugin.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the cloud plug-in replacement: the channel to start with, as it travels in an intent. The id
 * is -1 for none, -2 for scan mode, or a channel; the filters are the channel's filter values.
 */
public class JunaioChannel implements Serializable {
  private static final long serialVersionUID = 1L;

  private int mChannelID;
  private final HashMap<String, String> mFilters = new HashMap<String, String>();

  public JunaioChannel(int channelId) {
    mChannelID = channelId;
  }

  public int getChannelID() {
    return mChannelID;
  }

  public void setChannelID(int channelId) {
    mChannelID = channelId;
  }

  public Map<String, String> getFilters() {
    return mFilters;
  }
}
