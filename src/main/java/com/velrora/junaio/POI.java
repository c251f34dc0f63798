/*
 * Keeps a snapshot of one world POI for the UI. The constructor copies the POI's plain fields and
 * customizations into public fields, and keeps its own copy of the world POI for the calls that
 * need its types, transformations and behaviors. Rendering code then fills in geometry and calls
 * applyTransformations and startBehaviors on it. The radar, list and context screen read the
 * copied fields and helpers such as isVisibleOnRadar and shouldDisplayContextDialog.
 * createBillboardTexture draws an image into BILLBOARD_CACHE_DIR, which must be set before it
 * runs.
 */
package com.velrora.junaio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.util.Log;

import com.velrora.unifeye.ndk.IUnifeyeMobileAndroid;
import com.velrora.unifeye.ndk.IUnifeyeMobileGeometry;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Vector3d;
import com.velrora.world.VelroraWorldBehavior;
import com.velrora.world.VelroraWorldBehaviorType;
import com.velrora.world.VelroraWorldBehaviorVector;
import com.velrora.world.VelroraWorldEvent;
import com.velrora.world.VelroraWorldPOI;
import com.velrora.world.VelroraWorldPOICustomization;
import com.velrora.world.VelroraWorldPOICustomizationVector;

import java.util.ArrayList;

/**
 * The app's model of a POI. It copies what it needs from the world POI in its constructor, because
 * that object belongs to a request result that may be freed afterwards.
 */
public class POI
{
	/**
	 * Where billboard images are written; set once the cache directory is known.
	 */
	public static String BILLBOARD_CACHE_DIR;

	/**
	 * One node's override from the world POI, kept as three strings; getBuyURL looks these up by
	 * type.
	 */
	public static class Customization
	{
		public String nodeID;
		public String type;
		public String value;
	}

	public String pid;
	public String name;
	public String description;
	public String author;
	public String thumbnailURL;
	public String iconURL;
	public String homepageURL;
	public String phoneNumber;
	public String email;
	public String mimeType;
	public String modelURI;
	public double latitude;
	public double longitude;
	public double altitude;
	public boolean enableRouting;
	public boolean force3D;
	public int cosID;
	/**
	 * Kept as the object the getter returned; it is not copied the way mWorldPOI is.
	 */
	public VelroraWorldEvent interactionFeedback;
	public boolean isHidden;
	public ArrayList<Customization> customizations;
	/**
	 * Null until the rendering code assigns a geometry; startBehaviors and applyTransformations do
	 * nothing while it is null.
	 */
	public IUnifeyeMobileGeometry geometry;
	/**
	 * While false, a model POI still counts as having an action in shouldDisplayContextDialog.
	 */
	public boolean hasLoaded3D;
	/**
	 * Path of the drawn billboard PNG, or null if none has been written yet or writing it failed.
	 */
	public String billboardTexture;

	/** An owned copy of the world POI, for its types, transformations and behaviors. */
	private VelroraWorldPOI mWorldPOI;

	/**
	 * Takes every value from the copy in mWorldPOI rather than from wpoi, so all fields agree with
	 * the object kept for later calls.
	 */
	public POI(VelroraWorldPOI wpoi)
	{
		mWorldPOI = new VelroraWorldPOI(wpoi);
		pid = mWorldPOI.getPid();
		name = mWorldPOI.getName();
		description = mWorldPOI.getDescription();
		author = mWorldPOI.getAuthor();
		thumbnailURL = mWorldPOI.getThumbnailURL();
		iconURL = mWorldPOI.getIconURL();
		homepageURL = mWorldPOI.getHomepageURL();
		phoneNumber = mWorldPOI.getPhoneNumber();
		email = mWorldPOI.getEmail();
		mimeType = mWorldPOI.getMimeType();
		modelURI = mWorldPOI.getModelURI();
		latitude = mWorldPOI.getLatitude();
		longitude = mWorldPOI.getLongitude();
		altitude = mWorldPOI.getAltitude();
		enableRouting = mWorldPOI.getEnableRouting();
		force3D = mWorldPOI.getForce3D();
		cosID = mWorldPOI.getCosID();
		interactionFeedback = mWorldPOI.getInteractionFeedback();
		// Occlusion and detection POIs have no visible content of their own.
		isHidden = mWorldPOI.isOcclusion() || mWorldPOI.isDetectionPOI();
		// Rendering state always starts empty, even when a POI is rebuilt from a newer copy of the
		// same content.
		geometry = null;
		hasLoaded3D = false;
		billboardTexture = null;

		// Each entry is copied into a new Customization so that the list holds no objects from the
		// world POI's vector.
		VelroraWorldPOICustomizationVector v = mWorldPOI.getCustomizations();
		customizations = new ArrayList<Customization>();
		for (int i = 0; i < v.size(); i++)
		{
			VelroraWorldPOICustomization c = v.get(i);
			Customization customization = new Customization();
			customization.nodeID = c.getNodeID();
			customization.type = c.getType();
			customization.value = c.getValue();
			customizations.add(customization);
		}
	}

