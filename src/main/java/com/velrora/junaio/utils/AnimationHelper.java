/*
 * Static helpers that show and hide views with animation. Alpha fades last 250 ms. fadeOut runs
 * only on a visible view and applies the chosen GONE or INVISIBLE state when it ends, while fadeIn
 * makes the view VISIBLE first and always plays. changeVisibilityAnimated picks between the two
 * from the current visibility, and the circular helpers use a 600 ms reveal on Lollipop and newer,
 * falling back to the fades on older versions.
 */
package com.velrora.junaio.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class AnimationHelper {
	
	/**
	 * Shared by every alpha fade here; the circular animations use their own 600 ms.
	 */
	private static int duration = 250; // ms

	public static void fadeOut(int delay, final View view, final int goneOrInvisible) {
		if (view == null) return;
		
		// Views that are already hidden are skipped, so a repeated hide does not replay the fade
		// over an empty area.
		if (view.getVisibility() != View.VISIBLE)
			return;
		
		Animation fadeout = new AlphaAnimation(1, 0);
		fadeout.setDuration(duration);
		fadeout.setInterpolator(new AccelerateInterpolator());
		// Milliseconds to wait before fading; the two-argument overload passes 0.
		fadeout.setStartOffset(delay);
		// fillAfter holds alpha at 0 after the last frame, so the view stays blank until
		// onAnimationEnd applies goneOrInvisible.
		fadeout.setFillAfter(true);
		
		fadeout.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(goneOrInvisible);
			}
		});
		
		view.startAnimation(fadeout);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void fadeOut(View view, int goneOrInvisible) {
		fadeOut(0, view, goneOrInvisible);
	}
	
	public static void fadeIn(final View view, Animation.AnimationListener fadeInAnimationListener) {
		if (view == null) return;
		
		if (view == null)
			return;

		// The view must be VISIBLE before the start, or the fade would run on a view that is not
		// drawn.
		view.setVisibility(View.VISIBLE);
		Animation fadein = new AlphaAnimation(0, 1);
		fadein.setDuration(duration);
		fadein.setInterpolator(new DecelerateInterpolator());
		// There is no visibility check here, so fading in a view that is already visible restarts
		// it from alpha 0.
		fadein.setFillAfter(true);
		if (fadeInAnimationListener != null) {
			fadein.setAnimationListener(fadeInAnimationListener);
		}
		
		view.startAnimation(fadein);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void fadeIn(View view) {
		fadeIn(view, null);
	}

	public static void changeVisibilityAnimated(final View view,
			int goneOrInvisible, Animation.AnimationListener fadeInAnimationListener) {
		// fadeInAnimationListener is used only on the fade-in path; for a visible view it is
		// ignored.
		if (view.getVisibility() == View.VISIBLE) {
			fadeOut(view, goneOrInvisible);
		}
		else {
			fadeIn(view, fadeInAnimationListener);
		}
	}
	
	public static void changeVisibilityAnimated(final View view,
			int goneOrInvisible) {
		changeVisibilityAnimated(view, goneOrInvisible, null);
	}
	
	public static void hideImageCircular(final View view, final int cx, final int cy) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Twice the longer side covers the whole view from any center inside it, because the
			// farthest corner is at most √2 times the longer side away. For a 300x200 view the
			// circle starts at radius 600 and shrinks to 0 over 600 ms.
			int initialRadius = Math.max(view.getWidth(), view.getHeight()) * 2;
			
			Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, initialRadius, 0);
			anim.setInterpolator(new DecelerateInterpolator(2.0f));
			anim.setDuration(600);
			anim.start();
			anim.addListener(new AnimatorListenerAdapter()
			{
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				public void onAnimationEnd(Animator animation)
				{
					super.onAnimationEnd(animation);
					// The reveal only clips drawing, so INVISIBLE is set at the end to keep the
					// view hidden afterwards.
					view.setVisibility(View.INVISIBLE);
				}
			});
		}
		else 
		{
			AnimationHelper.fadeOut(view, View.INVISIBLE);
		}
	}
	
	public static void revealImageCircular(final View view, final int cx, final int cy) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Made visible first so the growing circle has something to show. The radius comes
			// from the laid-out size, so a view that is not yet measured gets radius 0.
			view.setVisibility(View.VISIBLE);
			int finalRadius = Math.max(view.getWidth(), view.getHeight()) * 2;
			
			Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
			
			Log.i("ANIMATION", String.format("cx %d cy %d finalRadius %d", cx, cy, finalRadius));
			anim.setInterpolator(new AccelerateInterpolator(2.0f));
			anim.setDuration(600);
			anim.start();
		}
		else 
		{
			AnimationHelper.fadeIn(view);
		}
	}

}
