/*
 * Wraps a native point-of-interest record in a Java object that holds only the record's address,
 * swigCPtr, and passes every property read and write to a static method of
 * AS_velroraWorldClientJNI, along with that address and the wrapper itself. swigCMemOwn decides
 * whether this wrapper frees the record. The no-argument and copy constructors create a new record
 * and own it, while the (long, boolean) constructor adopts an existing address on the caller's
 * terms. delete, called directly or from finalize, frees an owned record at most once and then
 * zeroes the address. The vector getters return non-owning views, except getAssetURLs, which
 * returns an owned vector.
 */
package com.velrora.world;

public class VelroraWorldPOI {
	/**
	 * Address of the native record; it becomes 0 once delete has run, and getCPtr hands it to
	 * other wrappers' native calls.
	 */
	private long swigCPtr;
	/**
	 * When true, this wrapper's delete frees the native record; when false, delete only drops the
	 * address.
	 */
	protected boolean swigCMemOwn;
	
	/**
	 * Adopts cPtr without copying the record; with cMemoryOwn true, delete will free it, so
	 * nothing else should.
	 */
	public VelroraWorldPOI(long cPtr, boolean cMemoryOwn)
	{
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	/**
	 * Null-tolerant accessor for passing a wrapper to native code: a null wrapper becomes address
	 * 0.
	 */
	public static long getCPtr(VelroraWorldPOI obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	/**
	 * Lets garbage collection free the record of an owning wrapper that was never deleted
	 * explicitly; for a non-owning or already deleted wrapper it makes no native call.
	 */
	protected void finalize() {
		delete();
	}
	
	/**
	 * Synchronized so that two calls at once, such as an explicit delete and finalize, cannot both
	 * reach the native free.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				// Ownership is cleared before the native free, so a repeat call sees false and
				// never frees the record again.
				swigCMemOwn = false;
				AS_velroraWorldClientJNI.delete_VelroraWorldPOI(swigCPtr);
			}
			
			// The address is zeroed for owned and borrowed records alike; after this, every
			// accessor passes 0 to native code.
			swigCPtr = 0;
		}
	}
	
	/**
	 * Creates a new native record and owns it, so delete or finalize will free it.
	 */
	public VelroraWorldPOI() 
	{
		this(AS_velroraWorldClientJNI.new_VelroraWorldPOI__SWIG_0(), true);
	}
	
	/**
	 * This accessor and all the ones after it read or write one native field on each call and keep
	 * nothing in Java.
	 */
	public void setPid(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_pid_set(swigCPtr, this, value);
	}
	
	public String getPid() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_pid_get(swigCPtr, this);
	}
	
	public void setAuthor(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_author_set(swigCPtr, this, value);
	}
	
	public String getAuthor() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_author_get(swigCPtr, this);
	}
	
	public void setChannelID(int value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_channelID_set(swigCPtr, this, value);
	}
	
