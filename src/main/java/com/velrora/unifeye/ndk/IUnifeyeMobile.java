/*
 * Wraps a native object held as a long pointer and forwards each public operation to a static
 * native function in AS_UnifeyeSDKMobileJNI, passing that pointer together with this. Wrapper
 * arguments travel the same way, as their native pointer plus the Java object. Results come back
 * in three styles: objects returned by value are wrapped with ownership true and are freed by
 * their own wrapper; pointers to engine-side objects such as geometries and billboard groups are
 * wrapped with ownership false and become null on 0; and some results go through a caller-supplied
 * float array. After delete() the pointer is 0, and any later call passes 0 to native code.
 */
package com.velrora.unifeye.ndk;

public class IUnifeyeMobile
{
    /**
     * Address of the native object; 0 means none was set or it has been deleted.
     */
    private long swigCPtr;
    /**
     * When true, delete() frees the native object. It is protected so the subclass's delete()
     * reads and clears the same flag.
     */
    protected boolean swigCMemOwn;

    public IUnifeyeMobile(long cPtr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * A null argument reaches native code as pointer 0, and so does a wrapper that has already
     * been deleted, because the field is read directly.
     */
    public static long getCPtr(IUnifeyeMobile obj)
    {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Runs when the collector reclaims the wrapper, so an owned native object is freed even
     * without an explicit delete(). If delete() already ran, this finds pointer 0 and does
     * nothing.
     */
    protected void finalize() {
        delete();
    }

    /**
     * Synchronized and idempotent: the flag is cleared before the native free and the pointer is
     * zeroed afterwards, so a second call, for example from finalize, does nothing. A non-owning
     * wrapper only forgets its pointer.
     */
    public synchronized void delete()
    {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                AS_UnifeyeSDKMobileJNI.delete_IUnifeyeMobile(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public boolean setTrackingData(String trackingDataFile) {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setTrackingData(swigCPtr, this, trackingDataFile);
    }

    public boolean loadStandardCameraCalibration(String calibrationFile) {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_loadStandardCameraCalibration(swigCPtr, this, calibrationFile);
    }

    public void render() {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_render(swigCPtr, this);
    }

    public void setCosOffset(int cosID, Pose matrix) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setCosOffset(swigCPtr, this, cosID, Pose.getCPtr(matrix), matrix);
    }

    public float getRendererFrameRate() {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getRendererFrameRate(swigCPtr, this);
    }

    public float getTrackingFrameRate() {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getTrackingFrameRate(swigCPtr, this);
    }

    public void setSeeThrough(boolean flag) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setSeeThrough(swigCPtr, this, flag);
    }

    public void setImageSource(String source) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setImageSource(swigCPtr, this, source);
    }

    public void setImage(ImageStruct image) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setImage(swigCPtr, this, ImageStruct.getCPtr(image), image);
    }

    public boolean saveLastCapturedImage(String absFilename) {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_saveLastCapturedImage(swigCPtr, this, absFilename);
    }

