/*
 * Runs channel searches against the data source on background tasks and hands each result to the
 * listener registered for that search type, on the main thread. getChannels stores the listener
 * per type, starts a ChannelLoadTask with the type, extra text, page and current limit, and
 * records the type as the last search. The task performs a blocking search. onPostExecute then
 * passes the native result to onChannelResults, which copies every channel into a Java list before
 * the native result is deleted.
 */
package com.velrora.junaio.data;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.sdk.VelroraDebug;
import com.velrora.sdk.jni.DatasourceChannelSearchResult;
import com.velrora.sdk.jni.E_DatasourceChannelSearchType;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldChannelVector;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * This class is responsible for managing channel search requests to the server. All the results
 * will be received on the UI thread, where onChannelResults is called with the results of the search.
 *
 *         This class is not thread safe
 */
public class ChannelManager
{
	private static ChannelManager manager;

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static ChannelManager getInstance(Context context)
	{
		if (manager == null)
		{
			manager = new ChannelManager(context);
		}
		return manager;
	}

	/**
	 * Holds one listener per search type, so registering a new listener for a type replaces the
	 * old one.
	 */
	private EnumMap<E_DatasourceChannelSearchType, OnChannelResultsListener> listeners = new EnumMap<E_DatasourceChannelSearchType, OnChannelResultsListener>(
			E_DatasourceChannelSearchType.class);
	private E_DatasourceChannelSearchType lastSearch;
	private int mLimit = 15;

	private ChannelManager(Context context)
	{

	}

	public int getLimit()
	{
		return mLimit;
	}

	public void setLimit(int mLimit)
	{
		this.mLimit = mLimit;
	}

	/**
	 * Load channels
	 */
	public void getChannels(final E_DatasourceChannelSearchType collection, final String extra,
          final OnChannelResultsListener listener, final int mPage)
	{
		// The listener is looked up again when results arrive, so an earlier search of the same
		// type that is still running reports to this newer listener.
		listeners.put(collection, listener);
		ChannelLoadTask aTask = new ChannelLoadTask();
		// The argument order must match the casts in doInBackground: params[0] is the type, [1]
		// extra, [2] page and [3] limit; the limit is read now, so setLimit affects only later
		// searches.
		aTask.execute(collection, extra, mPage, mLimit);
		lastSearch = collection;
		VelroraCloudPlugin.log("ChannelManager","lastSearch is now: "+lastSearch.name());
	}

	public interface OnChannelResultsListener
	{
		void onChannelResults(final E_DatasourceChannelSearchType collection,
				List<VelroraWorldChannel> results);
	}
	// MAIN thread called from task
	private void onChannelResults(final E_DatasourceChannelSearchType collection,
									DatasourceChannelSearchResult result)
	{

		if (result != null)
		{
			VelroraWorldChannelVector channels = result.getChannels();
			int numChannels = (int)channels.size();

			VelroraCloudPlugin.log("ChannelManager", "Retrieved: " + numChannels + " for: " + collection.name());
			List<VelroraWorldChannel> workingAdapter = new ArrayList<VelroraWorldChannel>((int) channels.size());
			for (int i = 0, j = (int) channels.size(); i < j; i++)
			{
				// A new VelroraWorldChannel is built from each entry because the search result is
				// deleted as soon as this method returns.
				VelroraWorldChannel channel = new VelroraWorldChannel(channels.get(i));
				workingAdapter.add(channel);
			}
			// If the listener stored for this type is null, the copied list is discarded.
			if (listeners.get(collection) != null)
			{
				listeners.get(collection).onChannelResults(collection, workingAdapter);
			}
		} else
		{
			VelroraDebug.log(Log.ERROR, "No channels returned");
		}
	}

	private class ChannelLoadTask extends
			AsyncTask<Object, Void, DatasourceChannelSearchResult>
	{
		E_DatasourceChannelSearchType type;

		@Override
		protected void onPreExecute()
		{
		};

		@Override
		protected DatasourceChannelSearchResult doInBackground(Object... params)
		{
			DatasourceChannelSearchResult result = null;
			// The type is kept on the task so onPostExecute can report which search the result
			// belongs to.
			type = (E_DatasourceChannelSearchType) params[0];
			String extra = (String) params[1];
			int mPage = (Integer) params[2];
			int mLimit = (Integer) params[3];
			try
			{
				if (isCancelled())
				{
					VelroraCloudPlugin.log("ChannelManager","Loading channels canceled in the beginning");
					return null;
				}

				// block thread
				result = VelroraCloudPlugin.getDataSource().performChannelSearchSync(type,
						mPage, mLimit, extra != null ? extra : "");
				// Checked again after the blocking call, so a task cancelled while waiting returns
				// null instead of a result.
				if (isCancelled())
				{
					VelroraCloudPlugin.log("ChannelManager","Loading channels canceled");
					return null;
				}
			}
			catch (Exception e)
			{
				// Failures are only logged and the result stays null, so onChannelResults logs
				// that no channels were returned and no listener is called.
				VelroraCloudPlugin.log("ChannelManager", "error loading channels",e);
			}

			return result;
		}

		@Override
		protected void onPostExecute(DatasourceChannelSearchResult result)
		{
			onChannelResults(type, result);
			VelroraCloudPlugin.log("ChannelManager","Done with the result and deleting it");
			if (result != null)
			{
				// Deleting here, after onChannelResults, is why that method builds new channel
				// objects instead of keeping the vector entries.
				result.delete();
			}
		}

		@Override
		protected void onCancelled()
		{
			VelroraCloudPlugin.log("ChannelManager","Channel search canceled ");
		}
	}

}
