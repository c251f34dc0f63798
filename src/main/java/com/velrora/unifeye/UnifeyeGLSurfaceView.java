package com.velrora.unifeye;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceHolder;

import com.velrora.unifeye.ndk.AS_UnifeyeSDKMobile;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class UnifeyeGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer 
{

	/**
	 * Callback interface for receiving event notifications
	 */
	public interface Callback
	{
		/**
		 * Triggered after screenshot is taken
		 * @param bitmap
		 */
		void onScreenshot(Bitmap bitmap);
		
		/**
		 * GL surface was created
		 */
		void onSurfaceCreated();
		
		/**
		 * another frame is rendered by the Unifeye mobile engine
		 */
		void onDrawFrame();
		
		/**
		 * GL surface was changed
		 */
		void onSurfaceChanged();
		
		/**
		 * GL surface was destroyed
		 */
		void onSurfaceDestroyed();
	}

	
	static
	{
		try
		{
			System.loadLibrary("avutil");
			System.loadLibrary("swscale");	
			System.loadLibrary("avdevice");
			System.loadLibrary("avcodec");
			System.loadLibrary("avfilter");
			System.loadLibrary("avformat");

			System.loadLibrary("as_unifeyesdkmobile");
		}
		catch (Throwable ex)
		{
			Log.e("unifeye", ex.getMessage());
		}
	}
	
	public native void setJNIEnv();
	public native void resetJNIEnv();
	
	private static boolean 	mLog		 = false;
	/**
	 * Static, so the callback is shared by every instance and is dropped when a surface is
	 * destroyed. It has to be registered again after that.
	 */
	private static Callback mCallback    = null;
	private boolean 		mTakeScreenshot;
	
	/**
	 * The audio renderer
	 */
	private UnifeyeAudioRenderer mAudioRenderer;

	private static void log(String message)
	{
		if (mLog && message != null)
		{
			Log.v("unifeye", message);
		}
	}
	
	/**
	 * Enable logging
	 */
	public void enableLogging(boolean enable)
	{
		mLog = enable;
	}
	
	/**
	 * Create an instance of a Unifeye mobile GL surface view.
	 * @param context Context where this view is created
	 */
	public UnifeyeGLSurfaceView(Context context)
	{
		super(context);
		// mLog is static, so each new view switches logging off for all views.
		mLog = false;
		
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
			String imei = telephonyManager.getDeviceId();
			// Null identifiers are passed on as empty strings rather than null.
			if (imei == null)
				imei = "";
					
			AS_UnifeyeSDKMobile.setAS_AndroidIMEI(imei);

			String imsi = telephonyManager.getSubscriberId();
			if (imsi == null)
				imsi = "";
					
			AS_UnifeyeSDKMobile.setAS_AndroidIMSI(imsi);
				
			// ST-Ericsson u8500 devices get an explicit EGL config
			String model = Build.MODEL;
			// Only an exact model match gets 8 bits per RGBA channel, a 24-bit depth buffer and no
			// stencil.
			if (model .compareTo( "ste_u8500" ) == 0)
			{
				
				this.setEGLConfigChooser(8,8,8,8, 24,0);
			}
		}
		catch (Exception ex)
		{
			log(ex.getMessage());
		}
		// GLSurfaceView requires the EGL config chooser to be set before the renderer. Identifiers
		// that cannot be read leave the renderer set all the same.
		setRenderer(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		super.surfaceCreated(holder);
		log("UnifeyeGLSurfaceView surfaceCreated");
		mTakeScreenshot = false;
		// A new audio renderer is made for each surface. The getter returns null before the first
		// surfaceCreated and after surfaceDestroyed.
		mAudioRenderer  = new UnifeyeAudioRenderer();
		mAudioRenderer.enableLogging(mLog);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height)
	{
		super.surfaceChanged(holder, format, width, height);
		if (mCallback != null)
			mCallback.onSurfaceChanged();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		super.surfaceDestroyed(holder);
		log("UnifeyeGLSurfaceView surfaceDestroyed");
		if (mCallback != null)
			mCallback.onSurfaceDestroyed();
		// The destroy callback fires first, then the audio renderer is released. The view stays a
		// callback of its holder, and keeps its callback, so a surface created again renders again.
		if (mAudioRenderer != null)
		{
			mAudioRenderer.release();
			mAudioRenderer = null;
		}
		resetJNIEnv();
	}
	
	public void registerCallback(Callback cb)
	{
		mCallback = cb;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		log("UnifeyeGLSurfaceView.onPause()");
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		log("UnifeyeGLSurfaceView.onResume()");
	}
	
	public UnifeyeAudioRenderer getUnifeyeAudioRenderer() 
	{
		return mAudioRenderer;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{		
		log("onSurfaceCreated called");
		// Runs on the GL thread before the creation callback. resetJNIEnv in surfaceDestroyed is
		// its counterpart.
		setJNIEnv();
		if (mCallback != null)
			mCallback.onSurfaceCreated();
	}

	@Override	
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		log("UnifeyeGLSurfaceView surface changed " + width + ", " + height);

		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{		
		if (mCallback != null)
			mCallback.onDrawFrame();
		
		if (mTakeScreenshot)
		{
			Bitmap screen = getFrameBuffer(gl);
			// Clearing the flag makes one request yield one screenshot. A null bitmap from a
			// failed read is still passed to the callback.
			mTakeScreenshot = false;
			if (mCallback != null)
				mCallback.onScreenshot(screen);
		}
	}
	
	public void takeScreenshot()
	{
		// Only sets a flag. The capture happens in the next onDrawFrame on the GL thread, after
		// the frame callback has run.
		mTakeScreenshot = true;
	}
	
	/*
	 * Reads the GL frame buffer, swaps red and blue, flips it vertically
	 * and returns it rotated by 90 degrees. Returns null on failure.
	 */
	private Bitmap getFrameBuffer(GL10 gl)
	 {
	 	try
	 	{
	 		int screenHeight = this.getHeight();
	 		int screenWidth = this.getWidth();
	 		// Both arrays hold width*height ints. A zero-sized view makes createBitmap throw,
	 		// which the catch below turns into a null return.
	 		int[] glPixels 	= new int[screenHeight * screenWidth];
	 		int[] screenshot 	= new int[screenHeight * screenWidth];
	 		
	 		IntBuffer screenshotBuffer 		= IntBuffer.wrap(glPixels);
	 		screenshotBuffer.position(0);
	 		
	 		gl.glReadPixels( 0, 0, screenWidth, screenHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, screenshotBuffer );
	
	 		for ( int i = 0; i < screenHeight; i++)
	 		{
	 			for ( int j = 0; j < screenWidth; j++)
	 			{
	 				int pix 	= glPixels[i * screenWidth + j];
	 				// Swaps bits 0-7 with bits 16-23 and keeps alpha and green, turning GL's byte
	 				// order into the ARGB int that Bitmap expects. For example, 0xFF0000FF becomes
	 				// 0xFFFF0000.
	 				int pb	= ( pix >> 16 ) & 0xff;//0x000000ff
	 				int pr	= (pix << 16) & 0x00ff0000;//0x00ff0000
	 				int pix1	= ( pix & 0xff00ff00 ) | pr | pb;
	
	 				// GL rows start at the bottom, so row i goes to row height-1-i. With a height
	 				// of 480, row 0 lands in row 479.
	 				screenshot[(( screenHeight - i - 1 ) * screenWidth + j )] = pix1;
	 			}
	 		}
	
	 		Bitmap bitmap = Bitmap.createBitmap( screenshot, screenWidth, screenHeight, Bitmap.Config.ARGB_8888 );
	 		Matrix t = new Matrix();
	 		t.postRotate(90);
	 		// Rotating by 90 degrees swaps the sides, so an 800x480 capture comes back as 480x800.
	 		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), t, true);
	 		// The unrotated copy is recycled only after the rotated bitmap exists, because that
	 		// bitmap is built from it.
	 		bitmap.recycle();
	 		return result;
	 	} catch (Exception e) {
	 		log("UnifeyeGLSurfaceView: " + e.getMessage());
	 	}
	 	
	 	return null;
	 }
}
