/*
 * Contract for a secondary toolbar: animated show, hide and toggle, control of a map/list toggle
 * button and its checked-change listener, binding a name, pivot setup and enabling the map.
 */
package com.velrora.junaio.interfaces;

import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;

public interface SecondaryToolbarInterface {

	void showAnimated();

	void hideAnimated(boolean map);

	void toggleVisibilityAnimated();

	void showMapListButton(boolean userDropDown);

	void hideMapListButton(boolean bindView);

	void checkMapListButton(boolean showMap);

	void bindView(String name);
	
	ViewParent getViewParent();
	
	void setToggleMapButtonListener(CompoundButton.OnCheckedChangeListener listener);

	View getMapButton();


	void setUpPivotPoint();

	void setMapEnabled(boolean enable);
}
