/*
 * Extends the base wrapper with Android-specific calls. It keeps its own pointer to the derived
 * native object, while the base class holds the pointer returned by
 * IUnifeyeMobileAndroid_SWIGUpcast. Methods declared here use the derived pointer, and inherited
 * ones use the base pointer.
 */
package com.velrora.unifeye.ndk;

public class IUnifeyeMobileAndroid extends IUnifeyeMobile
{
    /**
     * Shadows the base class's private field of the same name; the two may hold different
     * addresses for the one native object.
     */
    private long swigCPtr;

    public IUnifeyeMobileAndroid(long cPtr, boolean cMemoryOwn)
    {
        // The upcast happens inside the super call, because the base class needs a pointer of its
        // own native type before this constructor can run.
        super(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public static long getCPtr(IUnifeyeMobileAndroid obj)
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
                AS_UnifeyeSDKMobileJNI.delete_IUnifeyeMobileAndroid(swigCPtr);
            }
            swigCPtr = 0;
        }
        // The flag is already false at this point when the object was owned, so super.delete()
        // only zeroes the base pointer and does not free a second time.
        super.delete();
    }

    public void reloadTextures() {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_reloadTextures(swigCPtr, this);
    }

    public String getCPUType() {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_getCPUType(swigCPtr, this);
    }

    public void setScreenSize(int width, int height) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_setScreenSize(swigCPtr, this, width, height);
    }

    public void registerAudioCallback(IUnifeyeMobileAudioCallback audioCallback) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_registerAudioCallback(swigCPtr, this, IUnifeyeMobileAudioCallback.getCPtr(audioCallback), audioCallback);
    }

}
