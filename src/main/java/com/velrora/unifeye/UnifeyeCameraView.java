package com.velrora.unifeye;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrora.unifeye.ndk.ECOLOR_FORMAT;
import com.velrora.unifeye.ndk.IUnifeyeMobileAndroid;
import com.velrora.unifeye.ndk.ImageStruct;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * UnifeyeCameraView is a SurfaceView updated with camera frames.
 */
public class UnifeyeCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback, Camera.AutoFocusCallback
{
	/**
	 * These fields are static so the static PreviewCallbackManager can reach the camera and the
	 * preview size. All instances share one camera.
	 */
	private static Camera mCamera;
	private SurfaceHolder mHolder;
	private static int mPreviewWidth;
	private static int mPreviewHeight;
	private Handler mHandler;
	private PreviewCallbackManager mPreviewCallbackManager;
	private boolean mPreviewCallbackEnabled;
	private static boolean mLog;
	private Camera.PictureCallback mPictureCallback;

	/**
	 * On the emulator the preview format is left as the camera reports it.
	 */
	private final boolean mEmulate = (Build.MODEL.compareToIgnoreCase("google_sdk") == 0);
	private static boolean mStereo = false;
	
	public static final int MSG_CAMERA_READY = 200;
	public static final int MSG_CAMERA_NOT_READY = 201;
	
////////////////////////////////////////////////////////////    
	// UnifeyeCameraView and PreviewCallbackManager -> shared functions
	private static void log(String message) 
	{
		if (mLog && message != null)
		{
			Log.v("unifeye", message);
		}
	}
	
