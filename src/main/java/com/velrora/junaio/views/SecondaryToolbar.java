/*
 * Runs a secondary bar that shows the channel title and a toggle button for switching between map
 * and list, and shows or hides the whole bar with animation. On API 11 and later the bar flips
 * around its top edge (rotationX between −90 and 0) while its background colour and the title's
 * alpha animate; older versions fade it with AnimationHelper. showAnimated stores the show time in
 * the view tag. A non-forced hideAnimated uses that tag to keep the bar up at least 3.5 s,
 * rescheduling itself through delayedHidethis, which hides with force. The toggle button's
 * listener, visibility, checked state and background are driven from outside through the interface
 * methods.
 */
package com.velrora.junaio.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.junaio.R;
import com.velrora.junaio.interfaces.SecondaryToolbarInterface;
import com.velrora.junaio.utils.AnimationHelper;
import com.velrora.tools.SystemInfo;

/**
 * Shows the channel title and the list button to switch between views. Uses
 * animations on Honeycomb and later.
 */

public class SecondaryToolbar extends LinearLayout implements
        SecondaryToolbarInterface
{
    private Button channelTitleButton;
    protected ToggleButton btnChangeView;

    public SecondaryToolbar(Context context)
    {
        super(context);
        init(context);
    }

    public SecondaryToolbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SecondaryToolbar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        // Google Glass gets its own layout; both layouts must contain channelName and
        // buttonChangeView, since init looks them up right after inflating.
        if (SystemInfo.isGoogleGlass())
        {
            LayoutInflater.from(context).inflate(R.layout.glass_include_secondary_action_bar, this);

        } else
        {
            LayoutInflater.from(context).inflate(R.layout.include_secondary_action_bar, this);

        }
        channelTitleButton = (Button)findViewById(R.id.channelName);
        btnChangeView = (ToggleButton)findViewById(R.id.buttonChangeView);
        setBackgroundColor(getResources().getColor(R.color.ab_background));
        // Called here while the width is usually still 0, so the pivot falls back to half the
        // screen width; the flip animations rotate around this pivot.
        setUpPivotPoint();
        bringToFront();
    }

    @Override
    public void setUpPivotPoint()
    {
        if (android.os.Build.VERSION.SDK_INT >= 11)
        {
            setPivotY(0); // Fall from the top of the ActionBar
            // Example: before layout getWidth() is 0, so on a 1080-pixel-wide display the pivot x
            // becomes 540; after layout it is half the bar's own width.
            float pivotx = (float)(getWidth() / 2);

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager)getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            if (pivotx == 0)
            {
                // Not laid out yet, use half of screen width.
                pivotx = dm.widthPixels / 2;
            }

            setPivotX(pivotx);
        }
    }

    @Override
    public void hideAnimated(final boolean force)
    {
        if (getVisibility() == View.VISIBLE)
        {
            VelroraCloudPlugin.log("this", "hiding secondary bar force:"
                    + String.valueOf(force));
            // force skips the minimum display time. A null tag means showAnimated has not stamped
            // a show time, so the bar hides at once; a non-null tag must be a Long for the cast
            // below.
            if (!force && getTag() != null)
            {
                long now = System.currentTimeMillis();
                long before = (Long)getTag();
                VelroraCloudPlugin.log("this", "now " + now + " before "
                        + before + " remaining " + (now - before));
                // If the bar was shown less than 3.5 s ago, hiding is deferred for the remaining
                // time, so a bar shown 1000 ms ago hides after 2500 ms.
                if (now - before < 3500)
                { // the tag holds the time it was shown;
                  // shown less than 3.5 seconds ago
                  /*
                   * Hide it a bit later
                   */
                    int timeout = (int)(3500 - (now - before));

                    VelroraCloudPlugin.log("this", "hiding in " + timeout
                            + " ms");
                    // Removing pending callbacks first keeps only one deferred hide queued, so
                    // repeated calls reset the timer instead of stacking hides.
                    removeCallbacks(delayedHidethis);
                    postDelayed(delayedHidethis, timeout);
                    return;
                }
            }
            bringToFront();
            if (android.os.Build.VERSION.SDK_INT >= 11)
            {
                // The animators mirror those in showAnimated. reverse() starts each one from its
                // end value, so the bar rotates from 0 back to −90, the background returns to the
                // start colour and the title fades from 1 to 0.
                ObjectAnimator rotationOut = ObjectAnimator.ofFloat(this,
                        "rotationX", -90, 0);
                rotationOut.setDuration(500);

                ObjectAnimator backColor = ObjectAnimator.ofObject(this,
                        "backgroundColor", new ArgbEvaluator(),
                        getResources().getColor(R.color.secondaryBarStartColor),
                        getResources().getColor(R.color.ab_background));

                ObjectAnimator channelNameAlpha = ObjectAnimator.ofFloat(
                        findViewById(R.id.channelName), "alpha", 0f, 1f);
                channelNameAlpha.setInterpolator(new AccelerateInterpolator());
                channelNameAlpha.setDuration(500);

                // A bar lying flat (rotationX 0 or more) folds away with an accelerating rotation.
                if (getRotationX() >= 0)
                {
                    rotationOut.setInterpolator(new AccelerateInterpolator());
                }
                AnimatorSet s = new AnimatorSet();
                rotationOut.reverse();
                backColor.reverse();
                channelNameAlpha.reverse();
                // Only the rotation carries the listener: when the flip ends the bar is set to
                // GONE, so it keeps its layout space until then.
                rotationOut.addListener(new Animator.AnimatorListener()
                {

                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        VelroraCloudPlugin.log("this", "hiding now "
                                + System.currentTimeMillis());
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                    }
                });
                s.playTogether(rotationOut, backColor, channelNameAlpha);

            } else
            {
                // Before API 11 the fade helper hides the bar and leaves it GONE.
                AnimationHelper.fadeOut(this, View.GONE);
            }

        }
    }

    /**
     * Calls hideAnimated with force true, so a deferred hide cannot defer again; the call is
     * posted once more to this view's message queue rather than made directly.
     */
    private final Runnable delayedHidethis = new Runnable()
    {
        @Override
        public void run()
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    hideAnimated(true);

                }
            });
        }
    };

    @Override
    public void showAnimated()
    {

        // Returning here leaves the stored show time unchanged, so a second call does not extend
        // the minimum display time.
        if (getVisibility() == View.VISIBLE)
        {
            VelroraCloudPlugin.log("this", "secondary bar already visible");
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= 11)
        {

            // Rotation goes from −90 (edge-on, bar unseen) to 0 (flat) with an overshoot, so the
            // bar swings down past flat and settles.
            ObjectAnimator rotationIn = ObjectAnimator.ofFloat(this, "rotationX", -90, 0);
            rotationIn.setDuration(500);

            ObjectAnimator backColor = ObjectAnimator.ofObject(this,
                    "backgroundColor", new ArgbEvaluator(),
                    getResources().getColor(R.color.secondaryBarStartColor),
                    getResources().getColor(R.color.ab_background));

            ObjectAnimator channelNameAlpha = ObjectAnimator.ofFloat(
                    findViewById(R.id.channelName), "alpha", 0f, 1f);

            AnimatorSet s = new AnimatorSet();
            s.playTogether(rotationIn, backColor, channelNameAlpha);

            // The bar is made visible and the set started only while rotationX is negative, so the
            // flip begins from a tilted position.
            if (getRotationX() < 0)
            {
                rotationIn.setInterpolator(new OvershootInterpolator());
                setVisibility(View.VISIBLE);
                s.start();
            }
        } else
        {
            AnimationHelper.fadeIn(this);
        }

        // The tag must hold a Long, since hideAnimated casts it back to compute how long the bar
        // has been shown.
        setTag(Long.valueOf(System.currentTimeMillis()));

        VelroraCloudPlugin.log("this", "showing secondary bar at:"
                + System.currentTimeMillis());

    }

    @Override
    public void toggleVisibilityAnimated()
    {
        if (getVisibility() != View.VISIBLE)
        {
            showAnimated();
        } else
        {
            // Hides with force, so a toggle hides the bar at once even within 3.5 s of showing it.
            hideAnimated(true);
        }

    }

    @Override
    public void bindView(String channelTitle)
    {

        channelTitleButton.setText(channelTitle);
    }

    @Override
    public void setToggleMapButtonListener(
            CompoundButton.OnCheckedChangeListener listener)
    {
        btnChangeView.setOnCheckedChangeListener(listener);
    }

    @Override
    public void showMapListButton(boolean animated)
    {
        if (animated)
        {
            AnimationHelper.fadeIn(btnChangeView);
        } else
        {
            btnChangeView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideMapListButton(boolean animated)
    {
        if (animated)
        {
            AnimationHelper.fadeOut(btnChangeView, GONE);
        } else
        {
            btnChangeView.setVisibility(GONE);
        }
    }

    @Override
    public void checkMapListButton(boolean check)
    {
        // setChecked is called only when the state differs, so a call with the current state
        // leaves the button alone.
        if (check && !btnChangeView.isChecked())
        {
            btnChangeView.setChecked(check);
        }

        if (!check && btnChangeView.isChecked())
        {
            btnChangeView.setChecked(check);
        }
    }

    @Override
    public void setMapEnabled(boolean enabled)
    {
        // An enabled map shows the map background; a disabled map shows the list background.
        if (!enabled)
        {
            btnChangeView.setBackgroundResource(R.drawable.list_button_layer_list);
        } else
        {
            btnChangeView.setBackgroundResource(R.drawable.map_button_layer_list);
        }
    }

    @Override
    public ViewParent getViewParent()
    {
        return getParent();
    }

    @Override
    public View getMapButton()
    {
        return btnChangeView;
    }

}
