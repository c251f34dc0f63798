/*
 * Shows the current channel's POIs as markers on a Google map, together with the device's own
 * location, and lets the user jump to other screens. onCreate builds the map and stacks a control
 * layer on top. The inherited refresh hook invalidateAll calls loadPOIs, which rebuilds the
 * overlay list from the data manager's POIs and zooms to fit them. Each POI becomes a
 * POIOverlayItem whose custom marker is composed on a background task, which toggles the shared
 * progress indicator through showProgress.
 */
package com.velrora.junaio;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.velrora.unifeye.ndk.LLACoordinate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapViewScreenActivity extends JunaioViewActivity implements JunaioDataManager.Callback
{
	private MapView mMapView;
	private MyLocationOverlay mMyLocationOverlay;
	/**
	 * Built lazily on the first non-empty POI load, so it is null before then and after onDestroy.
	 */
	private MapOverlay mMapOverlay;

	private ProgressBar mProgressBar;
	private RemoteImageView mChannelIcon;
	private ImageView mBackgroundTabUR;
	private View mButtonLive;
	private View mButtonList;
	private View mButtonInfo;
	private View mButtonHome;
	private View mButtonBack;
	private View mFilterView;

	private static final int MENU_HERE = 100;
	private static final int MENU_ALL = 101;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		try
		{
			// The debug flag decides which Maps key string the MapView is created with.
			String apikey = "YOUR_RELEASE_MAPS_API_KEY";
			if (JunaioManager.isDebuggable)
				apikey = "YOUR_DEBUG_MAPS_API_KEY";

			mMapView = new MapView(this, apikey);

			mMapView.setClickable(true);
			mMapView.setEnabled(true);
			mMapView.setBuiltInZoomControls(true);

			setContentView(mMapView);

			FrameLayout fl = (FrameLayout) getLayoutInflater().inflate(
					R.layout.mapviewscreen, null);
			// The map fills the content view and the inflated layout is added above it, so the
			// buttons and tab header float over the map.
			addContentView(fl, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));

			mChannelIcon = (RemoteImageView) fl.findViewById(R.id.channelIcon);

			mButtonLive = fl.findViewById(R.id.buttonLive);
			mButtonList = fl.findViewById(R.id.buttonList);
			mButtonInfo = fl.findViewById(R.id.buttonInfo);
			mButtonHome = fl.findViewById(R.id.buttonHome);
			mButtonBack = fl.findViewById(R.id.buttonBack);
			mFilterView = fl.findViewById(R.id.layoutFilter);
			mProgressBar = (ProgressBar) fl.findViewById(R.id.progressBar);
			mBackgroundTabUR = (ImageView) fl
					.findViewById(R.id.imageBackgroundChannelView);

			mMapOverlay = null;
			mMyLocationOverlay = new MyLocationOverlay(this, mMapView);

			// Location tracking starts here and is stopped in onDestroy; the location overlay is
			// added alone so the user's position shows before any POIs load.
			mMyLocationOverlay.enableMyLocation();
			mMapView.getOverlays().add(mMyLocationOverlay);

			showProgress(false);
		}
		catch (Exception e)
		{
			// A failure during setup is only logged, which can leave later fields unset.
			JunaioManager.log("Error creating map overlay: " + e.getMessage());
		}
	}

	protected void onResume()
	{
		super.onResume();
		try
		{
			// Every navigation button starts hidden; the two header buttons reveal them in
			// onButtonClickHandler.
			mButtonHome.setVisibility(View.GONE);
			mButtonBack.setVisibility(View.GONE);
			mButtonLive.setVisibility(View.GONE);
			mButtonList.setVisibility(View.GONE);
			mButtonInfo.setVisibility(View.GONE);

			if (mChannel.getThumbnailImageUrl().length() > 0)
			{
				// Query parameters are appended to the channel's thumbnail URL; an empty URL uses
				// the bundled placeholder instead.
				mChannelIcon.setRemoteSource(mChannel.getThumbnailImageUrl() + "?s=48&f=png&r=true");
			}
			else
			{
				mChannelIcon.setImageResource(R.drawable.gui_2_5_1_icon_placeholder_000);
			}
			// The filter bar is shown only when the channel's getFilterOnDemand is true.
			mFilterView.setVisibility(View.GONE);
			if (mChannel.getFilterOnDemand())
			{
				mFilterView.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			JunaioManager.log("MapViewScreenActivity.onResume: " + e.getMessage());
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Teardown errors are ignored so the overlay reference below is dropped in every case.
			mMyLocationOverlay.disableMyLocation();
			mMapView.getOverlays().clear();
			mMapOverlay.clear();
		}
		catch (Exception e)
		{
		}
		mMapOverlay = null;
	}

	public void onConfigurationChanged(Configuration conf)
	{
		super.onConfigurationChanged(conf);
	}

	protected void invalidateAll()
	{
		super.invalidateAll();
		loadPOIs();
	}

	private void loadPOIs()
	{
		ArrayList<POI> pois = JunaioManager.dataManager.getPOIs();

		// With no POIs the current overlays stay as they are and only the invalidated flag is set.
		if (pois.size() > 0)
		{

			if (mMapOverlay == null)
			{
				mMapOverlay = new MapOverlay(getResources().getDrawable(
						R.drawable.gui_2_5_1_poi_map_001));
			}
			// Clearing before re-adding keeps one marker per POI across reloads.
			mMapOverlay.clear();

			Iterator<POI> itr = pois.iterator();
			while (itr.hasNext())
			{
				POI poi = itr.next();
				if (poi.isVisibleOnRadar())
				{
					mMapOverlay.addItem(poi);
				}
			}

			List<Overlay> listOfOverlays = mMapView.getOverlays();
			// The list is rebuilt with the POI overlay first and the location overlay last, so the
			// user's position draws above the markers; zoomAll runs only when at least one marker
			// exists.
			listOfOverlays.clear();

			if (mMapOverlay.size() > 0)
			{
				listOfOverlays.add(mMapOverlay);
				zoomAll();
			}
			listOfOverlays.add(mMyLocationOverlay);
		}
		mInvalidated = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, MENU_HERE, 0, getResources().getString(R.string.here)).setIcon(
				R.drawable.menu_zoomhere);
		menu.add(0, MENU_ALL, 0, getResources().getString(R.string.all)).setIcon(
				R.drawable.menu_zoomall);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case MENU_HERE:
			zoomHere();
			break;
		case MENU_ALL:
			zoomAll();
			break;
		}
		// Both menu items still fall through to the superclass, whose return value is used.
		return super.onOptionsItemSelected(item);
	}

	public void onButtonClickHandler(View source)
	{
		switch (source.getId())
		{
		case (R.id.buttonHome):
		{
			// Home sets the inherited goHome flag before finishing; Live and List replace this
			// screen, while Info opens channel details on top without finishing.
			goHome = true;
			finish();
			break;
		}
		case (R.id.buttonBack):
		{
			finish();
			break;
		}
		case (R.id.buttonLive):
		{
			Intent intent = new Intent(getApplicationContext(), LiveViewScreenActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case (R.id.buttonList):
		{
			Intent intent = new Intent(getApplicationContext(), ListViewActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case (R.id.buttonInfo):
		{
			Intent intent = new Intent(getApplicationContext(), ChannelDetailScreenActivity.class);
			intent.putExtra(JunaioManager.PACKAGE_NAME + "CHANNELID", mChannel.getChannelID());
			intent.putExtra(JunaioManager.PACKAGE_NAME + "CHANNEPOISNEARBY",
					mChannel.getPoisNearby());
			intent.putExtra(JunaioManager.PACKAGE_NAME + "HIDESHOWBUTTON", true);
			startActivity(intent);
			break;
		}
		case (R.id.buttonChannelView):
		{
			// Channel view toggles Live, List and Info and hides Home and Back; buttonGo does the
			// reverse, so starting from onResume's all-hidden state at most one group is visible.
			mButtonHome.setVisibility(View.GONE);
			mButtonBack.setVisibility(View.GONE);
			if (mButtonLive.getVisibility() == View.VISIBLE)
			{
				mButtonLive.setVisibility(View.GONE);
			}
			else
			{
				mButtonLive.setVisibility(View.VISIBLE);
			}
			if (mButtonList.getVisibility() == View.VISIBLE)
			{
				mButtonList.setVisibility(View.GONE);
			}
			else
			{
				mButtonList.setVisibility(View.VISIBLE);
			}
			if (mButtonInfo.getVisibility() == View.VISIBLE)
			{
				mButtonInfo.setVisibility(View.GONE);
			}
			else
			{
				mButtonInfo.setVisibility(View.VISIBLE);
			}
			break;
		}
		case (R.id.buttonGo):
		{
			mButtonLive.setVisibility(View.GONE);
			mButtonList.setVisibility(View.GONE);
			mButtonInfo.setVisibility(View.GONE);
			if (mButtonHome.getVisibility() == View.VISIBLE)
			{
				mButtonHome.setVisibility(View.GONE);
			}
			else
			{
				mButtonHome.setVisibility(View.VISIBLE);
			}
			if (mButtonBack.getVisibility() == View.VISIBLE)
			{
				mButtonBack.setVisibility(View.GONE);
			}
			else
			{
				mButtonBack.setVisibility(View.VISIBLE);
			}
			break;
		}
		case (R.id.buttonFilter):
			showChannelFilter();
			break;
		default:
			break;
		}
	}

	private void zoomHere()
	{
		MapController mc = mMapView.getController();

		LLACoordinate lla = JunaioManager.sensorsManager.getGPSReading();
		// Converts degrees to the integer microdegrees GeoPoint expects; 48.137512 becomes
		// 48137512, and the cast drops any remaining fraction.
		double latitude = lla.getLatitude() * 1E6;
		double longitude = lla.getLongitude() * 1E6;
		GeoPoint p = new GeoPoint((int) latitude, (int) longitude);

		mc.animateTo(p);
		mc.setZoom(17);
		mMapView.invalidate();
	}

	private void zoomAll()
	{
		MapController mc = mMapView.getController();

		try
		{
			// Centers on the overlay's items and zooms to their latitude and longitude span; if
			// this throws, for example while mMapOverlay is still null, the view falls back to the
			// GPS position.
			mc.animateTo(mMapOverlay.getCenter());
			mc.zoomToSpan(mMapOverlay.getLatSpanE6(), mMapOverlay.getLonSpanE6());
			mMapView.invalidate();
		}
		catch (Exception e)
		{
			zoomHere();
		}
	}

	/**
	 * Keeps one POIOverlayItem per POI, indexed by insertion order in mItems; boundCenter centers
	 * the default marker on its point.
	 */
	private class MapOverlay extends ItemizedOverlay<POIOverlayItem>
	{
		private ArrayList<POIOverlayItem> mItems = new ArrayList<POIOverlayItem>();

		public MapOverlay(Drawable marker)
		{
			super(boundCenter(marker));
		}

		@Override
		protected POIOverlayItem createItem(int i)
		{
			return mItems.get(i);
		}

		@Override
		public int size()
		{
			return mItems.size();
		}

		public void addItem(POI poi)
		{
			POIOverlayItem item = new POIOverlayItem(null, null, null);
			item.setPOI(poi);
			mItems.add(item);
			// populate must follow every change to mItems so the base class re-reads size and
			// createItem; clear does the same.
			populate();
		}

		public void clear()
		{
			mItems.clear();
			populate();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow)
		{
			// Every draw pass is forwarded with shadow set to false.
			super.draw(canvas, mapView, false);
		}

		@Override
		protected boolean onTap(int index)
		{
			boolean res = false;
			try
			{
				POIOverlayItem item = (POIOverlayItem) mItems.get(index);
				POI poi = item.getPOI();

				JunaioManager.log("POI selected: " + poi.pid);
				// The POI is selected in the data manager before the detail screen starts; the
				// intent itself carries no POI id.
				JunaioManager.dataManager.selectPOI(poi.pid);
				Intent intent = new Intent(getApplicationContext(), POIDetailViewActivity.class);
				startActivity(intent);
				res = true;
			}
			catch (Exception e)
			{
			}

			// True only when the detail screen was started; any failure leaves the tap unhandled.
			return res;
		}

	}

	/**
	 * Created with null point, title and snippet; the overridden getters read everything from the
	 * POI, so setPOI must run before the item reaches populate, as addItem ensures.
	 */
	private class POIOverlayItem extends OverlayItem
	{

		private GeoPoint mGeoPoint = null;
		private POI mPOI;

		public POIOverlayItem(GeoPoint point, String title, String snippet)
		{
			super(point, title, snippet);
		}

		public void setPOI(POI poi)
		{
			mPOI = poi;
			// Same microdegree conversion as zoomHere.
			mGeoPoint = new GeoPoint((int) (mPOI.latitude * 1E6), (int) (mPOI.longitude * 1E6));

			CreateMarker creater = new CreateMarker();
			// The custom marker is built off the UI thread; until it arrives the item draws with
			// the overlay's default marker.
			creater.execute("");

		}

		public POI getPOI()
		{
			return mPOI;
		}

		@Override
		public GeoPoint getPoint()
		{
			return mGeoPoint;
		}

		@Override
		public String getTitle()
		{
			return mPOI.name;
		}

		@Override
		public String getSnippet()
		{
			return mPOI.description;
		}

		final class CreateMarker extends AsyncTask<String, Integer, Drawable>
		{
			protected Drawable doInBackground(String... val)
			{
				BitmapDrawable bmpDrawable = null;
				try
				{
					// showProgress posts its work to the UI thread, so calling it from this
					// background thread is allowed.
					showProgress(true);

					Bitmap bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.gui_2_5_1_poi_map_001);
					// The decoded resource is copied into a mutable ARGB_8888 bitmap so a Canvas
					// can draw on it, then the immutable original is recycled.
					Bitmap mutableBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
					bmp.recycle();

					// draw the POI icon inside the marker background, leaving a border
					int border = (int) (mutableBitmap.getWidth() * 0.2);
					// For a 40x40 background the border is 8, so the icon is scaled into the
					// rectangle (8, 8, 32, 32); the border comes from the width alone.
					Bitmap image = JunaioManager.remoteAssetsManager
							.getImage(mPOI.iconURL);
					Canvas c = new Canvas(mutableBitmap);
					Paint paint = new Paint();
					paint.setFilterBitmap(true);
					Rect destination = new Rect(border, border,
							mutableBitmap.getWidth() - border, mutableBitmap.getHeight() - border);
					c.drawBitmap(image, null, destination, paint);

					bmpDrawable = new BitmapDrawable(getResources(), mutableBitmap);

					// Bounds centered on the origin put the marker's middle on the POI; a 40x40
					// bitmap gets (-20, -20, 20, 20).
					bmpDrawable.setBounds(-mutableBitmap.getWidth() / 2,
							-mutableBitmap.getHeight() / 2, mutableBitmap.getWidth() / 2,
							mutableBitmap.getHeight() / 2);
				}
				catch (Exception e)
				{
					JunaioManager.log("Error creating marker for " + mPOI.pid);
					// A null result leaves the default marker in place.
					bmpDrawable = null;
				}

				return bmpDrawable;
			}

			@Override
			protected void onProgressUpdate(Integer... values)
			{
			}

			protected void onPostExecute(Drawable marker)
			{
				if (marker != null)
				{
					// Swaps this item's marker and redraws the map; the spinner is hidden whether
					// or not a marker was made.
					POIOverlayItem.this.setMarker(marker);
					mMapView.invalidate();
				}

				showProgress(false);
			}
		}
	}

	/**
	 * Synchronized and posted through runOnUiThread so background tasks can call it; true swaps
	 * the tab background and replaces the channel icon with the spinner, false restores both.
	 */
	@Override
	protected synchronized void showProgress(final boolean show)
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				if (show)
				{
					mBackgroundTabUR.setImageResource(R.drawable.gui_2_5_1_tab_ur_000);
					mProgressBar.setVisibility(View.VISIBLE);
					mChannelIcon.setVisibility(View.GONE);
				}
				else
				{
					mBackgroundTabUR.setImageResource(R.drawable.gui_2_5_1_tab_view_000);
					mProgressBar.setVisibility(View.GONE);
					mChannelIcon.setVisibility(View.VISIBLE);
				}
			}
		};
		runOnUiThread(runnable);
	}
}
