/*
 * Wraps the native channel-categories request. It keeps the derived object's address here, while
 * the base class holds the address returned by the upcast call. Its delete frees the object
 * through the derived native delete, then chains to the base, which finds ownership already
 * cleared and only zeroes its own address, so the object is freed once.
 */
package com.velrora.world;

public class VelroraWorldRequestChannelsCategories extends VelroraWorldRequest {
	/**
	 * Kept apart from the base class's private field because the upcast address given to the base
	 * may differ from this one.
	 */
	private long swigCPtr;
		
	public VelroraWorldRequestChannelsCategories(long cPtr, boolean cMemoryOwn)
	{
		super(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsCategories_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(VelroraWorldRequestChannelsCategories obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				// Clearing the shared flag here stops super.delete from also calling
				// delete_VelroraWorldRequest on the same object.
				swigCMemOwn = false;
				AS_velroraWorldClientJNI.delete_VelroraWorldRequestChannelsCategories(swigCPtr);
			}
			
			swigCPtr = 0;
		}
		super.delete();
	}
	
	public VelroraWorldRequestChannelsCategories() {
		this(AS_velroraWorldClientJNI.new_VelroraWorldRequestChannelsCategories(), true);
	}
	
	public int handleResponse(String responseData, int responseLength) {
		// Uses the derived address, so the derived native handler runs instead of the base one.
		return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsCategories_handleResponse(swigCPtr, this, responseData, responseLength);
	}
	
	public VelroraWorldChannelCategoryVector getResult() {
		// Owning wrapper: the result vector is freed when this returned wrapper is deleted or
		// collected.
		return new VelroraWorldChannelCategoryVector(AS_velroraWorldClientJNI.VelroraWorldRequestChannelsCategories_getResult(swigCPtr, this), true);
	}
	
	public void setGroup(IntVector group) {
		AS_velroraWorldClientJNI.VelroraWorldRequestChannelsCategories_setGroup(swigCPtr, this, IntVector.getCPtr(group), group);
	}
	
	public void setManaged(boolean managed) {
		AS_velroraWorldClientJNI.VelroraWorldRequestChannelsCategories_setManaged(swigCPtr, this, managed);
	}
	
	public void setLocation(double latitude, double longitude, double altitude) {
		AS_velroraWorldClientJNI.VelroraWorldRequestChannelsCategories_setLocation(swigCPtr, this, latitude, longitude, altitude);
	}
	
	public String getRequestURI() {
		return AS_velroraWorldClientJNI.VelroraWorldRequestChannelsCategories_getRequestURI(swigCPtr, this);
	}
	
}
