/*
 * Shows a channel's QR code image, loaded from a URL built out of intent extras, centred in a
 * 200dp square over the window background. The action bar title is the channel id and the name
 * joined by a dash.
 */
package com.velrora.junaio.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrora.junaio.RemoteImageView;
import com.velrora.junaio.R;

public class QRViewActivity extends ActionBarActivity {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(R.color.channelDetailBackground);

		// A missing extra comes back null, and string concatenation turns it into the text "null"
		// in both the title and the URL.
		final String qrUrl = getIntent().getStringExtra("qrurl");
		final String params = getIntent().getStringExtra("qrparams");
		final String channelId = getIntent().getStringExtra("channelid");
		final String name = getIntent().getStringExtra("name");

		getSupportActionBar().setTitle(channelId + " - " + name);

		// Use a RemoteImageView to load the QRCode from the server
		RemoteImageView qrview = new RemoteImageView(this);

		// setLayerType and LAYER_TYPE_SOFTWARE exist only from API 11, which is why the version
		// check and the NewApi suppression are there.
		if (Build.VERSION.SDK_INT >= 11) {
			// Render the view in software
			qrview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		qrview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The image URL is a plain concatenation of the base URL, the parameters and the channel
		// id.
		qrview.setRemoteSource(qrUrl + params + channelId);

		// Set the size of the qrcode as 200dp.
		final float dpscale = getApplicationContext().getResources().getDisplayMetrics().density;
		// Converts 200dp to pixels: at density 1.5 this gives round(300.0) = 300 px per side.
		final int qrsizeDp = Math.round(200.f * dpscale);

		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(qrsizeDp, qrsizeDp);
		lp.gravity = Gravity.CENTER;
		qrview.setScaleType(ImageView.ScaleType.FIT_CENTER);

		addContentView(qrview, lp);

	}
}
