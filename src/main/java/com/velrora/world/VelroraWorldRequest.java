/*
 * Wraps a native request object, using the same address-and-ownership scheme as the other
 * wrappers: delete frees an owned object once and zeroes the address. Type, command, tag and URI
 * are answered by native code on each call, and enum results are mapped back through swigToEnum.
 * Callers set it up with setParameter and setTimeout, then pass the reply text to handleResponse.
 */
package com.velrora.world;

public class VelroraWorldRequest {
	private long swigCPtr;
	/**
	 * Protected because a subclass's delete clears it first, which stops this class's delete from
	 * freeing the same object again.
	 */
	protected boolean swigCMemOwn;
	
	public VelroraWorldRequest(long cPtr, boolean cMemoryOwn)
	{
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(VelroraWorldRequest obj)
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
				swigCMemOwn = false;
				AS_velroraWorldClientJNI.delete_VelroraWorldRequest(swigCPtr);
			}
			
			swigCPtr = 0;
		}
	}
	
	public AS_VelroraWorldRequestType getType() {
		return AS_VelroraWorldRequestType.swigToEnum(AS_velroraWorldClientJNI.VelroraWorldRequest_getType(swigCPtr, this));
	}
	
	public void setParameter(String parameterName, String parameterValue) {
		AS_velroraWorldClientJNI.VelroraWorldRequest_setParameter(swigCPtr, this, parameterName, parameterValue);
	}
	
	public void setTimeout(int timeoutInMilliseconds) {
		AS_velroraWorldClientJNI.VelroraWorldRequest_setTimeout(swigCPtr, this, timeoutInMilliseconds);
	}
	
	public int getTimeout() {
		return AS_velroraWorldClientJNI.VelroraWorldRequest_getTimeout(swigCPtr, this);
	}
	
	public RequestParameterMap getParameters() {
		// The returned map wrapper owns its native map, which is freed when that wrapper is
		// deleted or collected.
		return new RequestParameterMap(AS_velroraWorldClientJNI.VelroraWorldRequest_getParameters(swigCPtr, this), true);
	}
	
	public AS_VelroraWorldRequestCommand getCommand() {
		return AS_VelroraWorldRequestCommand.swigToEnum(AS_velroraWorldClientJNI.VelroraWorldRequest_getCommand(swigCPtr, this));
	}
	
	public String getTag() {
		return AS_velroraWorldClientJNI.VelroraWorldRequest_getTag(swigCPtr, this);
	}
	
	public String getAPICall() {
		return AS_velroraWorldClientJNI.VelroraWorldRequest_getAPICall(swigCPtr, this);
	}
	
	public String getRequestURI() {
		return AS_velroraWorldClientJNI.VelroraWorldRequest_getRequestURI(swigCPtr, this);
	}
	
	/**
	 * Passes the response text and its length to native code and returns the int result unchanged;
	 * subclasses override this to reach their own handler.
	 */
	public int handleResponse(String responseData, int responseLength) {
		return AS_velroraWorldClientJNI.VelroraWorldRequest_handleResponse(swigCPtr, this, responseData, responseLength);
	}
	
}