	/**
	 * UnifeyeCameraView is a SurfaceView updated with camera frames.
	 * The preview dimensions are automatically updated to be the closest specified preview resolution supported by the camera.
	 * @param context
	 * 			Activity context
	 * @param previewWidth
	 * 			Desired preview width in pixels
	 * @param previewHeight
	 * 			Desired preview height in pixels
	 * @param stereo 
	 * 			True to enable stereo vision
	 */
	public UnifeyeCameraView(Context context, int previewWidth, int previewHeight, boolean stereo)
	{
		super(context);
		
		mStereo = stereo;
		
		try
		{
			// The camera is opened only to query supported sizes and is released again at once;
			// surfaceCreated reopens it. A failure or a null camera lands in the catch, which
			// keeps the requested size.
			mCamera = Camera.open();
			
			// Getting the best supported preview resolution closest to desired preview dimensions
			Camera.Size bestPreviewSize = getClosestSupportedPreviewSize(previewWidth, previewHeight);
			
			// Close the camera and release the resource
			mCamera.release();
			mCamera = null;

			mPreviewWidth = bestPreviewSize.width;
			mPreviewHeight = bestPreviewSize.height;
		}
		catch (Exception e)
		{
			// A camera that opened is released again, so surfaceCreated can open it.
			if (mCamera != null)
			{
				mCamera.release();
				mCamera = null;
			}
			// If we cannot open the camera, just set the preview dimensions as is
			mPreviewWidth = previewWidth;
			mPreviewHeight = previewHeight;
		}
		
		// This replaces whatever size was chosen above. readNextFrame halves frames on this model
		// only when the size is exactly 800x600.
		if (Build.MODEL.compareTo("GT-P1000") == 0)
		{
			// for Samsung Galaxy Tab use 800x600
			mPreviewWidth = 800;
			mPreviewHeight = 600;
		}		

		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	/**
	 * Returns the supported size with the smallest Euclidean distance to the request. For 640x480,
	 * 720x480 (distance 80) beats 640x360 (distance 120). On a tie the earlier entry is kept,
	 * because the test is strict.
	 */
	private Camera.Size getClosestSupportedPreviewSize(int previewWidth, int previewHeight) throws NullPointerException
	{
		Camera.Parameters cameraParams = mCamera.getParameters();
    	List<Camera.Size> supportedPreviewResolutions = cameraParams.getSupportedPreviewSizes();
    	// Set dummy values
    	Camera.Size bestPreviewResolution = mCamera.new Size(previewWidth, previewHeight); 
		// Starting at the largest double means the first listed size always wins its comparison.
		// With an empty list, the requested size is returned unchanged.
		double diff = Double.MAX_VALUE;
		
		// Looking for the closest supported preview resolution matching with desired resolution.
		Iterator<Camera.Size> itr = supportedPreviewResolutions.iterator();
		while (itr.hasNext())
		{
			Camera.Size currentResolution = (Camera.Size) itr.next();
			log("Supported preview resolution: " + currentResolution.width + " x " + currentResolution.height);
			double currentDiff = Math.sqrt( ((currentResolution.width - previewWidth) * (currentResolution.width - previewWidth)) + ((currentResolution.height - previewHeight) * (currentResolution.height - previewHeight)) );

			if (currentDiff < diff)
			{
				diff = currentDiff;
				bestPreviewResolution = currentResolution;
			}
		}
		
		return bestPreviewResolution;
	}
	
	/**
	 * Same nearest-size search as for the preview, but over the picture sizes.
	 */
	private Camera.Size getClosestSupportedPictureSize(int pictureWidth, int pictureHeight) throws NullPointerException
	{
		Camera.Parameters cameraParams = mCamera.getParameters();
    	List<Camera.Size> supportedPictureResolutions = cameraParams.getSupportedPictureSizes();
    	// Set dummy values
    	Camera.Size bestPictureResolution = mCamera.new Size(pictureWidth, pictureHeight); 
		double diff = Double.MAX_VALUE;
		
		// Looking for the closest supported picture resolution matching with desired resolution.
		Iterator<Camera.Size> itr = supportedPictureResolutions.iterator();
		while (itr.hasNext())
		{
			Camera.Size currentResolution = (Camera.Size) itr.next();
			log("Supported picture resolution: " + currentResolution.width + " x " + currentResolution.height);
			double currentDiff = Math.sqrt( ((currentResolution.width - pictureWidth) * (currentResolution.width - pictureWidth)) + ((currentResolution.height - pictureHeight) * (currentResolution.height - pictureHeight)) );

			if (currentDiff < diff)
			{
				diff = currentDiff;
				bestPictureResolution = currentResolution;
			}
		}
		
		return bestPictureResolution;
	}
	
	/**
	 * Get the supported preview width closest to the desired resolution
	 */
	public int getPreviewWidth()
	{
		return mPreviewWidth;
	}
	
	/**
	 * Get the supported preview height closest to the desired resolution
	 */
	public int getPreviewHeight()
	{
		return mPreviewHeight;
	}
	
	/**
	 * Get centered camera layout parameters keeping the preview aspect ratio
	 * @param displayMetrics
	 * 			For getting the screen dimensions
	 * @param fullScreen
	 * 			If true, the view fills the display width
	 * 			If false, the view fills the display height
	 */
	public FrameLayout.LayoutParams getLayoutParams(DisplayMetrics displayMetrics, boolean fullScreen)
	{
		FrameLayout.LayoutParams retval;
		
		if (fullScreen)
		{
			// The height follows the preview aspect ratio, with integer truncation. For a 1024 px
			// wide display and a 640x480 preview: 1024 × 480 / 640 = 768. A zero preview dimension
			// throws ArithmeticException.
			int canvasHeight = (displayMetrics.widthPixels) * mPreviewHeight / mPreviewWidth;
			retval = new FrameLayout.LayoutParams( displayMetrics.widthPixels, canvasHeight);
		}
		else
		{
			int canvasWidth = (displayMetrics.heightPixels) * mPreviewWidth / mPreviewHeight;
			retval = new FrameLayout.LayoutParams( canvasWidth, displayMetrics.heightPixels);
		}
		retval.gravity = Gravity.CENTER;
		
		log("getLayoutParams: " + retval.width + ", " + retval.height);
		
		return retval;
	}

////////////////////////////////////////////////////////////    
	// UnifeyeCameraView -> SurfaceHolder callback functions
	@Override
    public void surfaceCreated(SurfaceHolder holder)
    {
		log("UnifeyeCameraView surface created");
    	
		try
		{
			// Camera.open returns null when the device has no back-facing camera, hence the
			// explicit check that leads to MSG_CAMERA_NOT_READY.
			mCamera = Camera.open();
			
			if (mCamera == null)
			{
				throw new Exception("Camera object is null");
			}
			
			if (mHandler != null)
			{
				mHandler.sendEmptyMessage(MSG_CAMERA_READY);
			}		
		}
		catch (Exception e)
		{
			log("Failed to open camera: " + e.getMessage());
			
			if (mHandler != null)
			{
				mHandler.sendEmptyMessage(MSG_CAMERA_NOT_READY);
			}
		}
    }
	
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
    	log("UnifeyeCameraView.surfaceChanged: " + format + "," + w + "," + h);

    	// This uses the same lock as surfaceDestroyed, so configuring the camera and releasing it
    	// never overlap.
    	synchronized (this)
    	{
	    	try
	    	{
	    		Camera.Parameters cameraParams = mCamera.getParameters();
	    		log(cameraParams.flatten());
	        	
	    		if (!mEmulate)
	    		{
					cameraParams.setPreviewFormat(ImageFormat.NV21);
			    	if (Build.MODEL.compareTo("ste_u8500") == 0)
			    	{
						// Optimization for ST-E platform; specify that preview images are in RGB565 format
						cameraParams.set("preview-format", "rgb565");
			    	}
	    		}

		        //  LG 3D Detection
		        if (mStereo && Build.MODEL.compareTo("LG-P920") == 0)
		        {
		        	log("LG Optimus 3D detected, enabling stereo vision by default");
		        	// LG Optimus 3D
			        cameraParams.set("camera-index", 2);
			        cameraParams.set("s3d-supported","true");
			        
			        // Tweak the preview size for side-by-side images
			        mPreviewWidth = mPreviewWidth * 2;
			        cameraParams.setPictureSize(mPreviewWidth, mPreviewHeight);
		        }

		        log("Setting camera preview resolution: " + mPreviewWidth + " x " + mPreviewHeight);
		        cameraParams.setPreviewSize(mPreviewWidth, mPreviewHeight);
		        
		        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		        cameraParams.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
		        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		        
	        	// createPreviewCallbackManager reads the preview format back from the camera, so
	        	// the parameters must be applied before it runs.
	        	mCamera.setParameters(cameraParams);
	        	mCamera.setPreviewDisplay(holder);
	        	mCamera.startPreview();
	
	        	createPreviewCallbackManager();
	        	enablePreviewCallback(true);
	        	
	        	if (mPreviewCallbackManager != null)
	        	{
	        		mPreviewCallbackManager.setPreviewCallback(mPreviewCallbackEnabled);
	        	}
	    	}
	    	catch (Exception e)
	    	{
	    		log(e.getMessage());
	        	// On any failure the shared camera is released and set to null.
	        	if (mCamera != null)
	        	{
	        		mCamera.release();
	        	}
	        	mCamera = null;
	    	}
    	}
    }
    
