/*
 * newInstance stores the showAsDialog flag in the arguments. onCreate reads the flag to choose
 * between a dialog and an embedded view. onCreateView fills the layout from the data manager's
 * selected POI at the moment the view is made, so the POI must be selected before the fragment is
 * shown. Closing the dialog tells the hosting activity through VelroraDialogListener, with the
 * request code the AR view uses for the POI details.
 */
package com.velrora.junaio.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.junaio.R;
import com.velrora.junaio.RemoteImageView;
import com.velrora.sdk.VelroraDialogListener;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.sdk.jni.ObjectButton;

/**
 * The details of the selected POI: name, thumbnail, rating, distance, description and its pop-up's
 * buttons, whose links open in the web view. Embedded, or as a dialog that tells its host when it
 * closes (the POI details' request, 1002).
 */
public class POIDetailFragment extends DialogFragment
{
	private static final String SHOW_AS_DIALOG = "showAsDialog";
	/**
	 * Same value as the POI details' request in JunaioBaseActivity, so the host can tell this
	 * dismissal apart from others.
	 */
	private static final int REQUEST_POI_DETAIL = 1002;

	public static POIDetailFragment newInstance()
	{
		return newInstance(false);
	}

	public static POIDetailFragment newInstance(boolean showAsDialog)
	{
		POIDetailFragment fragment = new POIDetailFragment();
		Bundle args = new Bundle();
		args.putBoolean(SHOW_AS_DIALOG, showAsDialog);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// With false, the fragment is embedded like any other and onCreateDialog is not used.
		setShowsDialog(getArguments().getBoolean(SHOW_AS_DIALOG));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title must be removed before the dialog gets its content, which is why it happens
		// here rather than in onCreateView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.poi_detail_fragment, container, false);
		IARELObject poi = VelroraCloudPlugin.getDataManager().getSelectedPOI();
		// With no POI selected, the layout is returned with its default texts and no buttons.
		if (poi == null)
			return v;
		((TextView) v.findViewById(R.id.textPOIName)).setText(poi.getName());
		((TextView) v.findViewById(R.id.textPOIDescription)).setText(poi.getDescription());
		if (poi.getThumbnailURL().length() > 0)
			((RemoteImageView) v.findViewById(R.id.iconPOI)).setRemoteSource(poi.getThumbnailURL());
		// Only POIs with a geo position show a distance. The bearing passed is 0, so only the
		// distance matters.
		if (poi.hasLLA())
			((TextView) v.findViewById(R.id.textPOIDistance)).setText(VelroraCloudUtils.getRelativeLocationString(poi.getCurrentDistance(), 0, false,
					VelroraCloudPlugin.Settings.useImperialUnits));
		RatingBar rating = (RatingBar) v.findViewById(R.id.ratingbar);
		String stars = poi.getARELParameter("poi-rating");
		// A missing "poi-rating" parameter hides the bar. A value such as "3.5" shows three and a
		// half stars.
		if (stars != null)
			rating.setRating(Float.parseFloat(stars));
		else
			rating.setVisibility(View.GONE);

		LinearLayout buttons = (LinearLayout) v.findViewById(R.id.layoutButtons);
		for (int i = 0; i < poi.getObjectPopup().getButtons().size(); i++)
		{
			// Final, so that each button's listener keeps its own link.
			final ObjectButton link = poi.getObjectPopup().getButtons().get(i);
			Button button = new Button(getActivity());
			button.setText(link.getButtonName());
			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					// Each button opens its link through the cloud plug-in.
					VelroraCloudPlugin.openURL(getActivity(), link.getButtonValue(), false, true);
				}
			});
			buttons.addView(button);
		}
		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		// Only a host that implements VelroraDialogListener is told; any other host is left alone.
		if (getActivity() instanceof VelroraDialogListener)
			((VelroraDialogListener) getActivity()).onDismiss(REQUEST_POI_DETAIL);
	}
}
