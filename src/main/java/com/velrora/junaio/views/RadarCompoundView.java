/*
 * Shows a radar-range slider with a text label and keeps the slider, the label and a stored radius
 * in meters in step. setRadarRadius and setMax move the slider through updateSlider, which also
 * reformats the label. A user drag on the slider feeds back into setRadarRadius, which notifies
 * the registered OnRadarRadiusChanged listener. A negative radius means unlimited range: the
 * slider sits at its maximum and the label shows the locale's infinity symbol. adjustPosition
 * places the view beside a bounding box inside a FrameLayout parent.
 */
package com.velrora.junaio.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.junaio.R;
import com.velrora.junaio.utils.JunaioDebug;
import com.velrora.unifeye.ndk.BoundingBox;

import java.text.DecimalFormatSymbols;

public class RadarCompoundView extends RelativeLayout implements
		SeekBar.OnSeekBarChangeListener
{
	/**
	 * Holds the last progress the user dragged to; a progress change not made by the user resets
	 * it to -1, so a non-negative value means the latest change came from a drag.
	 */
	public float		userLimit	= -1.0f;
	SeekBar				sliderBar;
	TextView			radarText;
	ViewGroup			sliderPopup;

	/**
	 * Radius in meters, where a negative value stands for infinity; it starts at 0 until set.
	 */
	float				radarRadius;

	OnRadarRadiusChanged	onRadarRadiusChangedListener;

	public interface OnRadarRadiusChanged
	{
		/**
		 * Implement this to get notified when the user moves the Radar Range
		 * slider
		 * 
		 * @param radarRadius
		 */
		public void onRadarRadiusChanged(float radarRadius);
	}

	public RadarCompoundView(Context context)
	{
		super(context);
		init();
	}

	public RadarCompoundView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public RadarCompoundView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(11)
	private void init()
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's views become children of this view and the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.radar_compound, this, true);

		sliderBar = (SeekBar)findViewById(R.id.radarSlider);
		radarText = (TextView)findViewById(R.id.textRadarSlider);
		sliderPopup = (ViewGroup)findViewById(R.id.layoutRadarSlider);
		sliderPopup.buildDrawingCache();

		// The layout editor preview skips the listener and the hardware layer, but the inflated
		// views are still shown.
		if (!isInEditMode())
		{
			sliderBar.setOnSeekBarChangeListener(this);

			if (Build.VERSION.SDK_INT >= 11)
			{
				setLayerType(LAYER_TYPE_HARDWARE, null);
			}
		}
	}

	public void setOnRadarRadiusChanged(OnRadarRadiusChanged onRadarRadiusChanged)
	{
		this.onRadarRadiusChangedListener = onRadarRadiusChanged;
	}

	/**
	 * Gets the current Radar range, or -1 if it is Infinity
	 * 
	 * @return The radius, or -1 for Infinity
	 */
	public float getRadarRadius()
	{
		return radarRadius;
	}

	/**
	 * Set a new value for Radar Radius. If you set the value to -1 then the
	 * radar range will be set to Infinity
	 * 
	 * @param radarRadius
	 *            New radius measured in meters
	 */
	public void setRadarRadius(float radarRadius)
	{
		this.radarRadius = radarRadius;

		updateSlider();
		invalidate();

		// Negative radii (infinity) update the slider and label but do not notify the listener.
		if (radarRadius >= 0 && onRadarRadiusChangedListener != null) onRadarRadiusChangedListener.onRadarRadiusChanged(radarRadius);
	}

	public void setMax(int max)
	{
		sliderBar.setMax(max);

		updateSlider();
	}

	private void updateSlider()
	{
		// Infinity is shown as the slider at its maximum; otherwise the radius is truncated to
		// whole meters, so 350.7 becomes progress 350.
		if (radarRadius < 0)
		{
			sliderBar.setProgress(sliderBar.getMax());
		}
		else
		{
			sliderBar.setProgress((int)radarRadius);
		}

		updateRadarSliderText();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
		{
			// Both fields take the dragged value before setRadarRadius runs; that call reformats
			// the label and notifies the listener with the same value.
			radarRadius = progress;
			this.userLimit = progress;
			setRadarRadius(seekBar.getProgress());
		}
		else
		{
			this.userLimit = -1;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	private void updateRadarSliderText()
	{
		DecimalFormatSymbols f = new DecimalFormatSymbols();
		try
		{
			String radarRadiusText;
			// Example: metric 2500 m gives "2.5 Km" and 640 m gives "640 m"; imperial 500 m gives
			// 500 × 3.28084 ≈ "1640 ft" and 3218.68 m gives "2.0 mi". String.format uses the
			// default locale, so the decimal separator can differ.
			if (radarRadius < 0)
			{
				radarRadiusText = f.getInfinity();
			}
			else
			{
				if (VelroraCloudPlugin.Settings.useImperialUnits)
				{
					// Radius is in meters; 1609.34 m make one mile
					if (radarRadius < 1609.34)
					{
						radarRadiusText = String.format("%.0f ft", radarRadius * 3.28084f);
					}
					else
					{

						radarRadiusText = String.format("%.1f mi",
								radarRadius / 1609.34f);
					}
				}
				else
				{
					if (radarRadius < 1000)
					{
						radarRadiusText = String.format("%.0f m", radarRadius);
					}
					else
					{
						radarRadiusText = String.format("%.1f Km",
								radarRadius / 1000);
					}
				}

			}
			radarText.setText(radarRadiusText);
		}
		catch (Exception e)
		{
			// A formatting failure is logged and leaves the previous label text in place.
			JunaioDebug.Log.e("Error updating radar slider text: "
					+ e.getMessage());
		}
	}

	public void adjustPosition(BoundingBox _bbox, int renderWidth,
			int actionBarHeight)
	{
		// The margins centre this view vertically on the box, shifted up by the action bar height,
		// and set a right margin of renderWidth minus the box's left x. Example: a box spanning y
		// 100..300 with view height 80 and action bar 50 gives a top margin of 200 − 40 − 50 =
		// 110. renderWidth 1080 with min x 900 gives a right margin of 180. The parent must use
		// FrameLayout.LayoutParams, or the cast throws.
		int startY = this.getHeight() / 2;
		int animatePos = (int)(_bbox.getMin().getY() + _bbox.getMax().getY()) / 2;
		int animateY = animatePos - startY - actionBarHeight;
		int animateX = (int)(renderWidth - _bbox.getMin().getX());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.getLayoutParams();
		params.setMargins(0, animateY, animateX, 0);
		this.setLayoutParams(params);
		// The box is deleted once its coordinates are read, so callers must not use it afterwards.
		_bbox.delete();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
		// sliderBar is still null if this runs before init(); while the view is not visible, the
		// slider is disabled.
		if (sliderBar != null) sliderBar.setEnabled(visibility == View.VISIBLE);
	}

}