    /**
     * Stop the preview and release the camera.
     */
    public void stopCamera()
    {
    	// Throws NullPointerException when no camera is open; surfaceDestroyed catches it.
    	mCamera.stopPreview();
    	mCamera.setPreviewCallback(null);
        mCamera.release();
        mCamera = null;
    }
    
    /**
     * Get current camera parameters
     */
    public Camera.Parameters getParameters()
    {
    	Camera.Parameters params = null;
    	
    	try
    	{
    		params = mCamera.getParameters();
    	}    	
    	catch (Exception e)
    	{
    		
    	}
    	
    	return params;
    }
    
    /**
     * Set new camera parameters
     */
    public void setParameters(Camera.Parameters params) throws Exception
    {
    	// The parameters are applied with the preview stopped. The buffered callback is then
    	// registered again, which also re-queues the ring buffers.
    	mCamera.stopPreview();
    	mCamera.setParameters(params);
    	mCamera.startPreview();

    	if (mPreviewCallbackManager != null)
    	{
    		mPreviewCallbackManager.setPreviewCallback(mPreviewCallbackEnabled);
    	}
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    	log("UnifeyeCameraView.surfaceDestroyed");
   
    	// Remove all messages
    	if (mHandler != null)
    	{
    		// Removes only the posts and messages whose token is this view.
    		mHandler.removeCallbacksAndMessages(this);
    		mHandler = null;
    	}
    	
		super.getHandler().removeCallbacksAndMessages(this);
		getHandler().removeCallbacksAndMessages(this);
		// The preview callback is unregistered before the manager reference is dropped. The camera
		// is released last, under the same lock as surfaceChanged. The view stays a callback of its
		// holder, so a surface created again opens the camera again.
		enablePreviewCallback(false);
		mPreviewCallbackManager = null;
		
		synchronized (this)
		{
	    	try
	    	{
				stopCamera();
	    	}
	    	catch (Exception e)
	    	{
	    		log(e.getMessage());
	    	}
		}
		
		mHandler = null;
		
		unbindDrawables(this);
    }

