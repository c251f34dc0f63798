/*
 * Backs a list of points of interest; each row shows an icon, name, distance, direction pointer,
 * attribution and rating. Items enter through add, which rejects duplicates by ID, and
 * updateLocation re-sorts them nearest first with PoiDistanceComparator and refreshes the list.
 * getView inflates a row once and caches its child views as tags keyed by their own view IDs;
 * updateView then fills them from the item at that position. Every pointer view created is kept so
 * updatePointers can turn them all to a new compass heading.
 */
package com.velrora.junaio.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.cloud.plugin.view.PointerImageView;
import com.velrora.junaio.RemoteImageView;
import com.velrora.junaio.R;
import com.velrora.junaio.utils.JunaioDebug;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.sdk.jni.IARELObjectVector;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.sdk.jni.ObjectParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class POIsListAdapter extends BaseAdapter 
{
	/**
	 * Row to highlight; -1 matches no position, so no row is highlighted.
	 */
	int selectedPosition = -1;
	boolean displayArrows = true;
	
	private LLACoordinate mCurrentLocation;
	/**
	 * Grows with each newly inflated row; recycled rows are not added again.
	 */
	private ArrayList<PointerImageView> mPointers = new ArrayList<PointerImageView>();
    ArrayList<IARELObject> pois = new ArrayList<IARELObject>();

	public POIsListAdapter(Context context, int textViewResourceId) 
	{
		// Pointer directions use the location read here until updateLocation replaces it; items
		// stay in insertion order until then.
		mCurrentLocation = VelroraCloudPlugin.getSensorsManager(context.getApplicationContext()).getLocation();
    }

	/**
	 * Linear scan by ID that returns false without adding when an item with the same ID is
	 * present, true otherwise. It does not call notifyDataSetChanged.
	 */
	public boolean add(final IARELObject poi)
	{
		boolean added = false;
		for (IARELObject currentpoi: pois) {
			if (currentpoi.getID().equals(poi.getID())) {
				VelroraCloudPlugin.log("Map","Duplicated poi "+poi.getID());
				return added;
			}
		}
		pois.add(poi);
		added = true;
		return added;
	}

	public void add(final IARELObjectVector pois)
	{
		// size() is cast to int, and each element goes through the single-item add, so duplicates
		// are skipped.
		int count=(int) pois.size();
		for (int i = 0; i < count; i++) {
			IARELObject poi = pois.get(i);
			add(poi);
		}
	}
	
	/**
	 * Whether to display arrows or not
	 */
	public void setDisplayArrows(final boolean display)
	{
		this.displayArrows = display;
	}
	
	/**
	 * Any exception while filling the row, such as an unparseable rating, is logged and leaves the
	 * remaining fields as they were.
	 */
	private void updateView(View v, int position)
	{
		try
		{
			IARELObject poi = getItem(position);
			if(poi != null)
			{
				/* Update pointer direction */
				PointerImageView pointer = (PointerImageView) v.getTag(R.id.imagePointer);
				pointer.setDirection(mCurrentLocation, poi.getLocation());
				
				if(displayArrows)
					pointer.setVisibility(View.VISIBLE);
				else
					pointer.setVisibility(View.INVISIBLE);
				
				v.setId(position);
				
				/* Update thumbnail icon*/
				RemoteImageView image =(RemoteImageView) v.getTag(R.id.channelIcon);
				// The placeholder is set first so a recycled row never shows the previous item's
				// icon while the new one loads or when there is no URL.
				image.setImageResource(R.drawable.icon_placeholder);
				final String thumbnailURL = poi.getParameter(ObjectParameter.ObjectParameterIconURI);
				// length() is called directly, so a null URL throws and is caught below.
				if (thumbnailURL.length() > 0) {
					image.setRemoteSource(thumbnailURL);
				}
				
				/* Update poi name */
				TextView poiName = (TextView)v.getTag(R.id.textPOIName);
				poiName.setText(poi.getName());
				
				/* Update distance */
				TextView poiDistance = (TextView) v.getTag(R.id.textPOIDistance);
				poiDistance.setText(VelroraCloudUtils.getRelativeLocationString(poi.getCurrentDistance(), 0, false, VelroraCloudPlugin.Settings.useImperialUnits));

				/* Update attribution and rating information */
				RemoteImageView attributionIcon = (RemoteImageView) v.getTag(R.id.imageAttribution);
				RatingBar poiRating = (RatingBar) v.getTag(R.id.ratingbar);
				String url = poi.getARELParameter("poi-attribution-image");
				if(TextUtils.isEmpty(url) == false)
				{
					attributionIcon.setRemoteSource(url);
					attributionIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					// GONE removes the attribution icon's space from the layout when there is no
					// URL.
					attributionIcon.setVisibility(View.GONE);
				}
				String rating = poi.getARELParameter("poi-rating");
				if(TextUtils.isEmpty(rating) == false)
				{
					poiRating.setRating(Float.parseFloat(rating));
					poiRating.setVisibility(View.VISIBLE);
				}
				else
				{
					// INVISIBLE, unlike the attribution icon, keeps the rating's space in the
					// layout.
					poiRating.setVisibility(View.INVISIBLE);
				}

				// Recycled rows keep their old background, so it is set in both branches.
				if(position == selectedPosition)
				{
					v.setBackgroundResource(R.color.button_pressed_background);
				} 
				else
				{
					v.setBackgroundResource(R.drawable.lists_bg_selector);
				}
			}
		} 
		catch (Exception e)
		{
			JunaioDebug.Log.e("Error updating view " + position + ": " + e.getMessage());
		}

	}
	
	
	public void selectPosition(int position)
	{
		this.selectedPosition = position;
	}
	/**
	 * Returns -1 when no item has the same ID; items are matched by ID, not by identity.
	 */
	public int getPosition(IARELObject item)
	{
		return getPosition(item.getID());
	}
	public int getPosition(String poiID)
	{
		
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getID().equals(poiID)) {
				return i;
			}
		}
		return -1;
	}
	public IARELObject getItemById(String id)
	{
		// Returns null for a null or empty ID, and also below when no item matches.
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getID().equals(id)) {
				return getItem(i);
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		
		// Only a newly inflated row gets its child views cached as tags and its pointer
		// registered; a recycled convertView already carries them.
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			v = inflater.inflate(R.layout.poi_list_item, parent, false);
			
			v.setTag(R.id.channelIcon, v.findViewById(R.id.channelIcon));
			v.setTag(R.id.textPOIName, v.findViewById(R.id.textPOIName));
			v.setTag(R.id.textPOIDistance, v.findViewById(R.id.textPOIDistance));
			v.setTag(R.id.imagePointer, v.findViewById(R.id.imagePointer));
			v.setTag(R.id.imageAttribution, v.findViewById(R.id.imageAttribution));
			v.setTag(R.id.ratingbar, v.findViewById(R.id.ratingbar));
			mPointers.add((PointerImageView) v.getTag(R.id.imagePointer));
		}
		final IARELObject poi = getItem(position);
		if (poi != null) {
			updateView(v, position);					
		}
		return v;
	}
	
	/**
	 * Applies the compass heading to every pointer created so far, including those in rows now off
	 * screen.
	 */
	public void updatePointers(final float compass)
	{
		Iterator<PointerImageView> itr = mPointers.iterator();
		while(itr.hasNext())
		{
			itr.next().updateOrientation(compass);
		}
	}
	
	/**
	 * Sorts on every location update; notifyDataSetChanged then redraws the rows with new
	 * distances and order.
	 */
	public void updateLocation(LLACoordinate lla) {
		mCurrentLocation = lla;
		Collections.sort(pois, new PoiDistanceComparator(mCurrentLocation));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pois.size();
	}

	@Override
	public IARELObject getItem(int position) {
		return pois.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position, so it changes when updateLocation re-sorts.
		return position;
	}

	/**
	 * Two items count as equal by ID alone, the same test add uses for duplicates.
	 */
	static class ComparePois {
		public static boolean compare(IARELObject lhs, IARELObject rhs) {
			return lhs.getID().equals(rhs.getID());
		}
	}
}
