/*
 * Shows the selected POI as two swipeable cards: one with its name, thumbnail, distance and
 * rating, and one with up to six lines of description. onAttach reads the selected POI from the
 * data manager and keeps the activity as a listener if it implements the interface. onCreateView
 * needs that POI: it fills the first card through updateGUI and hands both views to the inner
 * adapter. Tapping either card sends null to the listener.
 */
package com.velrora.junaio.activities.glass;

import android.annotation.TargetApi;
import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.glass.widget.CardScrollAdapter;
import com.google.android.glass.widget.CardScrollView;
import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.junaio.RemoteImageView;
import com.velrora.junaio.R;
import com.velrora.junaio.fragments.ChannelListFragment;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.unifeye.ndk.LLACoordinate;

import java.util.ArrayList;

public class GlassPOIDetailFragment extends Fragment implements AdapterView.OnItemClickListener
{
    private TextView poiName;
    private RemoteImageView poiThumbnail;
    private RatingBar poiRating;
    private TextView poiLocation;
    private CardScrollView mCardScrollView;
    /**
     * Read once in onAttach, so a later change of selection shows only after the fragment is
     * attached again.
     */
    private IARELObject mPOI;
    private ChannelListFragment.OnFragmentInteractionListener mListener;
    private TextView textdescription;
    /**
     * Built once in onCreateView, and the inner adapter serves these exact views by index.
     */
    private ArrayList<View> mCards;
    private View detail;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GlassPoiDetailFragment.
     */
    public static GlassPOIDetailFragment newInstance()
    {
        GlassPOIDetailFragment fragment = new GlassPOIDetailFragment();
        return fragment;
    }

    public GlassPOIDetailFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mPOI = VelroraCloudPlugin.getDataManager().getSelectedPOI();
        // A host that lacks the listener is still accepted; taps then do nothing.
        if (activity instanceof  ChannelListFragment.OnFragmentInteractionListener)
            mListener = (ChannelListFragment.OnFragmentInteractionListener) getActivity();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, since the view becomes a card of the scroller rather than a
        // child of container.
        detail = inflater.inflate(R.layout.glass_view_detail_badge, null);

        poiName = (TextView) detail.findViewById(R.id.textchannelname);
        poiName.setTextColor(0xffcccccc);
        poiRating = (RatingBar) detail.findViewById(R.id.ratingbar);
        poiLocation = (TextView) detail.findViewById(R.id.textchannelauthor);
        poiThumbnail = (RemoteImageView) detail.findViewById(R.id.channelDetailIcon);

        // Uses container's context, so container must not be null here.
        textdescription = new TextView(container.getContext());
        textdescription.setText(mPOI.getDescription());
        textdescription.setMaxLines(6);
        textdescription.setEllipsize(TextUtils.TruncateAt.END);
        // The dimension is truncated to whole pixels, e.g. 22.5 becomes 22.
        int margin = (int)getResources().getDimension(R.dimen.glass_card_margin);
        textdescription.setPadding(margin,margin,margin,margin);
        // Runs before onCreateView returns, when getView() is still null, so the inflated view is
        // passed in.
        updateGUI(detail);

        mCards = new ArrayList<View>(2);
        mCards.add(detail);

        mCards.add(textdescription);

        mCardScrollView = new CardScrollView(getActivity());
        DetailsCardScrollAdapter adapter = new DetailsCardScrollAdapter();
        mCardScrollView.setAdapter(adapter);
        mCardScrollView.activate();
        mCardScrollView.setHorizontalScrollBarEnabled(true);
        // A tap on either card goes to onItemClick.
        mCardScrollView.setOnItemClickListener(this);

        return mCardScrollView;
    }

    private void updateGUI(View v)
    {
        // Any exception, such as a null POI field or a rating that is not a number, is logged and
        // stops the remaining updates, so later views keep their layout defaults.
        try
        {
            if (v == null)
                v = getView();
            // Update UI
            if (mPOI.getThumbnailURL().length() > 0)
            {
                String url = mPOI.getThumbnailURL();
                // An empty thumbnail URL hides the image but keeps its space, because INVISIBLE is
                // used instead of GONE.
                poiThumbnail.setRemoteSource(new String(url));
            }
            else
                poiThumbnail.setVisibility(View.INVISIBLE);

            final String applicationName = mPOI.getName();
            if (applicationName != null && applicationName.length() >= 0)
            {
                poiName.setText(applicationName);
            }
            if (mPOI.hasLLA())
            {

                // Only POIs with a location get here, and they also need the device location from
                // the sensors manager.
                LLACoordinate mylocation = VelroraCloudPlugin.getSensorsManager(getActivity().getApplicationContext()).getLocation();
                float[] results = new float[2];
                // Fills results[0] with the distance in metres and results[1] with the initial
                // bearing in degrees. Only the bearing is logged.
                Location.distanceBetween(mylocation.getLatitude(),
                    mylocation.getLongitude(),
                    mPOI.getLocation().getLatitude(),
                    mPOI.getLocation().getLongitude(),
                    results);
                // The text comes from the POI's own current distance, in imperial or metric units
                // as the settings say.
                poiLocation.setText(VelroraCloudUtils.getRelativeLocationString(mPOI.getCurrentDistance(), 0, false, VelroraCloudPlugin.Settings.useImperialUnits));
                VelroraCloudPlugin.log("Bearing: " + results[1]);

                poiLocation.setVisibility(View.VISIBLE);

            }
            else
            {
                poiLocation.setVisibility(View.INVISIBLE);
            }
            final String attribution = mPOI.getARELParameter("poi-attribution-image");
            final String POIRating = mPOI.getARELParameter("poi-rating");

            if (!TextUtils.isEmpty(POIRating))
                poiRating.setRating(Float.parseFloat(POIRating));
            else
                poiRating.setVisibility(View.INVISIBLE);


        }
        catch (Exception e)
        {
            VelroraCloudPlugin.log("POIDetailDialog.updateGUI: " + e.getMessage());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mListener != null) {
            // null is sent because no channel applies here; the POI activity reacts by opening its
            // link menu.
            mListener.onFragmentInteraction(null);
        }
    }

    /**
     * Returns the prebuilt card views as they are, so convertView is never reused.
     */
    private class DetailsCardScrollAdapter extends CardScrollAdapter{

        @Override
        public int getPosition(Object item)
        {
            // Finds a card by its list position using the list's equals lookup, and returns -1 if
            // it is absent.
            return mCards.indexOf(item);
        }

        @Override
        public int getCount() {
            return mCards.size();
        }

        @Override
        public Object getItem(int position) {
            return mCards.get(position);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position){
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mCards.get(position);
        }
    }
}
