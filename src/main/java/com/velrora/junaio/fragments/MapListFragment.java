/*
 * Shows points of interest in a list and, when Google Play services is enabled, as markers on a
 * Google map hosted in a child SupportMapFragment. onAttach adds the map fragment, onViewCreated
 * binds the list adapter, and each onResume calls setupMap until the map reports it has loaded;
 * that callback installs the map listeners and runs retrievePois, which feeds addNewPois. Each
 * camera move starts a RequestMapPoisTask that searches around the new camera target off the main
 * thread and merges the results through addNewPois without moving the camera. mMarkerMap links
 * marker ids to POI ids, so a marker tap selects the matching list row and an info-window tap
 * reports that POI. The hosting activity must implement OnMapListInteraction, which receives
 * picks, touches and search start/end.
 */
package com.velrora.junaio.fragments;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.junaio.JunaioApp;
import com.velrora.junaio.R;
import com.velrora.junaio.activities.MapListActivity;
import com.velrora.junaio.data.AnalyticsManager2;
import com.velrora.junaio.data.POIsListAdapter;
import com.velrora.junaio.utils.JunaioDebug;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.sdk.jni.IARELObjectVector;
import com.velrora.unifeye.ndk.LLACoordinate;

public class MapListFragment extends ListFragment {
	public static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 99;
	/**
	 * Created lazily by onViewCreated or addNewPois, whichever runs first. Because the instance is
	 * retained, the adapter and its POIs survive activity recreation.
	 */
	POIsListAdapter mPOIsListAdapter;
	private GoogleMap mMap; // Might be null if Google Play services APK is not

	// available.
	private LatLngBounds mMapBounds;
	/**
	 * Marker currently drawn with the selected pin, so selectPOI can restore its normal pin when
	 * another marker is chosen.
	 */
	private Marker mLastSelectedMarker;
	private SupportMapFragment mMapFragment;
	private RequestMapPoisTask mRequestMapPoisTask;
	private OnMapListInteraction mOnMapListInteractionListener;
	/**
	 * Set only in onMapLoaded. Until then addPoiToMap adds no markers, the camera is not animated,
	 * and onResume keeps calling setupMap.
	 */
	private boolean mMapLoaded = false;
	/**
	 * Marker id returned by addMarker mapped to the POI's ID string. It is filled in addNewPois
	 * and read by selectPOI and getPOIpositionFromMarkerId.
	 */
	ArrayMap<String, String> mMarkerMap = new ArrayMap<String, String>();

