/*
 * Shows one channel's details (badge, collapsible description, rating, favorite, home shortcut,
 * website and QR buttons), either embedded or as a dialog, as chosen by the newInstance argument.
 * The channel comes from JunaioManager's selected channel, or from a request to the cloud data
 * manager that loadChannelDetails sends with an ID taken from the host intent. The fragment
 * registers itself as the data manager's callback in onResume and unregisters in onPause. Results
 * come back through onRequestCompleted, which sends each successful request to its own handler and
 * always deletes the request afterwards. The favorite button's tag holds the next operation;
 * mClickListener reads it and switchFavText flips it. addedShortcut survives recreation through
 * the saved-state bundle.
 */
package com.velrora.junaio.fragments;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.data.VelroraCloudDataManager;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.cloud.plugin.view.CollapsibleTextView;
import com.velrora.junaio.BuildConfig;
import com.velrora.junaio.R;
import com.velrora.junaio.data.AnalyticsManager2;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.junaio.interfaces.ChannelDetailInterface;
import com.velrora.junaio.utils.JunaioDebug;
import com.velrora.junaio.views.DetailBadgeView;
import com.velrora.world.ASWorldReturnCode;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.world.VelroraWorldChannelActions;
import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestChannelsManageGet;
import com.velrora.world.VelroraWorldRequestChannelsRatingsCreate;
import com.velrora.world.VelroraWorldRequestChannelsSubscribe;

import java.lang.reflect.Method;
import java.util.List;