	public int getChannelID() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_channelID_get(swigCPtr, this);
	}
	
	/**
	 * Enums cross as their swigValue integer; a null value throws NullPointerException here,
	 * before any native call.
	 */
	public void setInteractionFeedback(VelroraWorldEvent value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_interactionFeedback_set(swigCPtr, this, value.swigValue());
	}
	
	/**
	 * Maps the stored integer back with swigToEnum, the reverse of the setter's swigValue.
	 */
	public VelroraWorldEvent getInteractionFeedback() {
		return VelroraWorldEvent.swigToEnum(AS_velroraWorldClientJNI.VelroraWorldPOI_interactionFeedback_get(swigCPtr, this));
	}
	
	public void setRemoved(boolean value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_removed_set(swigCPtr, this, value);
	}	
	
	public boolean getRemoved() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_removed_get(swigCPtr, this);
	}
	
	public void setSharingMessage(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_sharingMessage_set(swigCPtr, this, value);
	}
	
	public String getSharingMessage() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_sharingMessage_get(swigCPtr, this);
	}
	
	public void setEnableRouting(boolean value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_enableRouting_set(swigCPtr, this, value);
	}
	
	public boolean getEnableRouting() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_enableRouting_get(swigCPtr, this);
	}
	
	public void setName(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_name_set(swigCPtr, this, value);
	}
	
	public String getName() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_name_get(swigCPtr, this);
	}
	
	public void setDescription(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_description_set(swigCPtr, this, value);
	}
	
	public String getDescription() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_description_get(swigCPtr, this);
	}
	
	public void setDate(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_date_set(swigCPtr, this, value);
	}
	
	public String getDate() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_date_get(swigCPtr, this);
	}
	
	public void setLatitude(double value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_latitude_set(swigCPtr, this, value);
	}
	
	public double getLatitude() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_latitude_get(swigCPtr, this);
	}
	
	public void setLongitude(double value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_longitude_set(swigCPtr, this, value);
	}
	
	public double getLongitude() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_longitude_get(swigCPtr, this);
	}
	
	public void setAltitude(double value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_altitude_set(swigCPtr, this, value);
	}
	
	public double getAltitude() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_altitude_get(swigCPtr, this);
	}
	
	public void setOrientationX(double value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_orientationX_set(swigCPtr, this, value);
	}
	
	public double getOrientationX() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_orientationX_get(swigCPtr, this);
	}
	
	public void setOrientationY(double value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_orientationY_set(swigCPtr, this, value);
	}
	
	public double getOrientationY() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_orientationY_get(swigCPtr, this);
	}
	
	public void setOrientationZ(double value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_orientationZ_set(swigCPtr, this, value);
	}
	
	public double getOrientationZ() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_orientationZ_get(swigCPtr, this);
	}
	
	public void setTranslationX(double value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_translationX_set(swigCPtr, this, value);
	}
	
	public double getTranslationX() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_translationX_get(swigCPtr, this);
	}
	
	public void setTranslationY(double value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_translationY_set(swigCPtr, this, value);
	}
	
	public double getTranslationY() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_translationY_get(swigCPtr, this);
	}
	
	public void setTranslationZ(double value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_translationZ_set(swigCPtr, this, value);
	}
	
	public double getTranslationZ() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_translationZ_get(swigCPtr, this);
	}
	
	public void setMinAccuracy(int value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_minAccuracy_set(swigCPtr, this, value);
	}
	
	public int getMinAccuracy() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_minAccuracy_get(swigCPtr, this);
	}
	
	public void setMaxDistance(int value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_maxDistance_set(swigCPtr, this, value);
	}
	
	public int getMaxDistance() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_maxDistance_get(swigCPtr, this);
	}
	
	public void setMimeType(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_mimeType_set(swigCPtr, this, value);
	}
	
	public String getMimeType() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_mimeType_get(swigCPtr, this);
	}
	
	public void setModelURI(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_modelURI_set(swigCPtr, this, value);
	}
	
	public String getModelURI() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_modelURI_get(swigCPtr, this);
	}
	
	public void setIconURL(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_iconURL_set(swigCPtr, this, value);
	}
	
	public String getIconURL() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_iconURL_get(swigCPtr, this);
	}
	
	public void setPhoneNumber(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_phoneNumber_set(swigCPtr, this, value);
	}
	
	public String getPhoneNumber() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_phoneNumber_get(swigCPtr, this);
	}
	
	public void setEmail(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_email_set(swigCPtr, this, value);
	}
	
	public String getEmail() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_email_get(swigCPtr, this);
	}
	
	public void setHomepageURL(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_homepageURL_set(swigCPtr, this, value);
	}
	
	public String getHomepageURL() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_homepageURL_get(swigCPtr, this);
	}
	
	public void setScale(double value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_scale_set(swigCPtr, this, value);
	}
	
	public double getScale() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_scale_get(swigCPtr, this);
	}
	
	public void setModelID(int value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_modelID_set(swigCPtr, this, value);
	}
	
	public int getModelID() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_modelID_get(swigCPtr, this);
	}
	
	public void setDisplayType(String value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_displayType_set(swigCPtr, this, value);
	}
	
	public String getDisplayType() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_displayType_get(swigCPtr, this);
	}
	
	/**
	 * Sends both the vector's address and the wrapper itself; a null vector goes as address 0
	 * through getCPtr.
	 */
	public void setBehaviors(VelroraWorldBehaviorVector value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_behaviors_set(swigCPtr, this, VelroraWorldBehaviorVector.getCPtr(value), value);
	}
	
	public VelroraWorldBehaviorVector getBehaviors() {
		// The wrapper is built non-owning, so deleting or collecting it never frees the native
		// vector; address 0 yields null rather than an empty wrapper.
		long cPtr = AS_velroraWorldClientJNI.VelroraWorldPOI_behaviors_get(swigCPtr, this);
		return (cPtr == 0) ? null : new VelroraWorldBehaviorVector(cPtr, false);
	}
	
	public void setCustomizations(VelroraWorldPOICustomizationVector value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_customizations_set(swigCPtr, this, VelroraWorldPOICustomizationVector.getCPtr(value), value);
	}
	
	public VelroraWorldPOICustomizationVector getCustomizations() {
		// The same non-owning view as getBehaviors, with null for address 0.
		long cPtr = AS_velroraWorldClientJNI.VelroraWorldPOI_customizations_get(swigCPtr, this);
		return (cPtr == 0) ? null : new VelroraWorldPOICustomizationVector(cPtr, false);
	}
	
	public void setResources(StringVector value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_resources_set(swigCPtr, this, StringVector.getCPtr(value), value);
	}
	
	public StringVector getResources() {
		// Also a non-owning view, unlike getAssetURLs, whose returned wrapper owns its vector.
		long cPtr = AS_velroraWorldClientJNI.VelroraWorldPOI_resources_get(swigCPtr, this);
		return (cPtr == 0) ? null : new StringVector(cPtr, false);
	}
	
	public void setRelativeToScreenX(float value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_relativeToScreenX_set(swigCPtr, this, value);
	}
	
	public float getRelativeToScreenX() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_relativeToScreenX_get(swigCPtr, this);
	}
	
	public void setRelativeToScreenY(float value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_relativeToScreenY_set(swigCPtr, this, value);
	}
	
	public float getRelativeToScreenY() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_relativeToScreenY_get(swigCPtr, this);
	}
	
	public void setRelativeToScreenWasSet(boolean value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_relativeToScreenWasSet_set(swigCPtr, this, value);
	}
	
	public boolean getRelativeToScreenWasSet() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_relativeToScreenWasSet_get(swigCPtr, this);
	}
	
	public void setForce3D(boolean value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_force3D_set(swigCPtr, this, value);
	}
	
	public boolean getForce3D() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_force3D_get(swigCPtr, this);
	}
	
	public void setShowCorrectPerspective(boolean value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_showCorrectPerspective_set(swigCPtr, this, value);
	}
	
	public boolean getShowCorrectPerspective() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_showCorrectPerspective_get(swigCPtr, this);
	}
	
	public void setProximityEventDistance(int value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_proximityEventDistance_set(swigCPtr, this, value);
	}
	
	public int getProximityEventDistance() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_proximityEventDistance_get(swigCPtr, this);
	}
	
	public void setCosID(int value) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_cosID_set(swigCPtr, this, value);
	}
	
	public int getCosID() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_cosID_get(swigCPtr, this);
	}
	
	/**
	 * The comparison runs in native code; a null otherPOI is sent as address 0.
	 */
	public boolean hasSameContentAs(VelroraWorldPOI otherPOI) {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_hasSameContentAs(swigCPtr, this, VelroraWorldPOI.getCPtr(otherPOI), otherPOI);
	}
	
	public boolean isRelativeToScreen() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_isRelativeToScreen(swigCPtr, this);
	}
	
	public boolean isImageType() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_isImageType(swigCPtr, this);
	}
	
	public boolean isVideoType() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_isVideoType(swigCPtr, this);
	}
	
	public boolean isAudioType() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_isAudioType(swigCPtr, this);
	}
	
	public boolean is3DModel() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_is3DModel(swigCPtr, this);
	}
	
	public boolean hasPhoneNumber() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_hasPhoneNumber(swigCPtr, this);
	}
	
	public boolean hasEMailAddress() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_hasEMailAddress(swigCPtr, this);
	}
	
	public boolean hasLLA() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_hasLLA(swigCPtr, this);
	}
	
	public boolean isOcclusion() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_isOcclusion(swigCPtr, this);
	}
	
	public boolean isDetectionPOI() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_isDetectionPOI(swigCPtr, this);
	}
	
	public StringVector getAssetURLs() {
		// Wrapped with ownership set to true, so this vector is freed when the returned wrapper is
		// deleted or collected.
		return new StringVector(AS_velroraWorldClientJNI.VelroraWorldPOI_getAssetURLs(swigCPtr, this), true);
	}
	
	public String getThumbnailURL() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_getThumbnailURL(swigCPtr, this);
	}
	
	public boolean isAdPOI() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_isAdPOI(swigCPtr, this);
	}
	
	public void setCurrentDistanceLimit(float distanceLimit) {
		AS_velroraWorldClientJNI.VelroraWorldPOI_setCurrentDistanceLimit(swigCPtr, this, distanceLimit);
	}
	
	public void setCurrentPosition(SWIGTYPE_p_velrora__LLACoordinate coordinate) {
		// Sends only the coordinate's address from its getCPtr, not the wrapper object as the
		// vector setters do.
		AS_velroraWorldClientJNI.VelroraWorldPOI_setCurrentPosition(swigCPtr, this, SWIGTYPE_p_velrora__LLACoordinate.getCPtr(coordinate));
	}
	
	public boolean isVisible() {
		// Answered by native code on every call; this wrapper caches no visibility or distance
		// state.
		return AS_velroraWorldClientJNI.VelroraWorldPOI_isVisible(swigCPtr, this);
	}
	
	public float getCurrentDistance() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_getCurrentDistance(swigCPtr, this);
	}
	
	public boolean hasMovieTexture() {
		return AS_velroraWorldClientJNI.VelroraWorldPOI_hasMovieTexture(swigCPtr, this);
	}
	
	public VelroraWorldPOI(VelroraWorldPOI other) {
		// Copy constructor: native code builds a new record from other's address, and this wrapper
		// owns the result; a null other is sent as address 0.
		this(AS_velroraWorldClientJNI.new_VelroraWorldPOI__SWIG_1(VelroraWorldPOI.getCPtr(other), other), true);
	}
	
}
