/*
 * Draws a radar of points of interest around the device and turns it with the compass. addPOI and
 * removePOI keep a map of POI pid to Location and redraw after every change. updateRadar measures
 * each stored location from the current GPS reading and scales the distances so the farthest point
 * sits on the radar rim. It then paints the dots onto a fresh copy of the radar background.
 * updateOrientation rotates the whole view separately from the drawing.
 */
package com.velrora.junaio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.velrora.unifeye.ndk.LLACoordinate;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Extension of the ImageView to provide the radar of the POIs around the current location.
 * 
 */
public class RadarView extends ImageView
{
	/**
	 * Keeps previous compass reading
	 */
	private float mPreviousCompass = 0;
	
	/**
	 * Holds Location objects for the respective POI pids
	 */
	private HashMap<String, Location> mObjects = new HashMap<String, Location>();

	/**
	 * Constructor
	 * @param context Context
	 * @param attrs Attribute set
	 */
	public RadarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Updates the compass
	 * @param compass New compass reading
	 */
	public void updateOrientation(float compass)
	{
		// The reading is negated so the image turns against the heading. The negated value is what
		// gets stored, so each animation starts from the angle the image was last left at.
		compass = -compass;
		
		// Pivots at half the view's width and height, so the radar spins about its centre.
		RotateAnimation rotation = new RotateAnimation(
	            this.mPreviousCompass,
	            compass,
	            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
	            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		
		// A 1 ms linear animation that fills after and before applies the new angle at once and
		// keeps it once the animation ends.
		rotation.setDuration(1);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setFillAfter(true);
		rotation.setFillBefore(true);
		rotation.setFillEnabled(true);	
		rotation.restrictDuration(1);
		
		this.startAnimation(rotation);		
		
		this.mPreviousCompass = compass; 
	}
	
	/**
	 * Removes all objects from radar view
	 */
	public void removeAllObjects()
	{
		this.mObjects.clear();
		
		// Restores the plain radar background without any dots.
		this.setImageResource(R.drawable.gui_2_5_1_radar_inner);
	}
	
	/**
	 * Adds new poi object the radar view
	 * @param poi POI object to be added to the radar view
	 */
	public void addPOI(POI poi)
	{
		// Hidden POIs are never added. A pid that is already present is overwritten with the new
		// coordinates.
		if(!poi.isHidden)
		{
			// The Location only carries coordinates for distanceBetween, so its provider name is
			// left empty.
			Location poiLocation = new Location("");
			
			poiLocation.setAltitude(poi.altitude);
			poiLocation.setLatitude(poi.latitude);
			poiLocation.setLongitude(poi.longitude);
			
			this.mObjects.put(poi.pid, poiLocation);
			
			// Each change repaints every dot from scratch.
			this.updateRadar();
		}
	}
	
	/**
	 * Removes POI object from radar view
	 * @param poiID The pid of the POI object to be removed
	 */
	public void removePOI(String poiID)
	{
		this.mObjects.remove(poiID);
		
		this.updateRadar();
	}

	/**
	 * Updates the radar view with all POI objects
	 */
	public void updateRadar()
	{
		try 
		{
			// Take radar image
			Bitmap radarImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.gui_2_5_1_radar_inner);			
						
			// Convert to mutable bitmap
			Bitmap radarImageAugmented = radarImage.copy(Bitmap.Config.ARGB_8888, true);
			Canvas radarImageCanvas = new Canvas(radarImageAugmented);
			Paint paint = new Paint();
			paint.setColor(0xffffd200);
			paint.setStyle(Paint.Style.FILL);
			
			// distanceBetween fills [0] with distance in metres, [1] with initial bearing and [2]
			// with final bearing. The radar uses [0] and [2].
			float distanceBetween[] = new float[3];
			float distance[] = new float[this.mObjects.size()];
			float bearing[] = new float[this.mObjects.size()];
			
			// These start values are beaten by any real distance. With an empty map they stay as
			// they are and no dot is drawn.
			float maxDistance = -1000000.0f;
			float minDistance = 1000000000.0f;
									
			Collection<Location> values = this.mObjects.values();
			Iterator<Location> iterator = values.iterator();
			LLACoordinate gpsCoordinates = JunaioManager.sensorsManager.getGPSReading();
			
			// A single index keeps distance and bearing aligned, in the map's iteration order.
			int objectIndex = 0;
			while(iterator.hasNext())
			{
				Location location = iterator.next();
								
				android.location.Location.distanceBetween(gpsCoordinates.getLatitude(), gpsCoordinates.getLongitude(), location.getLatitude(), location.getLongitude(), distanceBetween);

				distance[objectIndex] = distanceBetween[0];
				bearing[objectIndex] = distanceBetween[2];
				
				if(distance[objectIndex] > maxDistance)
					maxDistance = distance[objectIndex];
			
				if(distance[objectIndex] < minDistance)
					minDistance = distance[objectIndex];			
				
				objectIndex++;
			}
			
			// Leaves 4 px of margin on each side, using integer division. For example, width 100
			// gives radius 46.
			float radius = (radarImage.getWidth() - 8) / 2;
			
			// Makes the farthest POI land on the rim. For example, maxDistance 460 m with radius
			// 46 gives 0.1 px per metre.
			float distanceScaleFactor = radius / maxDistance;
									
			for(int i = 0; i < values.size(); i++) 
			{
				// The angle is the bearing plus 180°. For example, 460 m at bearing 90° becomes 46
				// px at 270°: cos gives 0 and sin gives -1, so the dot sits 46 px above the
				// centre.
				float x = (float)(distance[i] * distanceScaleFactor * Math.cos(Math.toRadians(180.0f + bearing[i])));
				float y = (float)(distance[i] * distanceScaleFactor * Math.sin(Math.toRadians(180.0f + bearing[i])));				
				// Moves the origin from the radar centre to the bitmap's top-left corner.
				x = x + radarImageAugmented.getWidth() / 2;
				y = y + radarImageAugmented.getHeight() / 2;
															
				radarImageCanvas.drawCircle(x, y, 1.5f, paint);			
			}
			
			this.setImageBitmap(radarImageAugmented);
		} 
		catch(Exception e) 
		{
			// Any exception is only logged, and the view keeps its previous image.
			JunaioManager.log("Error updating radar: " + e.getMessage());
		}				
	}
}