    public void setCameraRotation(int rotation) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setCameraRotation(swigCPtr, this, rotation);
    }

    /**
     * The Pose is passed by its native pointer, so the native call works on the caller's object;
     * the boolean is the native result.
     */
    public boolean getCosRelation(int baseCos, int relativeCos, Pose matrix) {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getCosRelation(swigCPtr, this, baseCos, relativeCos, Pose.getCPtr(matrix), matrix);
    }

    /**
     * The returned Pose wraps a new native object with ownership true, so its own wrapper frees
     * it. The overloads below instead pass a float array.
     */
    public Pose getTrackingValues(int cosID) {
        return new Pose(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getTrackingValues__SWIG_0(swigCPtr, this, cosID), true);
    }

    public PoseVector getValidTrackingValues() {
        return new PoseVector(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getValidTrackingValues(swigCPtr, this), true);
    }

    /**
     * The caller supplies the array, and this wrapper does no length check before handing it to
     * native code.
     */
    public void getTrackingValues(int cosID, float[] matrix, boolean preMultiplyWithStandardViewMatrix) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getTrackingValues__SWIG_1(swigCPtr, this, cosID, matrix, preMultiplyWithStandardViewMatrix);
    }

    public void getTrackingValues(int cosID, float[] matrix) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getTrackingValues__SWIG_2(swigCPtr, this, cosID, matrix);
    }

    public void getProjectionMatrix(float[] matrix) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getProjectionMatrix(swigCPtr, this, matrix);
    }

    public int getNumberOfValidCoordinateSystems() {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getNumberOfValidCoordinateSystems(swigCPtr, this);
    }

    public int getNumberOfDefinedCoordinateSystems() {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getNumberOfDefinedCoordinateSystems(swigCPtr, this);
    }

    public String getCoordinateSystemName(int cosID) {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getCoordinateSystemName(swigCPtr, this, cosID);
    }

    public void freezeTracking() {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_freezeTracking(swigCPtr, this);
    }

    public void unfreezeTracking() {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_unfreezeTracking(swigCPtr, this);
    }

    public boolean isOpticalTracking() {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_isOpticalTracking(swigCPtr, this);
    }

    /**
     * The screenshot is owned by the returned wrapper (ownership true), so its delete() or
     * finalization frees the native image.
     */
    public ImageStruct getScreenshot() {
        return new ImageStruct(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getScreenshot(swigCPtr, this), true);
    }

    public int saveScreenshot(String filename) {
        return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_saveScreenshot(swigCPtr, this, filename);
    }

    public void setSensorLLA(LLACoordinate currentPosition) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setSensorLLA(swigCPtr, this, LLACoordinate.getCPtr(currentPosition), currentPosition);
    }

    public void setSensorAccelerometer(Vector3d values) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setSensorAccelerometer(swigCPtr, this, Vector3d.getCPtr(values), values);
    }

    public void setSensorCompassAngle(float angle) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setSensorCompassAngle(swigCPtr, this, angle);
    }

    public void setRendererClippingPlaneLimits(float nearCP, float farCP) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setRendererClippingPlaneLimits(swigCPtr, this, nearCP, farCP);
    }

    /**
     * Returns null when the native lookup yields pointer 0. The wrapper does not own the geometry,
     * so deleting it leaves the native object alive.
     */
    public IUnifeyeMobileGeometry getGeometryFromScreenCoordinates(int x, int y, boolean useTriangleTest) {
        long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getGeometryFromScreenCoordinates__SWIG_0(swigCPtr, this, x, y, useTriangleTest);
        return (cPtr == 0) ? null : new IUnifeyeMobileGeometry(cPtr, false);
    }

    public IUnifeyeMobileGeometry getGeometryFromScreenCoordinates(int x, int y) {
        long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getGeometryFromScreenCoordinates__SWIG_1(swigCPtr, this, x, y);
        return (cPtr == 0) ? null : new IUnifeyeMobileGeometry(cPtr, false);
    }

    public Vector2d getScreenCoordinatesFrom3DPosition(int cosID, Vector3d pos) {
        return new Vector2d(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getScreenCoordinatesFrom3DPosition(swigCPtr, this, cosID, Vector3d.getCPtr(pos), pos), true);
    }

    public Vector3d get3DPositionFromScreenCoordinates(int cosID, Vector2d pos) {
        return new Vector3d(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_get3DPositionFromScreenCoordinates(swigCPtr, this, cosID, Vector2d.getCPtr(pos), pos), true);
    }

    /**
     * The geometry is not owned by the returned wrapper; unloadGeometry takes such a wrapper back
     * by its pointer.
     */
    public IUnifeyeMobileGeometry loadGeometry(String geoUrl) {
        long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_loadGeometry(swigCPtr, this, geoUrl);
        return (cPtr == 0) ? null : new IUnifeyeMobileGeometry(cPtr, false);
    }

    /**
     * The vector is a new native object owned by its wrapper, unlike the non-owning geometry
     * wrappers returned elsewhere in this class.
     */
    public IGeometryVector getLoadedGeometries() {
        return new IGeometryVector(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getLoadedGeometries(swigCPtr, this), true);
    }

    /**
     * Like geometries, the billboard group is wrapped without ownership, and pointer 0 becomes
     * null.
     */
    public IUnifeyeBillboardGroup createBillboardGroup(float near, float far) {
        long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_createBillboardGroup(swigCPtr, this, near, far);
        return (cPtr == 0) ? null : new IUnifeyeBillboardGroup(cPtr, false);
    }

    public void setLLAObjectRenderingLimits(int nearLimit, int farLimit) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setLLAObjectRenderingLimits(swigCPtr, this, nearLimit, farLimit);
    }

    public IUnifeyeMobileGeometry loadImageBillboard(String texturePath) {
        long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_loadImageBillboard__SWIG_0(swigCPtr, this, texturePath);
        return (cPtr == 0) ? null : new IUnifeyeMobileGeometry(cPtr, false);
    }

    public IUnifeyeMobileGeometry loadImageBillboard(String textureName, ImageStruct image) {
        long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_loadImageBillboard__SWIG_1(swigCPtr, this, textureName, ImageStruct.getCPtr(image), image);
        return (cPtr == 0) ? null : new IUnifeyeMobileGeometry(cPtr, false);
    }

    public void unloadGeometry(IUnifeyeMobileGeometry geo) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_unloadGeometry(swigCPtr, this, IUnifeyeMobileGeometry.getCPtr(geo), geo);
    }

    public Pose invertPose(Pose pose) {
        return new Pose(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_invertPose(swigCPtr, this, Pose.getCPtr(pose), pose), true);
    }

    /**
     * A null callback is passed as pointer 0. The Java object is passed as well as its pointer.
     */
    public void registerCallback(IUnifeyeMobileCallback callback) {
        AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_registerCallback(swigCPtr, this, IUnifeyeMobileCallback.getCPtr(callback), callback);
    }

}
