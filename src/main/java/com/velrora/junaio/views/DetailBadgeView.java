/*
 * A relative layout showing one channel's name, author, icon, rating and a QR code, plus a static
 * binder for channel list rows. The constructors inflate a Glass or standard layout into the view
 * and keep its children; bindView then fills them and records the image size that setQRCode later
 * uses, so bindView should run first. showQRCode flips between the icon and the QR code with
 * rotation animators. The private bind helpers are shared by the badge and the list rows.
 */
package com.velrora.junaio.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrora.junaio.RemoteImageView;
import com.velrora.junaio.R;
import com.velrora.junaio.utils.AnimationHelper;
import com.velrora.junaio.utils.JunaioDebug;
import com.velrora.world.VelroraWorldChannel;
import com.velrora.tools.SystemInfo;

public class DetailBadgeView extends RelativeLayout {

	/**
	 * Query string for the QR image, filled with the width and height (both imageSize) and the
	 * channel id.
	 */
	private static final String QR_CODE_PARAMS = "?cht=qr&chs=%dx%d&chld=L&choe=UTF-8&chl=http://downloads.example/downloadnow/index/channel/%d";

	private TextView title;
	private TextView author;
	private RemoteImageView icon;
	private RemoteImageView qr;
	private RatingBar ratingBar;

	/**
	 * Pixel size set by bindView; until then it is 0, and setQRCode would request a 0x0 image.
	 */
	private int imageSize = 0;

	private View.OnClickListener mIconClickListener;

	public DetailBadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DetailBadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailBadgeView(Context context) {
		super(context);
		init();
	}