	/**
	 * A POI without a geo position is always visible; one with a position is visible within its
	 * maximum distance of the camera, when the camera's fix is accurate enough for it.
	 */
	public static boolean isVisibleAt(VelroraWorldPOI wpoi, LLACoordinate camera)
	{
		if (!wpoi.hasLLA())
			return true;
		// A minimum accuracy of 0 or less turns the check off. With a minimum of 20 and a camera
		// accuracy of 35 the POI is hidden; with an accuracy of 15 the distance test follows.
		if (wpoi.getMinAccuracy() > 0 && camera.getAccuracy() > wpoi.getMinAccuracy())
			return false;
		float[] results = new float[1];
		Location.distanceBetween(camera.getLatitude(), camera.getLongitude(), wpoi.getLatitude(), wpoi.getLongitude(), results);
		// A maximum distance of 0 or less means no limit. With a maximum of 500 and a distance of
		// 620 the result is false.
		return wpoi.getMaxDistance() <= 0 || results[0] <= wpoi.getMaxDistance();
	}

	/** True when a newer copy from the server has the same content. */
	public boolean matches(VelroraWorldPOI wpoi)
	{
		return mWorldPOI.hasSameContentAs(wpoi);
	}

	/** Distance and direction from the current location, e.g. "250m NE". */
	public String getRelativeLocation(boolean extended)
	{
		LLACoordinate here = JunaioManager.sensorsManager.getGPSReading();
		float[] results = new float[2];
		// results[0] is the distance in metres and results[1] the initial bearing in degrees,
		// between -180 and 180.
		Location.distanceBetween(here.getLatitude(), here.getLongitude(), latitude, longitude, results);
		// Adding 360 and taking the remainder maps the bearing into 0 to 360, so -45 becomes 315
		// and 90 stays 90.
		return JunaioUtils.getRelativeLocationString(results[0], (results[1] + 360) % 360, extended);
	}

	/** The link of a "buy" customization, or "" when the POI has none. */
	public String getBuyURL()
	{
		for (Customization c : customizations)
		{
			// The type is compared without regard to case, so "BUY" and "Buy" match too; the first
			// match wins.
			if (c.type.compareToIgnoreCase("buy") == 0)
				return c.value;
		}
		return "";
	}

	/** The phone number as it is dialled: digits and a leading plus only. */
	public String getPhoneNumber()
	{
		// Every character other than digits and plus signs is removed wherever it appears, so "+1
		// (555) 010-9999" becomes "+15550109999".
		return phoneNumber.replaceAll("[^0-9+]", "");
	}

	public boolean isTypeImage()
	{
		return mWorldPOI.isImageType();
	}

	public boolean isTypeAudio()
	{
		return mWorldPOI.isAudioType();
	}

	public boolean isTypeVideo()
	{
		return mWorldPOI.isVideoType();
	}

	public boolean isTypeModel()
	{
		return mWorldPOI.is3DModel();
	}

	public boolean isRelativeToScreen()
	{
		return mWorldPOI.isRelativeToScreen();
	}

	/** A POI has a place on the radar, the map and the list when it has a geo position of its own. */
	public boolean isVisibleOnRadar()
	{
		// Screen-relative and hidden POIs are left out even when they carry a geo position.
		return mWorldPOI.hasLLA() && !isRelativeToScreen() && !isHidden;
	}

	/** The context screen opens when it has an action to offer. */
	public boolean shouldDisplayContextDialog()
	{
		// The email counts only when it contains an "@". The buy link comes from getBuyURL, which
		// gives "" when the POI has none.
		return homepageURL.length() > 0 || isTypeImage() || isTypeAudio() || isTypeVideo() || enableRouting || getBuyURL().length() > 0
				|| (isTypeModel() && !hasLoaded3D) || phoneNumber.length() > 0 || email.contains("@");
	}

	/** Starts the animations of the behaviors of the given type on the POI's geometry, if it has one. */
	public void startBehaviors(IUnifeyeMobileAndroid unifeyeSDK, VelroraWorldBehaviorType type)
	{
		VelroraWorldBehaviorVector behaviors = mWorldPOI.getBehaviors();
		// The geometry is checked before the behaviors are read, but both must be present for any
		// animation to start.
		if (geometry == null || behaviors == null)
			return;
		for (int i = 0; i < behaviors.size(); i++)
		{
			VelroraWorldBehavior behavior = behaviors.get(i);
			// Every behavior of the requested type starts its animation, so two behaviors of the
			// same type both run.
			if (behavior.getType() == type)
			{
				JunaioManager.log("Starting animation '" + behavior.getAnimation() + "' of " + pid);
				geometry.startAnimation(behavior.getAnimation(), behavior.getLoop());
			}
		}
	}

