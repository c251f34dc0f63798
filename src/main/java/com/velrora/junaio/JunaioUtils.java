package com.velrora.junaio;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Vector3d;
import com.velrora.world.DoubleVector;
import com.velrora.world.IVelroraWorldClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JunaioUtils
{

	/**
	 * Returns difference between two dates in human readable format.
	 * 
	 * @param pPastDateString
	 *            in format "yyyy-MM-dd HH:mm:ss Z"
	 * @return human readable string with time difference
	 */
	public static String getDateTimeDiff( String pPastDateString )
	{
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss Z" );

		// A string that does not match the pattern makes parse return null, and the subtraction
		// below then throws NullPointerException.
		Date dateTimePast = format.parse( pPastDateString, new ParsePosition( 0 ) );
		Date dateTimeNow = new Date();

		// Whole seconds, truncated. A past date in the future gives a negative value and falls
		// into "now".
		long diffTimeSecs = ( dateTimeNow.getTime() - dateTimePast.getTime() ) / 1000;
		long diffTemp = 0;
		String returnValue = "";

		if ( diffTimeSecs < 1 )
		{
			returnValue = "now";
		}
		else if ( diffTimeSecs < 60 )
		{
			returnValue = diffTimeSecs + " seconds ago";
		}
		else if ( diffTimeSecs < 3600 )
		{
			// Integer division rounds down, so 90 s reads as "1 minute ago" and 7200 s reads as "2
			// hours ago".
			diffTemp = diffTimeSecs / 60;
			if ( diffTemp == 1 )
				returnValue = "1 minute ago";
			else
				returnValue = diffTemp + " minutes ago";
		}
		else if ( diffTimeSecs < 86400 )
		{
			diffTemp = diffTimeSecs / 3600;
			if ( diffTemp == 1 )
				returnValue = "1 hour ago";
			else
				returnValue = diffTemp + " hours ago";
		}
		else
		{
			diffTemp = diffTimeSecs / 86400;
			if ( diffTemp == 1 )
				returnValue = "1 day ago";
			else
				returnValue = diffTemp + " days ago";
		}
		return returnValue;
	}

	/**
	 * Returns distance and bearing converted to a human readable string.
	 * 
	 * @param pDist
	 *            Distance in meters.
	 * @param pBearing
	 *            Bearing in degrees.
	 * @param pExtendedFormat
	 *            Provides a more extended format if true.
	 * @return Human readable string with location and direction information.
	 */
	public static String getRelativeLocationString( float pDist, float pBearing,
			boolean pExtendedFormat )
	{
		String formattedDistance = "";
		// Divides metres into kilometres. 1500 m becomes "1.5Km" and 250000 m becomes "250Km".
		// String.format uses the default locale, so the decimal separator can be a comma.
		float distanceFactor = 1000.0f;
		String measurementUnit = "m";

		try
		{
			// Check whether distance is measured in m or km.
			if ( pDist >= 100000.0f )
			{
				// use km
				formattedDistance = String.format( "%.0f", pDist / distanceFactor );
				measurementUnit = "Km";
			}
			else if ( pDist >= 1000.0f )
			{
				// use km
				formattedDistance = String.format( "%.1f", pDist / distanceFactor );
				measurementUnit = "Km";
			}
			else
			{
				formattedDistance = String.format( "%.0f", pDist );
				measurementUnit = "m";
			}

			String returnValue = formattedDistance + measurementUnit;

			/* extended format adds a direction string (N, SE, ...) */
			if ( pExtendedFormat )
			{
				// Below 10 m the direction is replaced by "here", because a bearing that close is
				// not useful.
				if ( pDist < 10.0f )
				{
					returnValue += " here";
				}
				else if ( pBearing > 0.0f && pBearing <= 22.5 )
				{
					returnValue += " N";
				}
				else if ( pBearing > 22.5 && pBearing <= 67.5 )
				{
					returnValue += " NE";
				}
				else if ( pBearing > 67.5 && pBearing <= 112.5 )
				{
					returnValue += " E";
				}
				else if ( pBearing > 112.5 && pBearing <= 157.5 )
				{
					returnValue += " SE";
				}
				else if ( pBearing > 157.5 && pBearing <= 202.5 )
				{
					returnValue += " S";
				}
				else if ( pBearing > 202.5 && pBearing <= 247.5 )
				{
					returnValue += " SW";
				}
				else if ( pBearing > 247.5 && pBearing <= 292.5 )
				{
					returnValue += " W";
				}
				else if ( pBearing > 292.5 && pBearing <= 337.5 )
				{
					returnValue += " NW";
				}
				else if ( pBearing > 337.5 && pBearing <= 360.0f )
				{
					returnValue += " N";
				}

			}
			return returnValue;
		}
		catch ( Exception e )
		{
			JunaioManager.log( "getRelativeLocation: " + e.getMessage() );
		}

		return "";
	}

	/**
	 * Gets the location in front of the device at a specified distance
	 * 
	 * @param pDistance
	 *            Distance in meters from device
	 * @return Lat/Long location at the given position
	 */
	public static Location getLocationAt( double pDistance )
	{
		// Get current position
		Vector3d orientationReading = JunaioManager.sensorsManager.getOrientationReading();
		LLACoordinate mPosition = JunaioManager.sensorsManager.getGPSReading();

		// Calculate movement from origin
		double rotZ = -Math.toRadians( orientationReading.getX() );
		double tX = pDistance * Math.cos( rotZ );
		double tY = pDistance * Math.sin( rotZ );

		// Calculate new lat / long
		DoubleVector globalCoordinate =
				IVelroraWorldClient.convertLLAAndTranslationToLLA(
						mPosition.getLatitude(),
						mPosition.getLongitude(),
						tX, tY );

		// Create new Location
		Location newLocation = new Location( "Unifeye" );
		newLocation.setLatitude( globalCoordinate.get( 0 ) );
		newLocation.setLongitude( globalCoordinate.get( 1 ) );
		// Only latitude and longitude are moved, so the point is treated as level with the device.
		newLocation.setAltitude( mPosition.getAltitude() ); // Use original position altitude

		return newLocation;
	}

	/**
	 * Compares the specified vectors using the == operator
	 * 
	 * @param v1
	 *            vector v1.
	 * @param v2
	 *            vector v2
	 * @return true if both of them are of the same size and same values.
	 */
	public static boolean compareVectors( DoubleVector v1, DoubleVector v2 )
	{
		if ( v1.size() != v2.size() )
		{
			return false;
		}
		boolean ret = true;
		for ( int i = 0; i < v1.size(); i++ )
		{
			// Exact double equality with no tolerance, so values that differ by rounding count as
			// different.
			if ( v1.get( i ) != v2.get( i ) )
			{
				ret = false;
			}

		}
		return ret;
	}

	/**
	 * Compares a pair of LLA coordinates.
	 * 
	 * @param l1 compared coordinate
	 * @param l2 compared coordinate
	 * @return true if they match, false otherwise.
	 */
	public static boolean matchLLACoordinates( LLACoordinate l1, LLACoordinate l2 )
	{
		boolean ret = true;
		// All three components must match exactly, altitude included.
		if ( l1.getLatitude() != l2.getLatitude() )
		{
			ret = false;
		}
		if ( l1.getLongitude() != l2.getLongitude() )
		{
			ret = false;
		}
		if ( l1.getAltitude() != l2.getAltitude() )
		{
			ret = false;
		}
		return ret;
	}

	/**
	 * Utility method for writing an input stream to a specified file
	 * 
	 * @param pInputStream
	 *            Input stream to write to file.
	 * @param pFilePath
	 *            Path to write output to.
	 * @param pFileName
	 *            File name to use for created file.
	 * @return True if able to write to file.
	 * @throws IOException
	 */
	public static boolean writeToFile( InputStream pInputStream, String pFilePath, String pFileName )
			throws IOException
	{
		File file = new File( pFilePath );
		// Creates any missing parent directories. If they already exist, the call returns false
		// and that result is ignored.
		file.mkdirs();

		File outputFile = new File( pFilePath, pFileName );
		FileOutputStream output = null;
		try
		{
			outputFile.createNewFile();

			// FileOutputStream truncates an existing file, so an old file with the same name is
			// overwritten rather than appended to.
			output = new FileOutputStream( outputFile );

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ( ( length = pInputStream.read( buffer ) ) != -1 )
			{
				output.write( buffer, 0, length );
			}
		}
		finally
		{
			// Close the streams, also when the copy fails
			pInputStream.close();
			if ( output != null )
				output.close();
		}

		// Failures surface only as IOException, so a normal return is always true.
		return true;
	}

	/**
	 * Utility method for writing a byte array to a specified file
	 * 
	 * @param pInputData
	 *            Input data to write to file.
	 * @param pFilePath
	 *            Path to write output to.
	 * @param pFileName
	 *            File name to use for created file.
	 * @return True if able to write to file.
	 * @throws IOException
	 */
	public static boolean writeToFile( byte[] pInputData, String pFilePath, String pFileName ) throws IOException
	{
		File file = new File( pFilePath );
		file.mkdirs();

		File outputFile = new File( pFilePath, pFileName );
		outputFile.createNewFile();

		FileOutputStream output = new FileOutputStream( outputFile );
		try
		{
			output.write( pInputData );
		}
		finally
		{
			output.close();
		}

		return true;

	}

	/**
	 * Utility method for writing a bitmap to a specified file
	 * 
	 * @param pBm
	 *            Bitmap to write to file.
	 * @param pCformat
	 *            Compression format.
	 * @param pQuality
	 *            Compression quality.
	 * @param pFilePath
	 *            Path to write output to.
	 * @param pFileName
	 *            File name to use for created file.
	 * @param pDeleteOnExit
	 *            True if file should be deleted when program exits.
	 * @return True if able to write to file.
	 * @throws IOException
	 */
	public static boolean writeToFile( Bitmap pBm, Bitmap.CompressFormat pCformat, int pQuality, String pFilePath, String pFileName,
			boolean pDeleteOnExit )
			throws IOException
	{
		File file = new File( pFilePath );
		file.mkdirs();

		File outputFile = new File( pFilePath, pFileName );
		outputFile.createNewFile();
		if ( pDeleteOnExit )
		{
			// Marks the file for removal when the VM exits.
			outputFile.deleteOnExit();
		}
		FileOutputStream fOut = new FileOutputStream( outputFile );

		// The returned value is Bitmap.compress's own success flag, not a check of the file.
		boolean result = pBm.compress( pCformat, pQuality, fOut );
		fOut.close();
		return result;
	}

	/**
	 * Utility method to remove all files given a directory.
	 * 
	 * @param pDirectory
	 *            Directory containing files to remove.
	 * @param pTimeInHours
	 *            If greater than 0, only files older than this many hours are removed.
	 * @return Result of deleting the directory, or true if it was too recent to delete.
	 */
	public static boolean removeDirectory( File pDirectory, long pTimeInHours )
	{

		if ( pDirectory.exists() )
		{
			File[] files = pDirectory.listFiles();
			for ( int i = 0; i < files.length; i++ )
			{
				if ( files[i].isDirectory() )
				{
					// Recurses with the same age filter. The result for the subdirectory is
					// ignored, so a failed inner delete does not change this method's return
					// value.
					removeDirectory( files[i], pTimeInHours );
				}
				else
				{
					// Check whether we should filter based on time
					if ( pTimeInHours > 0 )
					{
						// Check whether we should only delete the file
						// if the file is older than the specified time stamp.

						// Get file time stamp
						long timeStamp = files[i].lastModified();

						// Convert to ms and get time difference
						long timeNowMS = System.currentTimeMillis();
						// Math.abs counts a timestamp in the future as old too, so a clock change
						// can still make the file eligible for deletion.
						long timeDiffMS = Math.abs( timeNowMS - timeStamp );

						// Check whether difference is larger than time
						long timeInMS = pTimeInHours * 3600 * 1000;
						if ( timeDiffMS > timeInMS )
						{
							boolean delResult = files[i].delete();
							JunaioManager.log( "Deleted file: " + delResult + " : " + files[i].getPath() );
						}
					}
					else
					{
						// delete regardless
						boolean delResult = files[i].delete();
						JunaioManager.log( "Deleted file: " + delResult + " : " + files[i].getPath() );
					}

				}
			}
		}

		// With an age filter, the directory itself is removed only when it is older than the
		// limit. File.delete still fails if it has any entries left. A directory that is too
		// recent reports true.
		if ( pTimeInHours > 0 )
		{
			// Check whether we should only delete the file
			// if the file is older than the specified time stamp.

			// Get file time stamp
			long timeStamp = pDirectory.lastModified();

			// Convert to ms and get time difference
			long timeNowMS = System.currentTimeMillis();
			long timeDiffMS = Math.abs( timeNowMS - timeStamp );

			// Check whether difference is larger than time
			long timeInMS = pTimeInHours * 3600 * 1000;
			if ( timeDiffMS > timeInMS )
			{
				return pDirectory.delete();
			}

			// If time difference is less than specified, return true
			return true;
		}

		// With no filter, every file was deleted above, so this delete succeeds only if the
		// subdirectories were emptied as well.
		return pDirectory.delete();
	}

	/**
	 * Gets the version information for the application.
	 * 
	 * @return Version string based on the updated code.
	 */
	public static String getVersionCode( Context context )
	{
		try
		{
			final PackageManager packageManager = context.getPackageManager();
			final PackageInfo packageInfo = packageManager.getPackageInfo( context.getPackageName(), 0 );
			// Returns the numeric versionCode as text, not versionName. If the package lookup
			// fails, the result is an empty string.
			return Integer.toString( packageInfo.versionCode );
		}
		catch ( final PackageManager.NameNotFoundException e )
		{
			JunaioManager.log( e.getMessage() );
		}
		return "";

	}

	/**
	 * Gets the device ID (IMEI) for identifying the device, or a fixed fallback value if it is
	 * not available.
	 * 
	 * @return IMEI or UDID.
	 */
	public static String getUDID( Context context )
	{
		// Gather UDID or IMEI info
		TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );

		String udid = tm.getDeviceId();
		if ( udid == null || udid.length() == 0 )
		{
			JunaioManager.log( Log.WARN, "UDID not available" );
			// Fixed fallback used when the telephony ID is null or empty, so callers never get
			// null.
			udid = "0123456789";
		}

		return udid;
	}

	/**
	 * Shows an alert dialog with custom title and message
	 * 
	 * @param pTitle Title of the dialog window
	 * @param pMessage Message to display
	 */
	public static void showMessage( final Activity activity, final String pTitle, final String pMessage )
	{
		// Posted to the UI thread so the method can be called from worker threads. Any exception
		// from building the dialog is only logged.
		activity.runOnUiThread( new Runnable() {
			public void run()
			{

				try
				{
					AlertDialog.Builder alertDlg = new AlertDialog.Builder( activity );

					alertDlg.setCancelable( true );
					alertDlg.setPositiveButton( activity.getResources().getString( R.string.ok ),
							new DialogInterface.OnClickListener() {
								// The button needs no action of its own because pressing it closes
								// the dialog.
								public void onClick( DialogInterface dialog, int whichButton )
								{
								}
							} );

					alertDlg.setTitle( pTitle );
					alertDlg.setMessage( pMessage );
					alertDlg.show();

				}
				catch ( Exception e )
				{

					JunaioManager.log( "Alert dialog failed: " + e.getMessage() );
				}

			}
		} );

	}

	/**
	 * Shows a short toast message centered vertically on the screen
	 * 
	 * @param pMessage Message to display
	 */
	public static void showToast( final Activity activity, final String pMessage )
	{
		// A null activity or message is silently ignored.
		if ( activity != null && pMessage != null )
		{
			activity.runOnUiThread( new Runnable() {
				public void run()
				{
					Toast toast = Toast.makeText( activity, pMessage, Toast.LENGTH_SHORT );
					toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0 );
					toast.show();
				}
			} );
		}
	}

	/**
	 * Opens a url in an embedded web-view or external web browser.
	 * 
	 * @param url
	 *            string to be opened
	 * @param skipInternal
	 *            skip opening url in an internal web view and open in external browser.
	 * @return true if successful
	 */
	public static boolean openURL( Context context, String url, boolean skipInternal )
	{
		boolean success = true;

		try
		{
			JunaioManager.log( "Opening url: " + url );
			Intent i = null;

			if ( skipInternal == true )
			{
				i = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
			}
			else
			{
				// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the internal web view.
				// The receiving activity must read the same extra key.
				i = new Intent( context, WebViewActivity.class );
				i.putExtra( JunaioManager.PACKAGE_NAME + "URL", url );
				i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			}
			context.startActivity( i );
		}
		catch ( Exception e )
		{
			JunaioManager.log( "Error starting web view activity: " + e.getMessage() );
			success = false;
		}

		return success;
	}

	public static void checkMemory( Context context )
	{

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService( Activity.ACTIVITY_SERVICE );
		activityManager.getMemoryInfo( mi );
		// 1048576 = 1024 * 1024 bytes per megabyte.
		long availableMegs = mi.availMem / 1048576L;
	}

	public static void fixListHeight( ListView list )
	{
		ListAdapter listAdapter = list.getAdapter();
		if ( listAdapter == null )
		{
			return;
		} // No adapter found

		int totalHeight = 0;
		// Each row may be as wide as the list but any height, so it reports its natural height.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec( list.getWidth(), View.MeasureSpec.AT_MOST );
		for ( int i = 0; i < listAdapter.getCount(); i++ )
		{
			View listItem = listAdapter.getView( i, null, list );
			listItem.measure( desiredWidth, View.MeasureSpec.UNSPECIFIED );
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = list.getLayoutParams();
		// Adds one divider between each pair of rows. For example, 3 rows of 40 px with 2 px
		// dividers gives 124 px.
		params.height = totalHeight + list.getDividerHeight() * ( listAdapter.getCount() - 1 );
		list.setLayoutParams( params );
		list.requestLayout();
	}

	public static boolean isDebuggable( Context ctx )
	{
		boolean debuggable = false;

		try
		{
			PackageManager pm = ctx.getPackageManager();
			ApplicationInfo appinfo = new ApplicationInfo();
			appinfo = pm.getApplicationInfo( ctx.getPackageName(), 0 );
			// Tests the FLAG_DEBUGGABLE bit taken from the manifest. Any lookup failure leaves the
			// result false.
			debuggable = ( 0 != ( appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
		}
		catch ( Exception e )
		{
			/* debuggable variable will remain false */
		}

		return debuggable;
	}

	/**
	 * Gets the default SDCARD path for storing images etc.
	 * 
	 * @return The junaio folder inside the DCIM folder, or null on error.
	 */
	public static String getDCIMPath()
	{
		File dcimPath = null;
		String result = null;

		try
		{
			// Environment.getExternalStoragePublicDirectory exists only from API level 8, so older
			// devices build the DCIM path by hand.
			if ( Build.VERSION.SDK_INT >= 8 )
			{
				// Use the current DCIM folder rather than the top-level of the sdcard.
				File path = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM );
				dcimPath = path;
			}
			else
			{
				File rootsd = Environment.getExternalStorageDirectory();
				dcimPath = new File( rootsd.getAbsolutePath() + "/DCIM" );

			}

			// Only a path string is returned. The junaio directory is not created here.
			result = dcimPath.getPath() + "/junaio";

		}
		catch ( Exception e )
		{
			// result remains null
		}

		return result;
	}
	
	/**
	 * Extracts filename from given url
	 * 
	 * @param url
	 * 		given url in {@link String}
	 * @return
	 * 		filename in {@link String} or <code>null</code> on exception
	 */
	public static String getFileName(String url) {
		String filename = null;
		try {
			filename = url.split(".*/|\\?")[1];	
		} catch (Exception e) {
			// ignore
		}
		return filename;
	}

}