	private void init() {
		RelativeLayout view;

		// Both layouts must provide the same view ids, since the lookups below do not depend on
		// this branch.
		if (SystemInfo.isGoogleGlass()){
			// With a root given and attaching on, inflate returns that root, this badge, which is
			// why the RelativeLayout cast holds.
			view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.glass_view_detail_badge, this);
		}
		else {
			view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.view_detail_badge, this);
		}

		title = (TextView) view.findViewById(R.id.textchannelname);
		author = (TextView) view.findViewById(R.id.textchannelauthor);
		icon = (RemoteImageView) view.findViewById(R.id.channelDetailIcon);
		qr = (RemoteImageView) view.findViewById(R.id.imgQrCode);
		// The flip uses rotationY, which exists from API 11, so older devices start with the code
		// hidden and showQRCode fades it in instead.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			qr.setVisibility(View.INVISIBLE);
		}

		ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
	}

	public TextView getTitle() {
		return title;
	}

	/**
	 * These setters only swap the reference that later bind calls write to; the inflated child
	 * stays in the layout.
	 */
	public void setTitle(TextView title) {
		this.title = title;
	}

	public TextView getAuthor() {
		return author;
	}

	public void setAuthor(TextView author) {
		this.author = author;
	}

	public RemoteImageView getIcon() {
		return icon;
	}

	public void setIcon(RemoteImageView icon) {
		this.icon = icon;
	}

	public RatingBar getRatingBar() {
		return ratingBar;
	}

	public void setRatingBar(RatingBar ratingBar) {
		this.ratingBar = ratingBar;
	}
	
    public void bindView(VelroraWorldChannel mChannel) {
        title.setText(mChannel.getName());
        // Kept in the field so setQRCode can request the code at the same size as the icon.
        imageSize = (int) getResources().getDimension(R.dimen.channel_detail_image_size);

        bindIcon(mChannel, icon, imageSize);
        bindRatingBar(mChannel, ratingBar);
        // withLinks is false here, so the badge shows the LBL_BY text, not the homepage link.
        bindAuthor(mChannel, author, false);
    }

    private static void bindIcon(VelroraWorldChannel mChannel, RemoteImageView channelIcon, int imageSize) {
        // The placeholder goes in first so a reused view does not keep an older channel's icon
        // while the new one loads or when there is no URL.
        channelIcon.setImageResource(R.drawable.icon_placeholder);
        if (!TextUtils.isEmpty(mChannel.getThumbnailImageUrl())) {
            // The size is appended as query parameters: for a thumbnail URL U and a size of 96 the
            // request is U?s=96&f=png&r=true.
            String iconUrl = String.format("%s?s=%d&f=png&r=true",
                    mChannel.getThumbnailImageUrl(), imageSize);
            channelIcon.setRemoteSource(iconUrl);
            channelIcon.setTag(iconUrl);
        }
    }

    private static void bindFeatured(VelroraWorldChannel mChannel, ImageView featuredImage) {
        try {
            if (mChannel.getIsSponsored()) {
                featuredImage.setVisibility(View.VISIBLE);
            } else {
                // GONE frees the flag's space, unlike the rating bar, which stays INVISIBLE; an
                // exception leaves the flag as it was.
                featuredImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
    }

    private static void bindRatingBar(VelroraWorldChannel mChannel,
			RatingBar ratingBar) {
		// Exceptions from the channel getters are swallowed, leaving the bar's earlier rating and
		// visibility, which on a reused row come from the previous binding.
		try {
			// With fewer ratings the bar stays INVISIBLE, so it still takes its space. The shown
			// value is the channel's rating, the average of its ratings.
			if (mChannel.getRatingsCount() >= 5) { // min. rating count to
				// display
				ratingBar.setRating(mChannel.getRating());
				// A channel with 4 ratings keeps the bar hidden; with 5 it shows getRating().
				ratingBar.setVisibility(View.VISIBLE);
			} else {
				ratingBar.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	// Try setting the author name to be a link to the homepage of the channel
	// creator (if it exists) otherwise show the standard text, "By authorname"
	private static void bindAuthor(VelroraWorldChannel mChannel, TextView authorTextView, boolean withLinks) {
		try {
			Context context = authorTextView.getContext();
			// Both conditions must hold for a link; a null or empty homepage falls back to plain
			// text.
			if (withLinks && !TextUtils.isEmpty(mChannel.getHomepageUrl())) {
				convertAuthorToLink(mChannel, authorTextView);
			} else {
				// LBL_BY is a format string that takes the author's username.
				authorTextView.setText(String.format(context.getResources().getString(R.string.LBL_BY), mChannel.getAuthorUsername()));
			}
		} catch (Exception e) {
			// A failure is logged and leaves the text view as it was.
			JunaioDebug.Log.e("Error setting author name: " + e.getMessage());
		}
	}

	/**
	 * Static so list code can bind rows without a badge. A given view is reused; otherwise
	 * channellistitem is inflated without attaching, leaving that to the parent. parent must be
	 * non-null, since its context and resources are read. Name, icon, rating and featured flag are
	 * bound, the author is not.
	 */
	public static View bindViewForRow(VelroraWorldChannel mChannel, View view, ViewGroup parent) {
		if(view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channellistitem, parent, false);
		}

		final TextView channelName = (TextView) view.findViewById(R.id.textchannelname);
		final RemoteImageView channelIconImageView = (RemoteImageView) view.findViewById(R.id.channelIcon);
		final RatingBar channelRatingBar = (RatingBar) view.findViewById(R.id.ratingbar);
		final ImageView featuredImage = (ImageView) view.findViewById(R.id.featuredFlag);

		channelName.setText(mChannel.getName());
		// Rows use channel_list_image_size and the badge channel_detail_image_size, so icons are
		// requested at different sizes.
		int imageSize = (int) parent.getResources().getDimension(R.dimen.channel_list_image_size);

		bindIcon(mChannel, channelIconImageView, imageSize);
		bindRatingBar(mChannel, channelRatingBar);
		bindFeatured(mChannel, featuredImage);
		
		return view;
	}

	private static void convertAuthorToLink(VelroraWorldChannel mChannel, TextView authorTextView) {
        // Html.fromHtml turns the anchor into a link span, and LinkMovementMethod makes it respond
        // to taps.
        String homePageUrl = String.format("<a href=\"%s\">%s</a>",
                mChannel.getHomepageUrl(), mChannel.getAuthorUsername());
		SpannableString homepage = new SpannableString(homePageUrl);
		authorTextView.setText(Html.fromHtml(homepage.toString()));
		authorTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setQRCode(long channelID) {
		// The id is cast to int before formatting, which keeps only its low 32 bits.
		String params = String.format(QR_CODE_PARAMS, imageSize, imageSize, (int) channelID);

		// The generator base comes from a string resource; RemoteImageView receives it and params
		// as separate arguments.
		qr.setRemoteSource(getResources().getString(
				R.string.URL_QR_CODE_GENERATOR), params);

	}

	public void setIconClickListener(OnClickListener listener) {

		mIconClickListener = listener;
		
		// Icon, QR code and the whole badge share one listener, so a tap anywhere on the badge
		// reaches it.
		icon.setOnClickListener(mIconClickListener);
		qr.setOnClickListener(mIconClickListener);
		setOnClickListener(mIconClickListener);
	}

	/**
	 * Animate the QR code by flipping it over and performing a fadeout/fadein
	 */
	public void showQRCode() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// The flips leave qr at rotationY 90 (reverse) or 0 (forward), so this check
			// alternates them: after a reverse qr reads 90 and the next call flips the code in,
			// after a forward it reads 0 and the next call flips it out.
			if (qr.getRotationY() > 0) {
				playQRFlipAnimationForward();
			} else {
				playQRFlipAnimationReverse();
			}
		} 
		else {
			// only simple animation for api < 11
			AnimationHelper.changeVisibilityAnimated(qr, INVISIBLE);
			// Together with the line above: with qr hidden by init and icon visible, the first
			// call fades qr in and icon out, and the next call does the reverse.
			AnimationHelper.changeVisibilityAnimated(icon, INVISIBLE);
		}
	}

	/**
	 * Flip the qr code out
	 */
	@TargetApi (Build.VERSION_CODES.HONEYCOMB)
	private void playQRFlipAnimationReverse() {
		// qr turns edge-on to 90 degrees first, then icon turns back to 0, so the icon appears to
		// replace the code.
		ValueAnimator qrRotation = ObjectAnimator.ofFloat(qr, "rotationY", 90.0f);

		qrRotation.setInterpolator(new AccelerateInterpolator());

		ValueAnimator iconRotation = ObjectAnimator.ofFloat(icon, "rotationY", 0.0f);
		iconRotation.setInterpolator(new DecelerateInterpolator());

		// A running flip is cancelled so two sets never animate the same rotations at once.
		if (mAnimatorSet != null) {
			mAnimatorSet.cancel();
		}

		mAnimatorSet = new AnimatorSet();
		// AnimatorSet.setDuration applies to each child animation, so the two sequential halves
		// take 500 ms in total.
		mAnimatorSet.setDuration(250);
		mAnimatorSet.playSequentially(qrRotation, iconRotation);

		mAnimatorSet.addListener(new Animator.AnimatorListener() {
			// Clipping is turned off on qr's parent while rotating so the turning views can draw
			// beyond their bounds; onAnimationEnd turns it back on.
			public void onAnimationStart(Animator animator) {

				((ViewGroup) qr.getParent()).setClipChildren(false);
				((ViewGroup) qr.getParent()).setClipToPadding(false);
			}

			public void onAnimationRepeat(Animator animator) {
			}

			public void onAnimationEnd(Animator animator) {

				((ViewGroup) qr.getParent()).setClipChildren(true);
				((ViewGroup) qr.getParent()).setClipToPadding(true);
			}

			public void onAnimationCancel(Animator animator) {
			}
		});

		mAnimatorSet.start();
	}

	/**
	 * The most recently started flip; null until the first flip.
	 */
	private AnimatorSet mAnimatorSet;
	
	/**
	 * Flip the qr code in
	 */
	@TargetApi (Build.VERSION_CODES.HONEYCOMB)
	private void playQRFlipAnimationForward() {
		// icon turns edge-on to -90 degrees first, then qr turns from 90 back to 0, so the code
		// appears to replace the icon.
		ValueAnimator iconRotation = ObjectAnimator.ofFloat(icon, "rotationY", -90.0f);
		iconRotation.setInterpolator(new AccelerateInterpolator());

		ValueAnimator qrRotation = ObjectAnimator.ofFloat(qr, "rotationY", 0.0f);
		qrRotation.setInterpolator(new DecelerateInterpolator());

		if (mAnimatorSet != null) {
			mAnimatorSet.cancel();
		}

		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.setDuration(250);
		mAnimatorSet.playSequentially(iconRotation, qrRotation);
		
		
		// Same clipping toggle as in the reverse flip.
		mAnimatorSet.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animator) {
				
				((ViewGroup) qr.getParent()).setClipChildren(false);
				((ViewGroup) qr.getParent()).setClipToPadding(false);
			}
			
			public void onAnimationRepeat(Animator animator) {
			}
			
			public void onAnimationEnd(Animator animator) {
				
				((ViewGroup) qr.getParent()).setClipChildren(true);
				((ViewGroup) qr.getParent()).setClipToPadding(true);
			}
			
			public void onAnimationCancel(Animator animator) {
			}
		});
		
		mAnimatorSet.start();
	}

}
