/*
 * Contract for a channel list adapter: it keeps a search type, collects VelroraWorldChannel items
 * through add, addAll and clear, and builds each row with getViewFor in the convertView reuse
 * style.
 */
package com.velrora.junaio.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.velrora.sdk.jni.E_DatasourceChannelSearchType;
import com.velrora.world.VelroraWorldChannel;

import java.util.List;

public interface ChannelAdapterInterface {

	E_DatasourceChannelSearchType getType();

	void setType(E_DatasourceChannelSearchType aType);

	void add(VelroraWorldChannel object);

	void addAll(List<VelroraWorldChannel> aChannelList);

	void clear();

	View getViewFor(int position, View convertView, ViewGroup parent);
}