	/**
	 * The reveal centre is kept in the arguments under "cx" and "cy" so the show and hide
	 * animations use the same point.
	 */
	public static MapListFragment newInstance(int circularRevealX,
			int circularRevealY) {

		MapListFragment fragment = new MapListFragment();
		Bundle args = new Bundle();
		args.putInt("cx", circularRevealX);
		args.putInt("cy", circularRevealY);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining keeps the adapter, the marker map and mMapLoaded across configuration changes,
		// so loaded POIs are not fetched again.
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View view = inflater.inflate(R.layout.fragment_map_list,
				container, false);

		// Circular reveal needs API 21. The listener waits for the first layout, because the view
		// height used as the radius is zero before then.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@TargetApi(Build.VERSION_CODES.LOLLIPOP)
						@Override
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft,
								int oldTop, int oldRight, int oldBottom) {
							// Removing the listener first makes the reveal run once, not on every
							// later layout pass.
							v.removeOnLayoutChangeListener(this);

							int cx = getArguments().getInt("cx");
							int cy = getArguments().getInt("cy");

							// reveal radius is the view height
							int radius = view.getHeight();

							Animator anim = ViewAnimationUtils
									.createCircularReveal(view, cx, cy,
											0, radius);
							anim.setInterpolator(new AccelerateInterpolator(
									2.f));
							anim.setDuration(600);
							anim.start();
						}
					});
		}

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here with a clearer message than
			// a later cast error would give.
			mOnMapListInteractionListener = (OnMapListInteraction) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnMapListInteraction");
		}

		// The tag lookup stops a second map fragment from being added when the child manager
		// already holds one.
		if (JunaioApp.googlePlayServicesEnabled
				&& getChildFragmentManager().findFragmentByTag("map") == null) {
			mMapFragment = SupportMapFragment.newInstance();
			FragmentTransaction fragmentTransaction = getChildFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.map_root, mMapFragment, "map");
			fragmentTransaction.commit();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Without a map the map container is hidden, and the list is the only content.
		if (JunaioApp.googlePlayServicesEnabled && mMapFragment != null) {
			mMap = mMapFragment.getMap();
		} else {
			getView().findViewById(R.id.map_root).setVisibility(View.GONE);
		}

		if (mPOIsListAdapter == null) {
			mPOIsListAdapter = new POIsListAdapter(getActivity()
					.getApplicationContext(), R.layout.poi_list_item);
		}
		// Arrows are switched off when the host is MapListActivity.
		if (getActivity() instanceof MapListActivity) {
			mPOIsListAdapter.setDisplayArrows(false);
		}
		getListView().setAdapter(mPOIsListAdapter);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Any touch on the list counts as an interaction. Returning false leaves scrolling and
		// item clicks to the list.
		getListView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mOnMapListInteractionListener != null) {
					mOnMapListInteractionListener.onMapFragmentInteraction();
				}
				return false;
			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener keeps later map or task callbacks from reaching a detached
		// activity. Cancelling the task triggers its onCancelled.
		mOnMapListInteractionListener = null;

		if (mRequestMapPoisTask != null)
			mRequestMapPoisTask.cancel(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map may not be ready on the first resume, so setup is retried on each resume until
		// onMapLoaded has fired.
		if (!mMapLoaded)
			setupMap();
	}

	private void setupMap() {

		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null && mMapFragment != null) {
			mMap = mMapFragment.getMap();

		}

		// No map yet: check the Play services status. SUCCESS shows the container and sets the
		// global flag. The other listed statuses hide the container, log a warning and send an
		// analytics event. Any status not listed changes nothing.
		if (mMap == null) {
			switch (GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getActivity())) {
			case ConnectionResult.SUCCESS:
				getView().findViewById(R.id.map_root).setVisibility(
						View.VISIBLE);
				JunaioApp.googlePlayServicesEnabled = true;
				break;
			case ConnectionResult.SERVICE_MISSING:
				getView().findViewById(R.id.map_root).setVisibility(View.GONE);
				JunaioDebug.Log
						.w("Google Play services is missing. Please install Google Play services from the Google Play store.");
				AnalyticsManager2.getAnalyticsManager(getActivity())
						.trackEvent("Error", "GooglePlayServices",
								"SERVICE_MISSING", 0);
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				getView().findViewById(R.id.map_root).setVisibility(View.GONE);
				JunaioDebug.Log
						.w("Google Play services is out of date. Please update Google Play services.");
				AnalyticsManager2
						.getAnalyticsManager(getActivity())
						.trackEvent("Error", "GooglePlayServices",
								"SERVICE_VERSION_UPDATE_REQUIRED", 0);
				break;
			case ConnectionResult.SERVICE_DISABLED:
				getView().findViewById(R.id.map_root).setVisibility(View.GONE);
				JunaioDebug.Log
						.w("Google Play services is disabled. Please enable Google Play services.");
				AnalyticsManager2.getAnalyticsManager(getActivity())
						.trackEvent("Error", "GooglePlayServices",
								"SERVICE_DISABLED", 0);
				break;
			case ConnectionResult.SERVICE_INVALID:
				getView().findViewById(R.id.map_root).setVisibility(View.GONE);
				JunaioDebug.Log
						.w("Google Play services cannot be authenticated. Reinstall Google Play services.");
				AnalyticsManager2.getAnalyticsManager(getActivity())
						.trackEvent("Error", "GooglePlayServices",
								"SERVICE_INVALID", 0);
				break;
			}

			// POIs still reach the list. No markers are added, because mMapLoaded is false on this
			// path.
			retrievePois();

		} else {

			mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					if (mOnMapListInteractionListener != null) {
						mOnMapListInteractionListener.onMapFragmentInteraction();
					}
				}
			});

			// The camera, info-window and marker listeners and the first POI load wait for this
			// callback, so markers can be added once mMapLoaded is true.
			mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					mMapLoaded = true;
					if (mOnMapListInteractionListener != null) {
						mOnMapListInteractionListener.onMapFragmentInteraction();
					}
					mMap.setMyLocationEnabled(true);
					mMap.getUiSettings().setCompassEnabled(true);
					mMap.setOnCameraChangeListener(mOnCameraChangeListener);
					mMap.setOnInfoWindowClickListener(onInfoWindowClickListener);
					retrievePois();
				}
			});

		}
	}

	/**
	 * The initial load passes true, so the camera fits the first batch of markers. The marker
	 * click listener is set only when a map exists.
	 */
	private void retrievePois() {

		IARELObjectVector pois = VelroraCloudPlugin.getDataSource()
				.getAllPOIsForMapAndList();
		addNewPois(pois, true);

		if (JunaioApp.googlePlayServicesEnabled && mMap != null)
			mMap.setOnMarkerClickListener(onMarkerClick);
	}

	/**
	 * Returns the new marker's id. It returns null when the POI is null, the map has not loaded,
	 * or any exception is thrown; the exception is logged.
	 */
	private String addPoiToMap(IARELObject poi, LatLngBounds.Builder builder) {
		try {
			if (poi != null && mMapLoaded) {
				MarkerOptions m = new MarkerOptions();

				final LatLng markerPosition = new LatLng(poi.getLocation()
						.getLatitude(), poi.getLocation().getLongitude());
				m.position(markerPosition);
				if (builder != null)
					builder.include(markerPosition);

				m.title(poi.getName());
				m.flat(false);
				m.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));

				return mMap.addMarker(m).getId();
			}
		} catch (Exception e) {
			JunaioDebug.Log.d("Unable to add poi to map", e);
		}

		return null;
	}

	/**
	 * Each camera change starts a fresh search. The field keeps only the newest task, and that is
	 * the one onDetach cancels.
	 */
	GoogleMap.OnCameraChangeListener mOnCameraChangeListener = new GoogleMap.OnCameraChangeListener() {
		@Override
		public void onCameraChange(CameraPosition cameraPosition) {
			mRequestMapPoisTask = new RequestMapPoisTask();
			mRequestMapPoisTask.execute(cameraPosition.target);
		}
	};

	/**
	 * The marker id is resolved to the POI ID and then to the adapter item, which is reported to
	 * the host as the picked object.
	 */
	GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick(Marker marker) {
			IARELObject poi = getPOIpositionFromMarkerId(marker.getId());
			if (mOnMapListInteractionListener != null)
				mOnMapListInteractionListener.onMapListObjectPicked(poi);
		}
	};

	/**
	 * Returning true consumes the tap, so the map skips its default behaviour; the info window is
	 * therefore shown explicitly here.
	 */
	GoogleMap.OnMarkerClickListener onMarkerClick = new GoogleMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			if (mOnMapListInteractionListener != null) {
				mOnMapListInteractionListener.onMapFragmentInteraction();
			}
			selectPOI(marker);
			marker.showInfoWindow();
			return true;
		}
	};

	private IARELObject getPOIpositionFromMarkerId(String markerID){
		String elementID = mMarkerMap.get(markerID);
		return mPOIsListAdapter.getItemById(elementID);
	}


	/**
	 * The marker id is resolved through mMarkerMap to a POI ID and then to its adapter position.
	 * The list scrolls to that row and highlights it, and the pins are swapped. The scroll
	 * listener is cleared before the list scrolls.
	 */
	private void selectPOI(Marker marker) {
		getListView().setOnScrollListener(null);
		if (mLastSelectedMarker != null && !mLastSelectedMarker.equals(marker)) {
			mLastSelectedMarker.setIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_pin));
		}
		mLastSelectedMarker = marker;
		String elementID = mMarkerMap.get(marker.getId());
		int position = mPOIsListAdapter.getPosition(elementID);
		JunaioDebug.Log.d("Scroll to position " + position);
		getListView().smoothScrollToPosition(position);
		mPOIsListAdapter.selectPosition(position);
		marker.setIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.map_pin_selected));
		mPOIsListAdapter.notifyDataSetChanged();

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// The row is highlighted, and the POI at the clicked position is passed to the host.
		v.setSelected(true);

		JunaioDebug.Log.d("POI Adapter item clicked " + position);
		IARELObject poi = ((POIsListAdapter) getListView().getAdapter())
				.getItem(position);

		JunaioDebug.Log.d("POI selected: " + poi);

		if (mOnMapListInteractionListener != null)
			mOnMapListInteractionListener.onMapListObjectPicked(poi);
	}

	/**
	 * getListView throws if the view does not exist yet, so failures are logged rather than
	 * propagated.
	 */
	public void updateLocation(final LLACoordinate location) {
		try {

			((POIsListAdapter) getListView().getAdapter())
					.updateLocation(location);
		} catch (Exception e) {
			JunaioDebug.Log.e("Error updating map location %s", e.getMessage());
		}
	}

	/**
	 * The heading is forwarded to the adapter for its list pointers. Failures are logged in the
	 * same way.
	 */
	public void updatePointers(float direction) {
		try {

			((POIsListAdapter) getListView().getAdapter()).updatePointers(direction);

		} catch (Exception e) {
			JunaioDebug.Log.e("Error updating map list pointers", e);
		}
	}

	/**
	 * Callbacks the host must provide: a POI was picked, the user touched the map or list, and
	 * onMapRequest(true) or onMapRequest(false) around each background search.
	 */
	public interface OnMapListInteraction {
		public void onMapListObjectPicked(IARELObject destination);

		public void onMapFragmentInteraction();

		public void onMapRequest(boolean searching);
	}

	/**
	 * Signals the search start, queries the current channel around the camera target with 1000 as
	 * the last argument, then merges the results without moving the camera so the user's panning
	 * is not overridden.
	 */
	class RequestMapPoisTask extends AsyncTask<LatLng, Void, IARELObjectVector> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mOnMapListInteractionListener != null) {
				mOnMapListInteractionListener.onMapRequest(true);
			}
		}

		@Override
		protected IARELObjectVector doInBackground(LatLng... targets) {
			JunaioDebug.Log.d("onCameraChange: %f,%f", targets[0].latitude,
					targets[0].longitude);
			// The camera target becomes an LLACoordinate with zero for its remaining two values.
			LLACoordinate llc = new LLACoordinate(targets[0].latitude,
					targets[0].longitude, 0.0d, 0.0d);
			IARELObjectVector results = VelroraCloudPlugin
					.getDataSource()
					.performPoisSearchRequestAtLocation(
							VelroraCloudPlugin.getDataSource()
									.getCurrentChannelID(), llc, 1000);
			return results;
		}

		@Override
		protected void onPostExecute(IARELObjectVector result) {
			if (!isCancelled()) {
				addNewPois(result, false);
			}

			if (mOnMapListInteractionListener != null) {
				mOnMapListInteractionListener.onMapRequest(false);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			// Cancellation stops every pending request on the shared data source, not only this
			// task's.
			VelroraCloudPlugin.getDataSource().cancelAllRequests();

		}

	}

	/**
	 * Adds each non-null POI to the adapter. A marker is created only when the adapter's add
	 * returns true and Play services is enabled, and each created marker's id is recorded in
	 * mMarkerMap. andMoveCamera is true only for the initial load from retrievePois.
	 */
	public void addNewPois(IARELObjectVector result, boolean andMoveCamera) {
		// A null result would throw here. An empty result shows the not-found text, but only while
		// the view exists.
		if (result.size() > 0) {
			int pointsIncluded = 0;
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			if (mPOIsListAdapter == null) {
				mPOIsListAdapter = new POIsListAdapter(getActivity()
						.getApplicationContext(), R.layout.poi_list_item);
			}
			for (int i = 0; i < result.size(); i++) {

				final IARELObject poi = result.get(i);
				if (poi != null) {
					boolean added = mPOIsListAdapter.add(poi);
					JunaioDebug.Log.d("Added poi to list: " + poi.getID());
					if (JunaioApp.googlePlayServicesEnabled && added) {
						final String id = addPoiToMap(poi, builder);

						if (id != null) {
							mMarkerMap.put(id, poi.getID());
							pointsIncluded++;
						}

					}
				}

			}

			mPOIsListAdapter.notifyDataSetChanged();
			// The builder has points only if a marker was added. build throws
			// IllegalStateException when it is empty, which is caught and logged. The camera fits
			// the bounds with 10 px padding.
			if (pointsIncluded > 0) {
				try {
					mMapBounds = builder.build();
					if (JunaioApp.googlePlayServicesEnabled && mMapLoaded && andMoveCamera) {
						mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
								mMapBounds, 10));
					}
				} catch (IllegalStateException e) {
					JunaioDebug.Log.d(e.getMessage());

				}
			}
		} else {
			if (getView() != null) {
				TextView emptyTextView = (TextView) getView().findViewById(
						android.R.id.empty);
				if (emptyTextView != null)
					emptyTextView.setText(R.string.MSGI_POIS_NOT_FOUND);
			}
		}
	}





	/**
	 * The reverse of the reveal: the radius shrinks from the view height to 0 around the same
	 * centre with the same timing. It returns null below API 21, and the caller must start it.
	 */
	public Animator prepareCircleHideAnimator() {
		Animator anim = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			anim = ViewAnimationUtils.createCircularReveal(getView(),
					getArguments().getInt("cx"), getArguments().getInt("cy"),
					getView().getHeight(), 0);
			anim.setInterpolator(new AccelerateInterpolator(2.f));
			anim.setDuration(600);
		}
		return anim;
	}
}
