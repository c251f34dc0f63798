package com.velrora.junaio;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.VideoView;

/**
 * Plays a video from the URL passed in the intent.
 */
public class VideoViewActivity extends Activity implements View.OnTouchListener
{

	private VideoView mVideoView;
	private String mURL;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoviewscreen);
		mVideoView = (VideoView) findViewById(R.id.videoView);

		// get the video url
		mURL = getIntent().getStringExtra(JunaioManager.PACKAGE_NAME + "URL");
		mVideoView.setOnTouchListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// if the URL is a network URL we can start playing it.
		if (URLUtil.isNetworkUrl(mURL))
		{
			mVideoView.setVideoURI(Uri.parse(mURL));
			mVideoView.start();
			mVideoView.requestFocus();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Playback is released here, and onResume sets the URI again, so the video restarts from
		// the beginning.
		mVideoView.stopPlayback();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// toggle playback when the user lifts the finger
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (mVideoView.isPlaying())
			{
				mVideoView.pause();
			}
			else
			{
				mVideoView.start();
			}
		}
		// Every touch is consumed, so the VideoView's own touch handling never runs.
		return true;
	}

}