    /**
     * Unbind all references to the drawables for garbage collection.
     */
    private void unbindDrawables(View view) 
    {
        // Clears the background drawable's callback. For a ViewGroup it recurses into the children
        // before removing them.
        if (view.getBackground() != null) 
        {
        	view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) 
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
    
    /**
     * Creates the PreviewCallbackManager with buffers sized for the current preview format.
     */
    private void createPreviewCallbackManager()
    {
    	Camera.Parameters cameraParams = mCamera.getParameters();
    	PixelFormat pixelFormat = new PixelFormat();
    	PixelFormat.getPixelFormatInfo(cameraParams.getPreviewFormat(), pixelFormat);
    	// For a 640x480 NV21 preview at 12 bits per pixel: 640 × 480 × 12 / 8 = 460800 bytes per
    	// buffer.
    	int bufferSize = mPreviewWidth * mPreviewHeight * pixelFormat.bitsPerPixel / 8;
    	
    	// Device specific buffer sizes
    	if (Build.MODEL.compareTo("ste_u8500") == 0)
    	{
    		bufferSize = 273664;
    	}
    	else if (Build.MODEL.compareTo("Blaze generic") == 0)
    	{
    		bufferSize = 153600;
    	}
    	
    	log("createPreviewCallbackManager: Buffer Size: " + bufferSize);
    	// Five buffers of bufferSize bytes each. The size is fixed for the manager's lifetime, so
    	// a new preview size needs a new manager.
    	mPreviewCallbackManager = new PreviewCallbackManager(5, bufferSize);
    	// Raises the calling thread to nice value -20, the most favourable Linux priority.
    	android.os.Process.setThreadPriority(-20);
    }
    
    
////////////////////////////////////////////////////////////
    // UnifeyeCameraView -> PreviewCallbackManager

    /**
     * PreviewCallbackManager implements buffered camera preview calls using a Ring Buffer.
     * Uses the API Level 8 method setPreviewCallbackWithBuffer through reflection.
     */
    private static class PreviewCallbackManager implements Camera.PreviewCallback
    {
    	private byte[][] mBuffer = null;
    	
    	private final Lock mLock;
        /**
         * mReadIndex is -1 until the first read after a reset; otherwise it is the slot last
         * handed to the SDK. mWriteIndex is the next slot the camera will fill, modulo
         * mBuffersCount.
         */
        private int mReadIndex;
        private int mWriteIndex;
        private final int mBufferSize;
        private final int mBuffersCount;

    	// Reflection objects for the API Level 8 methods
        Method mAddCallbackBuffer;
        Method mSetPreviewCallbackWithBuffer;
        Object[] mAddCallbackBufferArgs;
        Object[] mSetPreviewCallbackWithBufferArgs;

        /**
         * Constructs a new PreviewCallbackManager;
         * @param buffersCount  Amount of buffers in the Ring Buffer
         * @param buffersSize  The size of each buffer in bytes
         */
        public PreviewCallbackManager(int buffersCount, int buffersSize)
        {
        	mBuffersCount = buffersCount;
        	mBufferSize = buffersSize;
        	mLock = new ReentrantLock();

        	initMethods();
        }
        
        /**
         * Adds the specified buffers to the preview callback buffer queue and allocates buffers if needed.
         */
        private void resetRingBuffer()
        {
        	if (mBuffer == null)
        	{
	    		int[] dimensions = {mBuffersCount, mBufferSize};
	    		// The buffers are allocated once as byte[mBuffersCount][mBufferSize] and reused on
	    		// every reset.
	    		mBuffer = (byte[][])Array.newInstance(byte.class, dimensions);
        	}
        	
        	mReadIndex = -1;
        	mWriteIndex = 0;
        	int i;
        	for (i = 0; i < mBuffersCount; ++i)
        	{
        		// The camera fills queued buffers in queue order, which is what lets the indices
        		// map frames to slots.
        		addCallbackBuffer(mBuffer[i]);
        	}

        	log("PreviewCallbackManager.reset: buffers added: " + i);        	
        }

        /**
         * Attempt to initialize the Reflection objects for the API Level 8 methods.
         */
        private void initMethods()
        {	
			// The methods are looked up by reflection. If one is missing, its field stays or
			// becomes null, and every later invoke throws a NullPointerException that the calling
			// method catches and logs.
			try
			{
				Class<?> c = Class.forName("android.hardware.Camera");
				Class[] params = {new byte[1].getClass()};
		    	mAddCallbackBuffer = c.getMethod("addCallbackBuffer", params);
		    	mAddCallbackBufferArgs = new Object[1];
		    	
		    	params = new Class[1];
		    	params[0] = (Camera.PreviewCallback.class);
		    	mSetPreviewCallbackWithBuffer = c.getMethod("setPreviewCallbackWithBuffer", params);
		    	mSetPreviewCallbackWithBufferArgs = new Object[1];
			}
			catch(Exception e)
			{
				mAddCallbackBufferArgs = null;
				mAddCallbackBuffer = null;			
				log("Problem setting up API Level 8 methods: " + e.getMessage());
			}
        }
        
        /**
         * Adds the specified buffer to the preview callback buffer queue.
         */
        public void addCallbackBuffer(byte[] buffer)
        {
        	try
        	{
	    		mAddCallbackBufferArgs[0] = buffer;
	    		mAddCallbackBuffer.invoke(UnifeyeCameraView.mCamera, mAddCallbackBufferArgs);
        	}
        	catch(Exception e)
        	{
        		log("invoking addCallbackBuffer failed: " + e.getMessage());
        	}
        } 
         
        /**
         * Installs a callback to be invoked for every preview frame in addition to displaying them on the screen.
         */
        public void setPreviewCallback(boolean enablePreviewCallback)
        {
        	try
        	{
		    	if (enablePreviewCallback)
		    	{
		    		resetRingBuffer();
		    		mSetPreviewCallbackWithBufferArgs[0] = this;
		    		// Registering this object makes onPreviewFrame receive the frames written into
		    		// the queued buffers. Passing null unregisters it.
		    		mSetPreviewCallbackWithBuffer.invoke(UnifeyeCameraView.mCamera, mSetPreviewCallbackWithBufferArgs);
					log("setPreviewCallbackWithBuffer: preview callback enabled");		    		
		    	}
		    	else
		    	{
		    		mSetPreviewCallbackWithBufferArgs[0] = null;
		    		mSetPreviewCallbackWithBuffer.invoke(UnifeyeCameraView.mCamera, mSetPreviewCallbackWithBufferArgs);
					log("setPreviewCallbackWithBuffer: preview callback disabled");		    		
		    	}
        	}
        	catch(Exception e)
        	{
        		log("setPreviewCallbackWithBuffer: " + e.getMessage());
        	}
        }

        /**
         * The callback that delivers the preview frames.
         */
    	@Override
    	public void onPreviewFrame(byte[] data, Camera camera)
        {
    		// The data argument is not used. The frame bytes already sit in the queued slot, so
    		// only the index moves.
    		mLock.lock();
			// Avoid getting ahead of the reader
			boolean readerAhead = (mWriteIndex == mReadIndex);
			
			// With 5 slots, read 2 and write 2 keeps write at 2, so the slot being read is not
			// counted as a fresh frame.
			if (!readerAhead)
			{
				mWriteIndex += 1;
				mWriteIndex %= mBuffersCount;
			}
	        mLock.unlock();
        }

        /**
         * Sets the image into UNIFEYE image tracker by passing the next Ring Buffer buffer to the SDK.
         */
     	public void readNextFrame(IUnifeyeMobileAndroid unifeyeSDK)
    	{
	 		mLock.lock();

 			try
 			{
 				// With 5 slots, read 1 and write 2 means slot 2 is not filled yet, so nothing is
 				// read. With read -1 after a reset, the check is bypassed and slot 0 is handed
 				// over at once.
 				boolean writeInvalid = (mReadIndex + 1) % mBuffersCount == mWriteIndex;
 				
 				if (!writeInvalid || mReadIndex == -1)
 				{
 					mReadIndex += 1;
 					mReadIndex %= mBuffersCount;

 					if (Build.MODEL.compareTo("ste_u8500") == 0)
 			    	{
 						// Optimization for ST-E platform; image is in RGB565 format
 						// and it can be transmitted without conversion into colour format.
						unifeyeSDK.setImage(new ImageStruct(mBuffer[mReadIndex], mPreviewWidth, mPreviewHeight, ECOLOR_FORMAT.ECF_R5G6B5, true));
 			    	}
 			    	else if(Build.MODEL.compareTo("GT-P1000") == 0 && mPreviewWidth == 800 && mPreviewHeight == 600)
 			    	{
						// Samsung Galaxy Tab: video is resized to half its width and height
 			    		
 			    		int resizedWidth, resizedHeight;
 			    		// An 800x600 frame becomes 400x300, and the array holds 400 × 300 × 2 =
 			    		// 240000 bytes. The Y loop fills the first 120000 bytes and the chroma
 			    		// loop the next 60000.
 			    		resizedWidth = (int) (mPreviewWidth * 0.5f);
 			    		resizedHeight = (int) (mPreviewHeight * 0.5);
 			    		int resizedVideoSize = resizedWidth * resizedHeight * 2;
 			    		byte[] resizedVideo = new byte[resizedVideoSize];
 			    		int readIdx = 0; 
 			    		int writeIdx = 0;
 			    		
 			    		// Copy and resize Y values
 			    		for(int row=0; row < resizedHeight; row++)
 			    		{
 			    			for(int inrow=0; inrow < resizedWidth; inrow++)
 			    			{
 			    				// Taking every second byte of the row halves the width.
 			    				resizedVideo[writeIdx  + inrow] = mBuffer[mReadIndex][readIdx + (inrow * 2)];
 			    			}
 			    			// A step of twice the preview width skips every other source row.
 			    			// After 300 steps of 1600, readIdx is 480000, the start of the NV21
 			    			// chroma plane.
 			    			readIdx += mPreviewWidth * 2;
 			    			writeIdx += resizedWidth ;
 			    		}

 			    		// Copy and resize Cr Cb values
						for(int row=0; row < resizedHeight * 0.5; row++)
 			    		{
 			    			// Each output row keeps every other chroma pair, and the row step
 			    			// skips every other chroma row.
 			    			for(int inrow=0; inrow < resizedWidth; inrow+=2)
 			    			{
 			    				// First copy Cr
 	 			    			resizedVideo[writeIdx  + inrow] = mBuffer[mReadIndex][readIdx + (inrow * 2)];
 	 			    			// Then copy Cb
 	 			    			resizedVideo[writeIdx  + inrow + 1] = mBuffer[mReadIndex][readIdx + (inrow * 2) + 1]; 			    				
 			    			}
 			    			readIdx += mPreviewWidth * 2;
 			    			writeIdx += resizedWidth ;
 			    		}
 			    		
 						unifeyeSDK.setImage(new ImageStruct(resizedVideo, resizedWidth, resizedHeight, ECOLOR_FORMAT.ECF_V8Y8U8Y8, true));
 			    	}    
 					else
 					{
 						// For all other supported devices
 						unifeyeSDK.setImage(new ImageStruct(mBuffer[mReadIndex], mPreviewWidth, mPreviewHeight, ECOLOR_FORMAT.ECF_V8Y8U8Y8, true));
 					}
 	             	
			        // Give buffer back to the camera
			        addCallbackBuffer(mBuffer[mReadIndex]);
 				}
 			}
 			catch (Exception e)
 			{
 				log("readNextFrame: " + e.getMessage());
 			}
 			
 			mLock.unlock();
    	}
    }

////////////////////////////////////////////////////////////    
	// UnifeyeCameraView public interface

	/**
	 * Enable or disable logging
	 * @param enable
	 * 			If true, logging is enabled. Otherwise logging is disabled.
	 */
	public void enableLogging(boolean enable)
	{
		mLog = enable;
	}

 	/**
 	 * Set Handler for receiving messages from UnifeyeCameraView.
 	 * Possible message types:
 	 * UnifeyeCameraView.MSG_CAMERA_READY: Sent when the camera has been opened.
 	 * UnifeyeCameraView.MSG_CAMERA_NOT_READY: Sent when the camera could not be opened.
 	 * @param handler
 	 * 			The UI Thread handler 
 	 */
    public void setHandler(Handler handler)
    {
    	mHandler = handler;
    }

    /**
     * Enables or disables camera preview calls.
     * When preview calls are enabled the Ring Buffer is reset to default state.
     */   
    public void enablePreviewCallback(boolean enablePreviewCallback)
    {
    	if (mPreviewCallbackManager != null)
    	{
    		// The flag is stored only while a manager exists. surfaceChanged and setParameters
    		// apply it again.
    		mPreviewCallbackEnabled = enablePreviewCallback;
    		mPreviewCallbackManager.setPreviewCallback(mPreviewCallbackEnabled);
    	}
    }
 
    /**
     * Sets the image into UNIFEYE image tracker by passing the next Ring Buffer buffer to the SDK.
     */
	public void readNextFrame(IUnifeyeMobileAndroid unifeyeSDK)
	{
    	if (mPreviewCallbackManager != null)
    	{
    		mPreviewCallbackManager.readNextFrame(unifeyeSDK);
    	}
	}
	
	/**
	 * Set callbacks for picture taking and autofocus.
 	 * @param pictureCallback
 	 *          Callback for picture data after the photo is taken
 	 * @param pictureWidth
 	 * 			Desired picture width in pixels
 	 * @param pictureHeight
 	 * 			Desired picture height in pixels
	 */
	public void setPictureCallback(Camera.PictureCallback pictureCallback, int pictureWidth, int pictureHeight)
	{	
		if (mCamera != null && pictureCallback != null)
		{
			try
			{
				mPictureCallback = pictureCallback;
				
				// The plain preview callback is cleared here; onPictureTaken registers the
				// buffered one again.
				if (mPreviewCallbackEnabled)
				{
					// Disable preview callbacks to not interfere with picture taking
					mCamera.setPreviewCallback(null);
				}
				
				Camera.Parameters cameraParams = mCamera.getParameters();
				// Find the closest picture size supported by the camera
				Camera.Size bestPictureSize = getClosestSupportedPictureSize(pictureWidth, pictureHeight);
				cameraParams.setPictureSize(bestPictureSize.width, bestPictureSize.height);
				log("Setting picture resolution: " + bestPictureSize.width + " x " + bestPictureSize.height);
				cameraParams.setPictureFormat(ImageFormat.JPEG);
			    mCamera.setParameters(cameraParams);

				log("UnifeyeCameraView focus mode: " + cameraParams.getFocusMode());
				// With autofocus, the picture is taken from onAutoFocus, whether or not focusing
				// succeeded.
				if (Camera.Parameters.FOCUS_MODE_AUTO.equals(cameraParams.getFocusMode()))
				{
					log("UnifeyeCameraView: setting autofocus callback");
					mCamera.autoFocus(this);
				}
				else
				{
					log("UnifeyeCameraView: setting takePicture callback");
					mCamera.takePicture(null, null, this);
				}
			}
			catch (Exception e)
			{
				log("Camera picture size cannot be changed: " + e.getMessage());
			}
		}
	}

////////////////////////////////////////////////////////////    
	// UnifeyeCameraView -> Camera callback functions
	@Override
	public void onAutoFocus(boolean success, Camera camera)
	{
		log("UnifeyeCameraView.onAutoFocus: " + success);
		
		log("UnifeyeCameraView: setting takePicture callback");
		mCamera.takePicture(null, null, this);		
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{
		log("UnifeyeCameraView.onPictureTaken: " + data.length);
		
		try
		{
			// Re-registering the callback resets the ring buffer before the preview restarts.
			mPreviewCallbackManager.setPreviewCallback(mPreviewCallbackEnabled);
			
			if (mPictureCallback != null)
			{
				mPictureCallback.onPictureTaken(data, camera);
			}
			
			// restart preview
			camera.startPreview();
		}
		catch (Exception e)
		{
			log("UnifeyeCameraView.onPictureTaken: " + e.getMessage());
		}
	}

    /**
     * Pause method that must be called/ passed to the UnifeyeCameraView from the root Activity through the respective callbacks
     */
	public void onPause()
    {
        if (mCamera != null)
        {
        	// Releases the shared camera; surfaceCreated opens it again.
        	mCamera.release();
        }
        mCamera = null;		
    }

    /**
     * Resume method that must be called/ passed to the UnifeyeCameraView from the root Activity through the respective callbacks
     */
	public void onResume()
    {
    }
}
