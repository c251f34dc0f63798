/*
 * Plays audio buffers from the native callback through a stereo, 16-bit PCM AudioTrack at 22050
 * Hz. onAudioSample queues each incoming byte array and writes only the oldest one per call, so
 * playback drains at the rate callbacks arrive. Pause, restart and stop act directly on the track,
 * and stop also discards the queue. If construction fails, both fields stay null and later calls
 * only log the caught exception.
 */
package com.velrora.unifeye;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.velrora.unifeye.ndk.ByteBuffer;
import com.velrora.unifeye.ndk.IUnifeyeMobileAudioCallback;

import java.util.Vector;

/**
 * UnifeyeAudioRenderer is a simple audio sample renderer.
 */
public class UnifeyeAudioRenderer extends IUnifeyeMobileAudioCallback
{
	private AudioTrack mAudioTrack;
	private Vector<byte[]> mAudioSamples;
	private boolean mLog;

	public UnifeyeAudioRenderer()
	{
		int sampleRate = 22050;
		try
		{
			// The track buffer is four times the platform minimum for this format.
			int minBufferSize=AudioTrack.getMinBufferSize(sampleRate,AudioFormat.CHANNEL_CONFIGURATION_STEREO,AudioFormat.ENCODING_PCM_16BIT);
			mAudioTrack = new AudioTrack( AudioManager.STREAM_MUSIC, sampleRate,AudioFormat.CHANNEL_CONFIGURATION_STEREO,AudioFormat.ENCODING_PCM_16BIT,4*minBufferSize,AudioTrack.MODE_STREAM);
			mAudioSamples = new Vector<byte[]>();
		}
		catch (Exception e)
		{
			Log.e("unifeye", "UnifeyeAudioRenderer: Error creating audio track");			
			mAudioTrack = null;
			mAudioSamples = null;
		}
	}
	
	/**
	 * Log a message
	 */
	private void log(String message) 
	{
		if (mLog && message != null)
		{
			Log.v("unifeye", message);
		}
	}
	
	/**
	 * Enable or disable logging
	 * @param enable
	 * 			If true, logging is enabled. Otherwise logging is disabled.
	 */
	public void enableLogging(boolean enable)
	{
		mLog = enable;
	}

	@Override
	public void onAudioPause() 
	{
		log("onAudioPause called");
		try
		{
			mAudioTrack.pause();
		}
		catch (Exception e)
		{
			log(e.getMessage());
		}
	}

	@Override
	public void onAudioRestart() 
	{
		log("onAudioRestart called");
		try
		{
			mAudioTrack.play();
		}
		catch (Exception e)
		{
			log(e.getMessage());
		}
	}

	@Override
	public void onAudioStop() 
	{
		log("onAudioStop called");
		try
		{
			mAudioSamples.clear();
			mAudioTrack.stop();
		}
		catch (Exception e)
		{
			log(e.getMessage());
		}
	}	
	
	@Override
	public void onAudioSample(ByteBuffer soundBuffer) 
	{
		log("onAudioSample called");
		try
		{
			byte[] samples = soundBuffer.getBuffer();
			if (samples != null) 
			{
				log("onAudioSample ok " + samples.length);
				// Append sound sample to list
				mAudioSamples.add(samples);
			}
			
			// A call that delivers no data still writes a queued array if one is waiting; only an
			// empty queue stops the track.
			if (mAudioSamples.size() > 0) 
			{
				// Play only if we get Samples 
				if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
					mAudioTrack.play();
				log("Audio samples: " + mAudioSamples.size());
				// Exactly one array leaves the queue per call, so a backlog builds whenever
				// several arrays arrive between writes.
				mAudioTrack.write(mAudioSamples.firstElement(), 0, mAudioSamples.firstElement().length);
				mAudioSamples.remove(0);
			}
			else
			{
				// If no samples stop 
				mAudioTrack.stop();
			}
		}
		catch (Exception e)
		{
			log("onAudioSample: " + e.getMessage());
		}
	}
	
	/**
	 * Release resources
	 */
	public void release()
	{
		// Exceptions here are swallowed without logging.
		try
		{
			mAudioTrack.release();
			mAudioSamples.clear();
		}
		catch (Exception e)
		{
			
		}
	}
}
