/*
 * Builds a new map each time its view is created.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the Maps v2 map fragment: its view is the map stand-in, whose map getMap answers once the view exists. */
public class SupportMapFragment extends Fragment {
  private GoogleMap mMap;

  public static SupportMapFragment newInstance() {
    return new SupportMapFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mMap = new GoogleMap(getActivity());
    return mMap.getView();
  }

  /** null until the fragment's view exists. */
  public GoogleMap getMap() {
    return mMap;
  }
}
