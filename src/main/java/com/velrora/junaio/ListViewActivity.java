/*
 * Shows the current channel's points of interest as a scrolling list, with a title bar whose
 * pop-up buttons lead to the live, map, info and home screens. Each time the inherited
 * invalidateAll runs, loadPOIs rebuilds the list from the shared data manager, keeping only points
 * visible on the radar. onResume resets the title bar on every return, and showProgress swaps the
 * channel icon for a spinner on the UI thread. Tapping a row stores that point as the data
 * manager's selection and then opens its detail screen.
 */
package com.velrora.junaio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class ListViewActivity extends JunaioViewActivity implements
		AdapterView.OnItemClickListener {

	private View mFilterView;

	private View mButtonInfo;

	private View mButtonMap;

	private View mButtonLive;

	private View mButtonHome;

	private View mButtonBack;

	private View mProgressBar;

	private ImageView mBackgroundTabUR;

	private ListView mPOIsList;

	private POIsListAdapter mPOIsListAdapter;

	private RemoteImageView mChannelIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JunaioManager.log("ListViewActivity.onCreate()");

		setContentView(R.layout.listviewscreen);

		mChannelIcon = (RemoteImageView) findViewById(R.id.channelIcon);
		mFilterView = findViewById(R.id.layoutFilter);
		mButtonInfo = findViewById(R.id.buttonInfo);
		mButtonMap = findViewById(R.id.buttonMap);
		mButtonLive = findViewById(R.id.buttonLive);
		mButtonHome = findViewById(R.id.buttonHome);
		mButtonBack = findViewById(R.id.buttonBack);
		mBackgroundTabUR = (ImageView) findViewById(R.id.imageBackgroundChannelView);
		mProgressBar = findViewById(R.id.progressBar);

		mPOIsList = (ListView) findViewById(R.id.listPOIs);
		// Stays null until loadPOIs builds an adapter, so nothing may use it before the first
		// invalidateAll.
		mPOIsListAdapter = null;
		mPOIsList.setOnItemClickListener(this);

		// Starts in the idle state: channel icon shown, spinner hidden.
		showProgress(false);

		if (!JunaioManager.enableOrientationChange) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Any exception here, such as a missing channel, is only logged and leaves the rest of the
		// title bar as it was.
		try {
			final TextView title = (TextView) findViewById(R.id.textTitleBar);
			title.setText(mChannel.getName());

			// Every pop-up button is hidden on each resume, so a menu left open before leaving the
			// screen comes back closed.
			mButtonHome.setVisibility(View.GONE);
			mButtonBack.setVisibility(View.GONE);
			mButtonMap.setVisibility(View.GONE);
			mButtonLive.setVisibility(View.GONE);
			mButtonInfo.setVisibility(View.GONE);

			if (mChannel.getThumbnailImageUrl().length() > 0) {
				// The query suffix is appended to the thumbnail address, so the address must not
				// already carry a query string.
				mChannelIcon.setRemoteSource(mChannel.getThumbnailImageUrl()
						+ "?s=48&f=png&r=true");
			} else {
				mChannelIcon
						.setImageResource(R.drawable.gui_2_5_1_icon_placeholder_000);
			}

			// Hidden first so the filter only shows while the channel asks for filtering on
			// demand.
			mFilterView.setVisibility(View.GONE);
			if (mChannel.getFilterOnDemand() == true) {
				mFilterView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			JunaioManager
					.log("ListViewActivity.onResume: " + e.getMessage());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	};

	@Override
	protected void invalidateAll() {
		JunaioManager.log("ListViewActivity.invalidateAll: " + mInvalidateAll);
		super.invalidateAll();

		// Runs after the superclass so the list is rebuilt once the base class has finished its
		// own invalidation.
		loadPOIs();
	}

	private void loadPOIs() {
		ArrayList<POI> pois = JunaioManager.dataManager.getPOIs();
		JunaioManager.log("ListViewActivity.loadPOIs: " + pois.size());

		// With no POIs, the list is emptied.
		if (pois.size() > 0) {
			// A fresh adapter is attached on every call, replacing the old rows instead of merging
			// with them.
			mPOIsListAdapter = new POIsListAdapter(getApplicationContext(),
					R.layout.poiitem);
			mPOIsList.setAdapter(mPOIsListAdapter);
			try {
				Iterator<POI> itr = pois.iterator();
				while (itr.hasNext()) {
					POI poi = itr.next();
					// Only radar-visible points are listed: with 5 points of which 3 are visible,
					// getCount reports 3, and with none visible the list is attached but empty.
					if (poi.isVisibleOnRadar() == true) {
						mPOIsListAdapter.add(poi);
					}
				}

				JunaioManager.log("ListViewActivity.loadPOIs: "
						+ mPOIsListAdapter.getCount() + " POIs added to the list");

				mPOIsListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				JunaioManager
						.log("ListViewActivity.loadPOIs: " + e.getMessage());
			}
		}
		else
			mPOIsList.setAdapter(null);

		// Set in both branches, so an empty result still counts as loaded.
		mInvalidated = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void showProgress(final boolean show) {
		Runnable runnable = new Runnable() {
			public void run() {
				if (show) {
					mBackgroundTabUR
							.setImageResource(R.drawable.gui_2_5_1_tab_ur_000);
					mProgressBar.setVisibility(View.VISIBLE);
					mChannelIcon.setVisibility(View.GONE);
				} else {
					mBackgroundTabUR
							.setImageResource(R.drawable.gui_2_5_1_tab_view_000);
					mProgressBar.setVisibility(View.GONE);
					mChannelIcon.setVisibility(View.VISIBLE);
				}
			}
		};

		// Posted to the UI thread so threads that load data can call this safely, since views may
		// only be touched there.
		runOnUiThread(runnable);
	}

	public void onButtonClickHandler(View target) {
		switch (target.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonGo:
			// Opening the home/back pair hides the map/live/info group, so only one group of
			// buttons is out at a time.
			mButtonMap.setVisibility(View.GONE);
			mButtonLive.setVisibility(View.GONE);
			mButtonInfo.setVisibility(View.GONE);

			if (mButtonHome.getVisibility() == View.VISIBLE) {
				mButtonHome.setVisibility(View.GONE);
			} else {
				mButtonHome.setVisibility(View.VISIBLE);
			}

			if (mButtonBack.getVisibility() == View.VISIBLE) {
				mButtonBack.setVisibility(View.GONE);
			} else {
				mButtonBack.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.buttonChannelView:
			mButtonHome.setVisibility(View.GONE);
			mButtonBack.setVisibility(View.GONE);

			// A disabled map or live button is never toggled, so it stays hidden after the reset
			// in onResume.
			if (mButtonMap.isEnabled()) {
				if (mButtonMap.getVisibility() == View.VISIBLE) {
					mButtonMap.setVisibility(View.GONE);
				} else {
					mButtonMap.setVisibility(View.VISIBLE);
				}
			}

			if (mButtonLive.isEnabled()) {
				if (mButtonLive.getVisibility() == View.VISIBLE) {
					mButtonLive.setVisibility(View.GONE);
				} else {
					mButtonLive.setVisibility(View.VISIBLE);
				}
			}

			if (mButtonInfo.getVisibility() == View.VISIBLE) {
				mButtonInfo.setVisibility(View.GONE);
			} else {
				mButtonInfo.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.buttonLive:
			startActivity(new Intent(getApplicationContext(),
					LiveViewScreenActivity.class));
			// The list screen closes after starting the live view, so back does not return here.
			finish();
			break;
		case R.id.buttonMap:
			startActivity(new Intent(getApplicationContext(),
					MapViewScreenActivity.class));
			finish();
			break;
		case R.id.buttonFilter:
			showChannelFilter();
			break;
		case R.id.buttonHome:
			// goHome is set before finish so the inherited flag is in place when this activity
			// closes.
			goHome = true;
			finish();
			break;
		case R.id.buttonInfo:
			Intent i = new Intent(getApplicationContext(),
					ChannelDetailScreenActivity.class);
			// Keys are prefixed with the package name, and the receiving screen must read them
			// with exactly these spellings.
			i.putExtra(JunaioManager.PACKAGE_NAME + "CHANNELID",
					mChannel.getChannelID());
			i.putExtra(JunaioManager.PACKAGE_NAME + "CHANNEPOISNEARBY",
					mChannel.getPoisNearby());
			i.putExtra(JunaioManager.PACKAGE_NAME + "HIDESHOWBUTTON", true);
			startActivity(i);
			break;
		default:
			showToast("Coming soon...");
			break;
		}
	}

	private class POIsListAdapter extends ArrayAdapter<POI> {

		public POIsListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		/**
		 * Clears the icon to the placeholder before any remote load, so a recycled row never shows
		 * the previous point's thumbnail; any exception leaves the row partly filled without a
		 * message.
		 */
		private void updateView(View v, int position) {
			try {
				POI poi = getItem(position);
				// The row records the position it now shows, which getView compares against to
				// skip filling it again.
				v.setId(position);

				RemoteImageView image = (RemoteImageView) v
						.findViewById(R.id.iconPOI);
				image.setImageResource(R.drawable.gui_2_5_1_icon_placeholder_000);
				if (poi.thumbnailURL.length() > 0) {
					image.setRemoteSource(poi.thumbnailURL
							+ "?s=48&f=png&r=true");
				}

				TextView poiName = (TextView) v.findViewById(R.id.textPOIName);
				poiName.setText(poi.name);

				TextView poiDistance = (TextView) v
						.findViewById(R.id.textPOIDistance);
				poiDistance
						.setText(poi.getRelativeLocation(true));
			} catch (Exception e) {
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.poiitem, null);
				// -1 matches no list position, so a freshly inflated row is always filled.
				v.setId(-1);
			}

			POI poi = getItem(position);

			// the view id holds the position it was last filled for
			if (poi != null && v.getId() != position) {
				updateView(v, position);
			}

			return v;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long arg) {
		POIsListAdapter adapter = (POIsListAdapter) ((ListView) adapterView)
				.getAdapter();
		POI poi = adapter.getItem(position);
		JunaioManager.log("POI selected: " + poi.pid);
		// The selection must be stored before the detail screen starts, since only the pid is
		// handed over, through the data manager rather than the intent.
		JunaioManager.dataManager.selectPOI(poi.pid);

		startActivity(new Intent(getApplicationContext(),
				POIDetailViewActivity.class));
	}
}
