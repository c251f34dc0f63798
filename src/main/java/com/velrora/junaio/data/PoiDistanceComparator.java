/*
 * Orders items by their distance from a fixed reference location, nearest first. Null items and
 * items without a location come after all located ones. With no reference location every pair
 * compares equal.
 */
package com.velrora.junaio.data;

import android.util.Log;

import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.sdk.jni.IARELObject;
import com.velrora.unifeye.ndk.LLACoordinate;

import java.util.Comparator;

public class PoiDistanceComparator implements Comparator<IARELObject> {

	private LLACoordinate location;

	public PoiDistanceComparator(LLACoordinate location) {
		this.location = location;
	}

	@Override
	public int compare(IARELObject a, IARELObject b) {
		int i = 0;
		if (this.location != null) {
			// Example: a with no location and b located returns 1, which places a after b.
			if (a == null || a.getLocation() == null) {
				// two without a location are equal
				return (b == null || b.getLocation() == null) ? 0 : 1;
			} else if (b == null || b.getLocation() == null) {
				return -1;
			}

			double distanceToA = VelroraCloudUtils.getDistanceBetweenTwoCoordinates(this.location, a.getLocation());
			double distanceToB = VelroraCloudUtils.getDistanceBetweenTwoCoordinates(this.location, b.getLocation());
			Log.i("COMPARATOR", distanceToA+","+distanceToB + " " + (int)Math.abs(distanceToA-distanceToB));
			// Nearer objects come first
			return Double.compare(distanceToA, distanceToB);
			
		}

		// Reached only when the reference location is null, giving 0 for every pair, so a stable
		// sort keeps the existing order.
		return i;
	}
}