public class ChannelDetailFragment extends DialogFragment implements VelroraCloudDataManager.Callback,
    ChannelDetailInterface {
    /**
     * Bundle key for the dialog-or-embedded flag; onCreate reads it into showAsDialog.
     */
    private final static String ARG_SHOW_AS_DIALOG = "ChannelDetailFragment.ARG_SHOW_AS_DIALOG";

    /**
     * Sentinel -1, returned by getChannelId when no channel is loaded. It is also the default for
     * the intent extra, so loadChannelDetails sends no request when the extra is missing.
     */
    private final static int CHANNEL_LIKE_UNKNOWN = -1;

    /**
     * Stored as btnFavorite's tag while the channel is not a favorite, so the next click
     * subscribes; the DEL code below means the next click unsubscribes.
     */
    private static final int CHANNEL_OPERATION_FAVORITE_ADD = 102;

    private static final int CHANNEL_OPERATION_FAVORITE_DEL = 103;

    private static final String CHANNEL_ADDED_SHORTCUT_KEY = "addedShortcut";

    /**
     * The %d placeholder is filled with the channel ID when an NFC beam message is built.
     */
    private static final String NDEF_MESSAGE_URL = "http://www.channelshare.example/downloadnow/index/channel/%d";

    /**
     * Badge view bound to the channel; its icon drawable is also the source bitmap for the
     * composed shortcut icon.
     */
    private DetailBadgeView channelDetail;

    private CollapsibleTextView textDescription;

    private RatingBar userRatingBar;

    private Button btnOpenWebsite;

    private Button btnFavorite;

    private Button btnAddShortcut;

    private Button btnShowQR;

    /**
     * Channel being shown. It stays null until it is taken from JunaioManager or from a request
     * result, and several handlers do nothing while it is null.
     */
    private VelroraWorldChannel mChannel;

    /**
     * Created in onRequestStarted and dismissed on completion, cancellation or pause.
     */
    private ProgressDialog progressDialog;

    /**
     * Set after a shortcut broadcast is sent and kept in saved state, so a recreated fragment
     * keeps the shortcut button disabled.
     */
    private boolean addedShortcut = false;

    private boolean showAsDialog = false;

    /**
     * Attached to the badge icon and the QR button by loadChannelDetails, except in the amazon
     * flavor.
     */
    View.OnClickListener showQRCode = new View.OnClickListener() {

        @Override
        @TargetApi(11)
        public void onClick(View v) {
            if (mChannel != null) {
                channelDetail.showQRCode();
            }
        }
    };

    private void createShortcut(View v) {
        if (mChannel == null) {
            return;
        }

        Intent addIntent = new Intent();
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

        try {
            Bitmap icon = composeShortcutIcon();
            Intent shortcutIntent = new Intent();
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            shortcutIntent.setData(Uri.parse("junaio://channel/switchChannel/?id=" + mChannel.getChannelID()));
            // CLEAR_TOP means launching the shortcut reuses an existing task stack instead of
            // stacking new activities on top of it.
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The "duplicate" extra set to false tells the launcher not to add a second shortcut
            // with the same name.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mChannel.getName());
            // If no composed bitmap is available, the launcher is given the app icon resource
            // instead.
            if (icon != null) {
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            } else {
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
                    getActivity(), R.drawable.icon));
            }

            getActivity().sendBroadcast(addIntent);

            // analytics
            AnalyticsManager2.getAnalyticsManager(getActivity().getApplicationContext()).trackEvent("Shortcut",
                String.valueOf(mChannel.getChannelID()), mChannel.getName(), -1);

            // Disabled only after the broadcast succeeded; addedShortcut records this so
            // loadChannelDetails disables the button again after recreation.
            v.setFocusable(false);
            v.setEnabled(false);
            addedShortcut = true;
        } catch (Exception e) {
            VelroraCloudPlugin.log(Log.ERROR, "Error adding shortcut", e.getMessage());
        }
    }

    /**
     * Takes the badge icon as a bitmap; the cast requires a BitmapDrawable and throws otherwise.
     * An overlay of a quarter of that icon's size is drawn on a square of the launcher icon size.
     * The overlay is sized from the source icon, not from the launcher size: a 192-px icon gives a
     * 48-px overlay, which covers half of a 96-px launcher square.
     */
    public Bitmap composeShortcutIcon() {
        Bitmap icon = ((BitmapDrawable) channelDetail.getIcon().getDrawable()).getBitmap();

        // get junaio icon from resources
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap overlay =
            Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_placeholder, opts), icon.getWidth() / 4,
                icon.getHeight() / 4, false);

        // size of shortcut icon
        int iconSize;
        // API 11 and up reports the launcher icon size directly; older versions measure the app's
        // own icon at the display density instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            iconSize = am.getLauncherLargeIconSize();
        } else {
            Bitmap launcherIcon =
                ((BitmapDrawable) getActivity().getPackageManager().getApplicationIcon(
                    getActivity().getApplicationInfo())).getBitmap();
            iconSize = launcherIcon.getScaledWidth(getActivity().getResources().getDisplayMetrics());
            launcherIcon.recycle();
        }

        // Uses the channel icon's pixel config so the scaled copy keeps the same format.
        Bitmap base = Bitmap.createBitmap(iconSize, iconSize, icon.getConfig());
        Canvas canvas = new Canvas(base);

        // draw scaled channel icon
        Rect dst = new Rect();
        dst.set(0, 0, iconSize, iconSize);
        Paint p = new Paint();
        p.setAntiAlias(true);
        // A null source rect draws the whole icon, stretched to fill the launcher-size square.
        canvas.drawBitmap(icon, null, dst, p);

        // draw junaio icon bottom right
        canvas.drawBitmap(overlay, base.getWidth() - overlay.getWidth(), base.getHeight() - overlay.getHeight(), p);
        // The overlay exists only for this composition and is recycled once drawn; the base bitmap
        // is returned to the caller.
        overlay.recycle();

        return base;
    }

    /**
    * Use this factory method to create instances of this fragment.
    * @param showAsDialog determine whether this fragment is shown as a dialog or not.
    * @return A new instance of fragment ChannelDetailFragment.
    */
    public static ChannelDetailFragment newInstance(boolean showAsDialog) {
        // Arguments set here survive recreation by the fragment manager, and onCreate reads them
        // back.
        ChannelDetailFragment fragment = new ChannelDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_AS_DIALOG, showAsDialog);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults to embedded mode.
     */
    public static ChannelDetailFragment newInstance() {
        return newInstance(false);
    }

    /**
     * Builds a plain-text ACTION_SEND intent. The link comes from the URL_SHARE_OPENGRAPH format
     * with the channel ID, and the subject is the recommended-category string followed by "
     * #junaio".
     */
    public static Intent getDefaultIntent(Context context, int recommendedChannelId) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        String link = String.format(context.getString(R.string.URL_SHARE_OPENGRAPH), recommendedChannelId);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.CATEGORY_RECOMMENDED) + " #junaio");
        intent.setType("text/plain");
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments mean embedded mode.
        Bundle args = this.getArguments();
        if (args != null) {
            this.showAsDialog = args.getBoolean(ARG_SHOW_AS_DIALOG, false);
        } else {
            this.showAsDialog = false;
        }

        if (this.showAsDialog) {
        }
        // This decides whether DialogFragment wraps the view in a dialog, so it must run in
        // onCreate, before the view and dialog are built.
        this.setShowsDialog(this.showAsDialog);

        // restore state if available
        if (savedInstanceState != null) {
            // onCreateView restores the same key again through onRestoreInstanceState; both reads
            // give the same value.
            this.addedShortcut = savedInstanceState.getBoolean(CHANNEL_ADDED_SHORTCUT_KEY, false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // make transparent background
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background means only the layout's own background is drawn around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.channel_detail_fragment, container, false);

        btnOpenWebsite = (Button) v.findViewById(R.id.buttonOpenWebsite);
        channelDetail = (DetailBadgeView) v.findViewById(R.id.channel_info);
        textDescription = (CollapsibleTextView) v.findViewById(R.id.textchanneldescription);
        userRatingBar = (RatingBar) v.findViewById(R.id.userratingbar);
        btnFavorite = (Button) v.findViewById(R.id.buttonAddFavorites);
        btnAddShortcut = (Button) v.findViewById(R.id.buttonAddShortcut);
        btnShowQR = (Button) v.findViewById(R.id.buttonShowQR);
        // The QR button is left out here; loadChannelDetails gives it its listener, and not in
        // every flavor.
        btnFavorite.setOnClickListener(mClickListener);
        btnAddShortcut.setOnClickListener(mClickListener);
        btnOpenWebsite.setOnClickListener(mClickListener);

        // the description shouldn't be collapsed when shown as dialog; collapsing is disabled via reflection
        if (showAsDialog) {
            // getMethod matches the declared parameter type exactly, so only a method with a boxed
            // Boolean parameter is found. If the lookup or the call throws, the description simply
            // stays collapsible.
            try {
                Method method =
                    textDescription.getClass().getMethod("setCollapsationEnabled", Boolean.class);
                method.invoke(textDescription, false);
            } catch (Exception e) { // we catch all exceptions
            }
        }

        // on amazon we don't need to show the qr code
        if (BuildConfig.FLAVOR.equals("amazon") || Build.VERSION.SDK_INT <= 10) {
            // Also hidden on API 10 and below.
            btnShowQR.setVisibility(View.GONE);
        }

        // restore state if available
        onRestoreInstanceState(savedInstanceState);

        return v;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A channel set earlier, for example from a request result, is kept.
        if (mChannel == null) {
            mChannel = JunaioManager.getSelectedChannel();
        }
        // if we have still no channel then there is something wrong here..
        if (mChannel == null) {
            // With no channel the host activity is closed and nothing is bound.
            getActivity().finish();
        } else {

            // The website button is shown only when a homepage URL is present; its click passes
            // that URL to openURL.
            if (TextUtils.isEmpty(mChannel.getHomepageUrl())) {
                btnOpenWebsite.setVisibility(View.GONE);
            } else {
                btnOpenWebsite.setVisibility(View.VISIBLE);
            }

            AnalyticsManager2.getAnalyticsManager(this.getActivity()).trackPageView("ChannelDetail");

            // Check whether NFC is available on device
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
                // check for NFC and enable beam if available
                setupNFC();
            }
            // compose view and load data
            this.loadChannelDetails();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // register callback at the cloud data manager
        VelroraCloudPlugin.getDataManager().registerCallback(this);

        // adjustSize uses getDialog(), which is null when the fragment is embedded rather than
        // shown as a dialog, so only the dialog is resized.
        if (showAsDialog && this.getResources().getBoolean(R.bool.isTablet)) {
            this.adjustSize();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // un-register callback; a request still running reports to no one, so its progress goes
        VelroraCloudPlugin.getDataManager().registerCallback(null);
        // Dismissed here because, once the callback is unregistered, no completion will arrive to
        // dismiss it.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        JunaioDebug.Log.d("ChannelDetailFragment.onDestroy()");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save current state
        outState.putBoolean(CHANNEL_ADDED_SHORTCUT_KEY, addedShortcut);

        super.onSaveInstanceState(outState);
    }

    /**
     * Not a framework callback for fragments; onCreateView calls it. A null bundle leaves
     * addedShortcut unchanged.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            addedShortcut = savedInstanceState.getBoolean(CHANNEL_ADDED_SHORTCUT_KEY, false);
        }
    }

    /**
     * Requires getDialog() to be non-null, which the callers ensure by checking showAsDialog. On
     * API 13 and up the width comes from getSize, otherwise from the older getWidth. For a 1280-px
     * display the dialog becomes 1080 px wide, and its height wraps the content.
     */
    private void adjustSize() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            int y = size.y;
        } else {
            width = display.getWidth();
            display.getHeight();
        }
        
        // set width with 100 px padding on each side
        this.getDialog().getWindow()
                .setLayout(width - 200, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the width after rotation; unlike onResume, this applies on phones too.
        if (showAsDialog) {
            adjustSize();
        }
    }

    @Override
    public int getChannelId() {
        // The channel ID is narrowed to int; -1 when no channel is loaded.
        return (mChannel != null) ? (int) mChannel.getChannelID() : CHANNEL_LIKE_UNKNOWN;
    }

    /**
     * Works in two modes. Without a channel it only sends a fetch request, and the result comes
     * back here through onChannelRequestSuccess. With a channel it binds every view and wires the
     * listeners.
     */
    private void loadChannelDetails() {

        if (isDetached()) {
            // fragment is not attached... we just exit
            return;
        }

        if (mChannel == null) {
            // The extra's key is the runtime package name plus ".CHANNELID".
            int channelID =
                getActivity().getIntent().getIntExtra(getActivity().getPackageName() + ".CHANNELID", CHANNEL_LIKE_UNKNOWN);

            // Only non-negative IDs are requested. The reply reaches onRequestCompleted, and the
            // channel is bound only if this fragment is the registered callback at that moment.
            if (channelID >= 0) {
                VelroraWorldRequestChannelsManageGet channelsGetRequest = new VelroraWorldRequestChannelsManageGet();
                channelsGetRequest.setChannelID(channelID);
                VelroraCloudPlugin.getDataManager().addRequest(channelsGetRequest);
            }
        } else { // we have already the channel object...

            // channel badge
            channelDetail.bindView(mChannel);

            // channel description
            textDescription.setText(mChannel.getDescription());
            // Runs after setText because Linkify turns URLs, emails, phone numbers and addresses
            // in the current text into links.
            Linkify.addLinks(textDescription, Linkify.ALL);

            // toggle collapsed state of the description on click
            textDescription.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CollapsibleTextView tv = (CollapsibleTextView) v;
                    tv.toggle();
                }
            });

            // in landscape, set scrolling method for long descriptions
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the description scrolls inside its own bounds.
                textDescription.setMovementMethod(new ScrollingMovementMethod());
            }

            // don't set this on amazon
            if (!BuildConfig.FLAVOR.equals("amazon")) {
                // The badge gets the QR content for this channel ID before either listener can
                // show it.
                channelDetail.setQRCode(mChannel.getChannelID());
                channelDetail.setIconClickListener(showQRCode);
                btnShowQR.setOnClickListener(showQRCode);
            }

            // set collapsed state
            if (!showAsDialog) {
                // In embedded mode the description collapses once, after the first layout. The
                // listener removes itself on its first call, using the method name that matches
                // the API level.
                textDescription.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        @TargetApi(16)
                        public void onGlobalLayout() {
                            // API >= 16
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                textDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                // API < 16
                                textDescription.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            // isAdded prevents posting the delayed collapse after the fragment is
                            // removed; the one-second delay lets the full text show briefly first.
                            if (isAdded()) {
                                textDescription.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // collapse with a delay after layout
                                        textDescription.collapse();
                                    }
                                }, 1000);
                            }
                        }
                    });
            }

            // favorite button (only for channels with a non-negative id)
            boolean showSubscribe = true;
            // Negative channel IDs get no favorite button.
            if (mChannel.getChannelID() < 0) {
                showSubscribe = false;
            }
            if (showSubscribe)
            {
                btnFavorite.setVisibility(View.VISIBLE);
                // if already subscribed or if local favorite
                if (mChannel.getAlreadySubscribed()
                    || JunaioManager.isInLocalFavs(getActivity(), (int) mChannel.getChannelID())) {
                    btnFavorite.setTag(Integer.valueOf(CHANNEL_OPERATION_FAVORITE_DEL));
                    btnFavorite.setText(R.string.BTN_REMOVE_FAVORITE);
                } else {
                    btnFavorite.setTag(Integer.valueOf(CHANNEL_OPERATION_FAVORITE_ADD));
                    btnFavorite.setText(R.string.BTN_ADD_FAVORITE);
                }
            } else {
                btnFavorite.setVisibility(View.GONE);
            }

            // rating bar stuff
            userRatingBar.setRating(JunaioManager.getChannelRating(getActivity().getApplicationContext(),
                (int) mChannel.getChannelID()));
            // The fromUser check keeps the programmatic setRating above from sending a request.
            // The rating is truncated, so 3.5 stars is sent as 3, and onRatingsRequestSuccess
            // stores it locally on success.
            userRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (fromUser) { // if user rated it
                        VelroraWorldRequestChannelsRatingsCreate ratingsCreateRequest =
                            new VelroraWorldRequestChannelsRatingsCreate();
                        ratingsCreateRequest.setChannelID((int) mChannel.getChannelID());
                        ratingsCreateRequest.setRating((int) rating);
                        VelroraCloudPlugin.getDataManager().addRequest(ratingsCreateRequest);
                    }
                }
            });

            // setup the add shortcut button
            PackageManager manager = getActivity().getPackageManager();
            // If no receiver handles the install-shortcut broadcast, the button is hidden rather
            // than left to fail.
            List<ResolveInfo> apps =
                manager.queryBroadcastReceivers(new Intent("com.android.launcher.action.INSTALL_SHORTCUT"), 0);

            if (apps.size() <= 0) {
                btnAddShortcut.setVisibility(View.GONE);
            } else {
                btnAddShortcut.setVisibility(View.VISIBLE);
                // if shortcut is added, disable button
                if (addedShortcut) {
                    // Restores the disabled state recorded by createShortcut.
                    btnAddShortcut.setEnabled(false);
                    btnAddShortcut.setFocusable(false);
                }
            }
        }
    }

    /**
     * Replaces the channel with the fetched result and runs the binding branch of
     * loadChannelDetails.
     */
    private void onChannelRequestSuccess(VelroraWorldRequestChannelsManageGet channelsGetRequest) {
        mChannel = channelsGetRequest.getResult();
        loadChannelDetails();
    }

    /**
     * Stores the sent rating locally and thanks the user; an exception, such as a missing
     * activity, is only logged.
     */
    private void onRatingsRequestSuccess(VelroraWorldRequestChannelsRatingsCreate ratingsCreateRequest) {
        try {
            JunaioManager.updateChannelRating(getActivity().getApplicationContext(), (int) mChannel.getChannelID(),
                ratingsCreateRequest.getRating());
            Toast.makeText(getActivity(), getString(R.string.MSGI_THANK_YOU), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            JunaioDebug.Log.e("onRatingsRequestSuccess: " + e.getMessage());
        }
    }

    /**
     * Server subscribe or unsubscribe success only flips the button; local favorites are not
     * touched.
     */
    public void onChannelSubscribeRequestSuccess(VelroraWorldRequestChannelsSubscribe channelSubscribeRequest) {
        switchFavText();
    }

    /**
     * Requires the tag to be set, because unboxing a null tag in the switch throws
     * NullPointerException. Any other value leaves the button unchanged.
     */
    private void switchFavText() {
        switch ((Integer) btnFavorite.getTag()) {
        case CHANNEL_OPERATION_FAVORITE_ADD:
            btnFavorite.setTag(Integer.valueOf(CHANNEL_OPERATION_FAVORITE_DEL));
            btnFavorite.setText(R.string.BTN_REMOVE_FAVORITE);
            break;
        case CHANNEL_OPERATION_FAVORITE_DEL:
            btnFavorite.setTag(Integer.valueOf(CHANNEL_OPERATION_FAVORITE_ADD));
            btnFavorite.setText(R.string.BTN_ADD_FAVORITE);
            break;
        default:
            break;
        }
    }

    /**
     * Button click handler
     *
     * @param target
     */
    public void onButtonClickHandler(View target) {
    }

    @Override
    public void onRequestStarted() {
        try {
            // Indeterminate and cancelable. Each call replaces the field, so later dismissals
            // reach only the most recent dialog. Failures, for example with no activity, are
            // ignored.
            this.progressDialog = ProgressDialog.show(getActivity(), null, null, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestCompleted(VelroraWorldRequest request, int error) {
        // before we return the data we have to clean up things
        try {
            // The error code is compared with the SWIG value of the success enum, and the
            // request's command picks the handler.
            if (error == ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue()) {
                // successful
                switch (request.getCommand()) {
                case AS_VelroraWorldRequestType_CHANNELS_MANAGE_GET:
                    onChannelRequestSuccess((VelroraWorldRequestChannelsManageGet) request);
                    break;
                case AS_VelroraWorldRequestType_CHANNELS_SUBSCRIBE:
                    onChannelSubscribeRequestSuccess((VelroraWorldRequestChannelsSubscribe) request);
                    break;
                case AS_VelroraWorldRequestType_CHANNELS_RATINGS_CREATE:
                    this.onRatingsRequestSuccess((VelroraWorldRequestChannelsRatingsCreate) request);
                    break;
                default:
                    break;
                }
            } else {
                JunaioDebug.Log.e("Request completed with error: " + error);
                this.onRequestError(request, error);
            }
        } catch (ClassCastException e) {
            // A request whose type does not match its command is logged. A NullPointerException,
            // such as from a detached activity, is dropped silently, and the finally block still
            // deletes the request.
            VelroraCloudPlugin.log(Log.ERROR, "Request can't be casted", e);
        } catch (NullPointerException e) {
        } finally {
            // clean instance
            request.delete();
        }

        // dismiss progress dialog
        if (this.progressDialog != null) {
            // Dismissed after the handlers run, whether the request succeeded or failed.
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestCancelled(VelroraWorldRequest request) {
        // delete() releases the request, so it is guarded against null.
        if (request != null) {
            request.delete();
        }

        JunaioDebug.Log.d("Request cancelled");

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * We have a network error... we simply inform the user
     *
     * @param request
     * @param error
     */
    private void onRequestError(VelroraWorldRequest request, int error) {
        // Shows the data manager's last network error message rather than text built from this
        // request or error code.
        VelroraCloudUtils.showToast(
            getActivity(),
            VelroraCloudPlugin.getDataManager().getLastNetworkErrorMessage(getActivity().getApplicationContext()));
    }

    /**
     * Handles the favorite, shortcut, website and close clicks. For favorites, guest users change
     * local favorites and see the label flip at once when the call reports success. Signed-in
     * users send a subscribe or unsubscribe request, and the label flips only when
     * onRequestCompleted reports success.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case android.R.id.home:
                getActivity().finish();
                break;

            case R.id.buttonAddShortcut:
                createShortcut(v);
                break;
            case R.id.buttonAddFavorites:

                VelroraWorldRequestChannelsSubscribe channelSubscribeRequest = new VelroraWorldRequestChannelsSubscribe();
                // The request is built before the operation is known; on the guest path it is
                // never queued.
                channelSubscribeRequest.setChannelID((int) mChannel.getChannelID());

                // The tag, set by loadChannelDetails or switchFavText, decides between subscribing
                // and unsubscribing.
                int operation = ((Integer) v.getTag()).intValue();
                switch (operation) {
                case CHANNEL_OPERATION_FAVORITE_ADD:
                    if (VelroraCloudPlugin.getDataManager().isGuestUser()) {
                        if (JunaioManager.addToLocalFavorites(getActivity(), (int) mChannel.getChannelID())) {
                            switchFavText();
                        }
                    } else {
                        channelSubscribeRequest.setAction(VelroraWorldChannelActions.subscribe);
                        VelroraCloudPlugin.getDataManager().addRequest(channelSubscribeRequest);
                    }
                    break;
                case CHANNEL_OPERATION_FAVORITE_DEL:
                    if (VelroraCloudPlugin.getDataManager().isGuestUser()) {
                        if (JunaioManager.removeFromLocalFavs(getActivity(), (int) mChannel.getChannelID())) {
                            switchFavText();
                        }
                    } else {
                        channelSubscribeRequest.setAction(VelroraWorldChannelActions.unsubscribe);
                        VelroraCloudPlugin.getDataManager().addRequest(channelSubscribeRequest);
                    }
                    break;
                default:
                    break;
                }
                break;

            case R.id.buttonOpenWebsite:
                // homepage url if any
                VelroraCloudPlugin.openURL(getActivity(), mChannel.getHomepageUrl(), false, true);
                break;
            case R.id.buttonClose:
                getActivity().finish();
                break;
            default:
                break;
            }
        }
    };

    
    /**
     * Registers an NFC beam message carrying the channel URL.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setupNFC() {
        // Check whether ICE CREAM SANDWICH is available on device
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A device without NFC gives a null adapter, and a disabled adapter is skipped, so no
            // beam message is registered in either case.
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());

            // check for NFC if any enable beam if available
            if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                // Register callback
                NfcAdapter.CreateNdefMessageCallback NFCBeamMessageCallback = new NfcAdapter.CreateNdefMessageCallback() {

                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public NdefMessage createNdefMessage(NfcEvent event) {

                        // Runs when a beam starts and reads the channel at that moment; channel 42
                        // fills the pattern's placeholder with 42, ending the URL in
                        // "/channel/42".
                        String text = String.format(NDEF_MESSAGE_URL, mChannel.getChannelID());
                        NdefRecord mimeRecord = NdefRecord.createUri(text);
                        NdefMessage msg = new NdefMessage(mimeRecord);
                        return msg;

                    }
                };

                // The callback is registered for the host activity, so beaming works only while
                // that activity is in the foreground.
                nfcAdapter.setNdefPushMessageCallback(NFCBeamMessageCallback, getActivity());
            }
        }
    }
}
