package com.velrora.sdk.jni;

/** Stand-in for the AR SDK's channel search types. */
public enum E_DatasourceChannelSearchType {
  EDST_Favorites,
  EDST_History,
  EDST_Newest,
  EDST_Popular,
  EDST_TextSearch
}