	/**
	 * Places the POI's geometry: at its geo position, or in its coordinate system when it is tracked
	 * or placed relative to the screen; then turns and scales it.
	 */
	public void applyTransformations(IUnifeyeMobileAndroid unifeyeSDK)
	{
		if (geometry == null)
			return;
		// Placement is chosen in this order: screen-relative, then geo position, then
		// coordinate-system translation. A screen-relative POI is placed in coordinate system 0
		// even if it also has a geo position.
		if (mWorldPOI.getRelativeToScreenWasSet())
		{
			geometry.setCos(0);
			geometry.setMoveTranslation(new Vector3d(mWorldPOI.getRelativeToScreenX(), mWorldPOI.getRelativeToScreenY(), 0));
		}
		else if (mWorldPOI.hasLLA() && cosID <= 1)
		{
			// The geo branch is taken only when cosID is 1 or less; a larger cosID sends a POI
			// that has a position to the translation branch.
			geometry.setMoveTranslationLLA(new LLACoordinate(latitude, longitude, altitude, 0));
		}
		else
		{
			// The world POI's translation is given in double precision and narrowed to float for
			// Vector3d.
			geometry.setCos(cosID);
			geometry.setMoveTranslation(new Vector3d((float) mWorldPOI.getTranslationX(), (float) mWorldPOI.getTranslationY(), (float) mWorldPOI.getTranslationZ()));
		}
		// The rotation is set on every call, whichever placement branch ran.
		geometry.setMoveRotation(new Vector3d((float) mWorldPOI.getOrientationX(), (float) mWorldPOI.getOrientationY(), (float) mWorldPOI.getOrientationZ()));
		// A scale of zero or less leaves the geometry's current scale as it is; a scale of 2
		// becomes (2, 2, 2).
		if (mWorldPOI.getScale() > 0)
		{
			float scale = (float) mWorldPOI.getScale();
			geometry.setMoveScale(new Vector3d(scale, scale, scale));
		}
	}

	/**
	 * Draws the billboard image: the POI's icon and name on the default POI background, written as a
	 * PNG named after the POI into BILLBOARD_CACHE_DIR. On failure billboardTexture stays null.
	 */
	public void createBillboardTexture(Resources resources)
	{
		try
		{
			String background = JunaioManager.mFilePath.get("poi_background.png");
			Bitmap base = background == null ? null : BitmapFactory.decodeFile(background);
			// Canvas needs a mutable bitmap, so the decoded background is copied as mutable ARGB.
			// Without a background, a blank 128 by 64 bitmap is used.
			Bitmap bm = base == null ? Bitmap.createBitmap(128, 64, Bitmap.Config.ARGB_8888) : base.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bm);
			// The icon is a square with a 4-pixel margin. On a 64-pixel-high bitmap it is 56 by
			// 56, drawn from (4,4) to (60,60).
			int size = bm.getHeight() - 8;
			Bitmap icon = JunaioManager.remoteAssetsManager.getImage(iconURL);
			if (icon != null)
				canvas.drawBitmap(icon, null, new Rect(4, 4, 4 + size, 4 + size), new Paint(Paint.FILTER_BITMAP_FLAG));
			Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
			text.setColor(Color.BLACK);
			// The text starts at a quarter of the height: 16 pixels on a 64-pixel bitmap.
			text.setTextSize(bm.getHeight() / 4f);
			// A name wider than the room beside the icon is written smaller, so that it shows whole.
			float room = bm.getWidth() - 12 - size;
			if (text.measureText(name) > room)
				text.setTextSize(text.getTextSize() * room / text.measureText(name));
			// The text starts 4 pixels right of the icon. A third of the text size is added to the
			// middle height to move the baseline down, so the text sits roughly centred.
			canvas.drawText(name, 8 + size, bm.getHeight() / 2f + text.getTextSize() / 3, text);

			// Every character other than letters, digits, underscore, dot and dash becomes an
			// underscore, so a pid "a/b:1" gives "a_b_1.png".
			String file = pid.replaceAll("[^A-Za-z0-9_.-]", "_") + ".png";
			// billboardTexture is set only when writeToFile reports success; otherwise it keeps
			// its earlier value.
			if (JunaioUtils.writeToFile(bm, Bitmap.CompressFormat.PNG, 100, BILLBOARD_CACHE_DIR, file, false))
				billboardTexture = BILLBOARD_CACHE_DIR + "/" + file;
		}
		catch (Exception e)
		{
			// Any exception while decoding, drawing or writing is logged and not thrown further.
			JunaioManager.log(Log.ERROR, "POI.createBillboardTexture: " + e.getMessage());
		}
	}
}
