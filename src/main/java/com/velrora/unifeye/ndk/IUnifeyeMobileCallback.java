/*
 * A Java object with a native counterpart. The no-argument constructor creates that counterpart
 * and links it to this instance through director_connect. swigReleaseOwnership and
 * swigTakeOwnership update the Java flag and notify the native side together, so both sides agree
 * on who frees the object.
 */
package com.velrora.unifeye.ndk;

public class IUnifeyeMobileCallback
{
    private long swigCPtr;
    protected boolean swigCMemOwn;

    public IUnifeyeMobileCallback(long cPtr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(IUnifeyeMobileCallback obj)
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
                AS_UnifeyeSDKMobileJNI.delete_IUnifeyeMobileCallback(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Clears ownership before delete(), so the native object is left alive and only this wrapper's
     * pointer is dropped.
     */
    protected void swigDirectorDisconnect()
    {
        swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership()
    {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership()
    {
        swigCMemOwn = true;
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_change_ownership(this, swigCPtr, true);
    }

    /**
     * This implementation forwards to native code with this wrapper's pointer.
     */
    public void onError(String lastError, String crashReport) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_onError(swigCPtr, this, lastError, crashReport);
    }

    public void onAnimationEnd(IUnifeyeMobileGeometry geometry, String animationName) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_onAnimationEnd(swigCPtr, this, IUnifeyeMobileGeometry.getCPtr(geometry), geometry, animationName);
    }

    /**
     * The this(...) call sets ownership to true. director_connect runs afterwards because it needs
     * swigCPtr, which is only set by that call.
     */
    public IUnifeyeMobileCallback() {
        this(AS_UnifeyeSDKMobileJNI.new_IUnifeyeMobileCallback(), true);
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
    }

}
