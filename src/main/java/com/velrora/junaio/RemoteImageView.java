/*
 * Shows an image loaded from a URL. setRemoteSource records the URL in mURL and starts a
 * DownloadImage task. That task fetches the bitmap through JunaioManager.remoteAssetsManager on a
 * background thread and puts it on the view. A result is only shown if its URL still equals the
 * latest mURL, so an older, slower request cannot replace a newer one.
 */
package com.velrora.junaio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * Extension to the ImageView that supports downloading images from a remote URL
 *
 */
public class RemoteImageView extends ImageView
{
	/**
	 * Source URL
	 */
	private String mURL = null;
	
	/**
	 * Constructor
	 * @param context Context
	 */
	public RemoteImageView(Context context)
	{
		super(context);
	}
	
	/**
	 * Constructor
	 * @param context Context
	 * @param attrs Attributes set
	 */
	public RemoteImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Sets the remote source of this image
	 * @param URL Source URL
	 */
	public void setRemoteSource(String URL)
	{
		// mURL is set before the task starts, so a later call makes every earlier pending task's
		// result stale.
		this.mURL = URL;
		DownloadImage downloadImage = new DownloadImage(this);
		downloadImage.execute(this.mURL);
	}
	
	/**
	 * Sets the remote source of this image with parameters appended to its URL
	 * @param URL Source URL
	 * @param params Parameters, such as "?s=64&f=png"
	 */
	public void setRemoteSource(String URL, String params)
	{
		// The strings are simply joined, so params must carry its own leading "?".
		setRemoteSource(URL + params);
	}
	
	/**
	 * Downloads the image in the background and sets it on the image view
	 */
	private class DownloadImage extends AsyncTask<String, Integer, Bitmap>
	{
		/**
		 * Image view
		 */
		private ImageView mImageView;
		
		/**
		 * The URL that this download is for
		 */
		private String mSourceURL;
		
		/**
		 * Constructor
		 * @param imageView Image view
		 */
		public DownloadImage(ImageView imageView)
		{
			this.mImageView = imageView;
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
		 */
		@Override
		protected Bitmap doInBackground(String... params)
		{
			Bitmap result = null;
			// Remembers which URL this task fetched, for the comparison in onPostExecute.
			mSourceURL = params[0];
			try
			{
				// Passing this task lets the manager see cancellation. An image already in memory
				// is returned without a network request.
				result = JunaioManager.remoteAssetsManager.downloadImage(this, params[0]) ? JunaioManager.remoteAssetsManager.getImage(params[0]) : null;
			}
			catch(Exception e)
			{		
				JunaioManager.log(Log.ERROR, "Error downloading image: " + e.getMessage());
			}
			return result;
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onProgressUpdate(java.lang.Object[])
		 */
		@Override
		protected void onProgressUpdate(Integer... values)
		{
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Bitmap image)
		{
			// An image of an older source is dropped.
			if(image != null && mSourceURL.equals(mURL))
			{
				// onPostExecute runs on the main thread, where the view may be changed.
				this.mImageView.setImageBitmap(image);
			}
		}
	}
}
