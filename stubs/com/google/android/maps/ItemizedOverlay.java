package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps v1 add-on's ItemizedOverlay: draws a marker at each item's point and hands
 * a tap on a marker to onTap(index). Its items are read through createItem and size when populate runs.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay
{
	private final Drawable mDefaultMarker;
	private final List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker)
	{
		mDefaultMarker = defaultMarker;
	}

	/** Centres a marker's bounds on its point. */
	protected static Drawable boundCenter(Drawable marker)
	{
		marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight() / 2, marker.getIntrinsicWidth() / 2, marker.getIntrinsicHeight() / 2);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate()
	{
		mItems.clear();
		for (int i = 0; i < size(); i++)
			mItems.add(createItem(i));
	}

	private Drawable marker(Item item)
	{
		return item.mMarker != null ? item.mMarker : mDefaultMarker;
	}

	/**
	 * Draws each item's marker once, in list order, and ignores shadow; the add-on also draws the
	 * markers' shadows in a pass where shadow is true.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		for (Item item : mItems)
		{
			Point p = mapView.toPixels(item.getPoint());
			canvas.save();
			canvas.translate(p.x, p.y);
			marker(item).draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView)
	{
		Point tap = mapView.toPixels(point);
		for (int i = mItems.size() - 1; i >= 0; i--)
		{
			Point p = mapView.toPixels(mItems.get(i).getPoint());
			Rect bounds = marker(mItems.get(i)).copyBounds();
			if (bounds.contains(tap.x - p.x, tap.y - p.y))
				return onTap(i);
		}
		return false;
	}

	protected boolean onTap(int index)
	{
		return false;
	}

	/** The centre of the box around all items. */
	public GeoPoint getCenter()
	{
		int[] box = box();
		return new GeoPoint((box[0] + box[1]) / 2, (box[2] + box[3]) / 2);
	}

	public int getLatSpanE6()
	{
		int[] box = box();
		return box[1] - box[0];
	}

	public int getLonSpanE6()
	{
		int[] box = box();
		return box[3] - box[2];
	}

	private int[] box()
	{
		int[] box = { Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE };
		for (Item item : mItems)
		{
			box[0] = Math.min(box[0], item.getPoint().getLatitudeE6());
			box[1] = Math.max(box[1], item.getPoint().getLatitudeE6());
			box[2] = Math.min(box[2], item.getPoint().getLongitudeE6());
			box[3] = Math.max(box[3], item.getPoint().getLongitudeE6());
		}
		if (mItems.isEmpty())
			throw new IllegalStateException("no items");
		return box;
	}
}
