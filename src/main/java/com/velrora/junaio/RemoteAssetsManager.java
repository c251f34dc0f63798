/*
 * Fetches remote images, assets and 3D models for POIs and keeps them for reuse. Images are
 * decoded and held in memory by URL. Files are written under JunaioManager.mCacheDir, with a
 * URL-to-path index in mCachedFiles that is serialised to index.dat. The constructor loads that
 * index. Each successful file write adds an entry and rewrites the index while holding mLock. The
 * download methods run inside an AsyncTask, which is checked for cancellation between steps.
 * getImage and getAsset then read what was stored, and clearCache and autoClearCache remove files
 * and entries.
 */
package com.velrora.junaio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.velrora.world.VelroraWorldPOI;
import com.velrora.world.VelroraWorldPOICustomization;
import com.velrora.world.VelroraWorldPOICustomizationVector;
import com.velrora.world.StringVector;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Class that supports caching remote files locally to avoid repeatedly downloading them
 */
public final class RemoteAssetsManager
{	
	/**
	 * Connection timeout in milliseconds
	 */
	private final static int TIMEOUT_CONNECTION = 30000;
	
	/**
	 * Timeout for reading the asset in milliseconds
	 */
	private final static int TIMEOUT_READ_ASSET = 240000;
	
	/**
	 * Timeout for reading the image in milliseconds
	 */
	private final static int TIMEOUT_READ_IMAGE = 60000;
	
	/**
	 * Hash map containing cached files paths on the device
	 */
	private HashMap<String, String> mCachedFiles = new HashMap<String, String>();
	
	/**
	 * Hash map containing images
	 */
	private HashMap<String, Bitmap> mImages = new HashMap<String, Bitmap>();
	
	/**
	 * Synchronous lock for mImages and mCachedFiles
	 */
	private Lock mLock = new ReentrantLock();
	
	/**
	 * Constructor
	 */
	public RemoteAssetsManager()
	{
		// Loads the index before any lookup so files from earlier runs count as cached. If loading
		// fails, the map stays empty.
		this.loadHashMaps();
	}
	
	/**
	 * Clears cache
	 */
	public void clearCache()
	{
		this.mLock.lock();
		
		try
		{
			// Only the file index is cleared. Bitmaps already in mImages stay available.
			this.mCachedFiles.clear();
			
			File directory = new File(JunaioManager.mCacheDir);
			JunaioUtils.removeDirectory(directory, 0);
			
			File cookieFile = new File(JunaioManager.mCookiesFile);
			cookieFile.delete();
		}
		catch(Exception e)
		{
			JunaioManager.log("clearCache: " + e.getMessage());
		}
		
		// Every exception is caught above, so this unlock is always reached after the lock.
		this.mLock.unlock();
	}
	
	/**
	 * Automatically clears cache after the file threshold validity is elapsed
	 * @param fileValidityThreshold Threshold in hours when the files will be deleted automatically
	 */
	public void autoClearCache(long fileValidityThreshold)
	{
		this.mLock.lock();
		
		// URLs to drop are collected first and removed afterwards, because removing keys while
		// iterating the key set would break the iterator.
		Iterator<String> itr = this.mCachedFiles.keySet().iterator();
		
		ArrayList<String> filesToRemove = new ArrayList<String>();
		
		while(itr.hasNext())
		{
			String fileURL = itr.next();
			String filepath = this.mCachedFiles.get(fileURL);			
			File file = new File(filepath);
			
			if(file.exists())
			{
				long fileTime = file.lastModified();
				long currentTime = System.currentTimeMillis();
				
				// The threshold is in hours and is converted to ms, so 24 becomes 86,400,000.
				// Using abs also expires files whose timestamp lies more than the threshold in the
				// future.
				if(Math.abs(currentTime - fileTime) > fileValidityThreshold * 60 * 60 * 1000)
				{
					JunaioManager.log("Auto deleting cached file: " + filepath);
					// An entry is dropped only when the file was really deleted, so a failed
					// delete is tried again on the next call.
					if(file.delete())
						filesToRemove.add(fileURL);
				}
			}
			else
			{
				// An entry whose file is gone is dropped, so the next downloadAsset fetches it
				// again.
				JunaioManager.log("Removing entry, file not found: " + fileURL);
				filesToRemove.add(fileURL);
			}			
		}		
		
		itr = filesToRemove.iterator();
		while(itr.hasNext())
		{
			this.mCachedFiles.remove(itr.next());
		}
		
		// index.dat is rewritten only when entries changed.
		if(filesToRemove.size() > 0)
			this.saveHashMaps();
		
		this.mLock.unlock();

		// After the lock is released, the cache directory is swept with the same threshold. This
		// also reaches files that are not listed in the index.
		File directory = new File(JunaioManager.mCacheDir);
		JunaioUtils.removeDirectory(directory, fileValidityThreshold);
	}

	/**
	 * Loads the hash map containing information about the cached files.
	 * @return True if succeeded, false otherwise
	 */
	private boolean loadHashMaps()
	{
		boolean result = false;
						
		try
		{
			File indexFile = new File(JunaioManager.mCacheDir, "index.dat");
			if(indexFile.exists())
			{
				FileInputStream fileInputStream = new FileInputStream(indexFile);
				ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
				
				Object index = objectInputStream.readObject();
				// Replaces the whole map with the one deserialised from the file.
				this.mCachedFiles = (HashMap<String, String>)index;
				
				objectInputStream.close();
				fileInputStream.close();
				
				JunaioManager.log("Cache index loaded from " + indexFile.getPath());
				
				result = true;
			}
			else
			{				
				// A missing index counts as success, and the cache simply starts empty.
				JunaioManager.log(Log.WARN, "Cache index not found");
				result = true;
			}
		}
		catch(Exception e)
		{
			JunaioManager.log(Log.ERROR, "Failed to load cache index " + e.getMessage());
		}
		
		return result;
	}
	

	/**
	 * Saves the hash map containing information about the cached files.
	 * @return True if succeeded, false otherwise
	 */
	private boolean saveHashMaps()
	{
		boolean result = false;
		
		try 
		{
			File indexFile = new File(JunaioManager.mCacheDir, "index.dat");
			// The stream below truncates the file, so the whole map is rewritten on every save.
			// Every call site shown holds mLock while saving.
			indexFile.createNewFile();
			
			FileOutputStream fileOutputStream = new FileOutputStream(indexFile);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(this.mCachedFiles);
			objectOutputStream.close();
			fileOutputStream.close();
			JunaioManager.log("Cache index saved at " +  indexFile.getPath());
			result = true;
			
		} 
		catch(IOException e)
		{
			JunaioManager.log(Log.ERROR, "Failed to save cache index " + e.getLocalizedMessage());
		}
		
		return result;
	}

	/**
	 * Downloads an image to cache. Associated image file can be obtained by calling getImage
	 * @param asyncTask Async task
	 * @param imageURL The URL of the image to be downloaded
	 * @return True if the image has been downloaded successfully, false otherwise
	 */
	public boolean downloadImage(AsyncTask<?,?,?> asyncTask, String imageURL)
	{		
		// A bitmap already in memory answers true at once, without any network access or
		// cancellation check.
		Object cachedImage = this.mImages.get(imageURL); 
		
		try 
		{
			if(cachedImage == null)
			{
				if(!asyncTask.isCancelled())
				{
					// The private overload stores the decoded image in mImages. Success is judged
					// by reading the map again, not by its return value.
					downloadImage(asyncTask, imageURL, null);
					cachedImage = this.mImages.get(imageURL);
				}
			}
		} 
		catch(Exception e) 
		{
			JunaioManager.log(Log.ERROR, "RemoteAssetsManager.downloadImage: " + e.getMessage());
		}
		
		return cachedImage != null;
	}
	
	/**
	 * Gets image from the cache. Note that downloadImage must be called first and return true,
	 * in order to ensure that the file is in the cache
	 * @param imageURL The URL of the image
	 * @return Image file
	 */
	public Bitmap getImage(String imageURL)
	{
		// Returns null for a URL that was never downloaded or failed to decode.
		return this.mImages.get(imageURL);
	}
	
	/**
	 * Downloads drawable data of the given POI 
	 * @param asyncTask Async task
	 * @param poi POI object
	 * @return True if the resource has been downloaded, false otherwise
	 */
	public boolean downloadPOIDrawableData(AsyncTask<?,?,?> asyncTask, VelroraWorldPOI poi)
	{				
		// Starts true. It becomes false when the task is cancelled between stages or when any
		// stage throws.
		boolean result = true;
		
		try 
		{
			if(asyncTask.isCancelled())
			{
				result = false;			
			}
			else
			{
				// Download 3D model resources
				if(poi.is3DModel())
				{
					String newModelURI = poi.getModelURI();
					
					// A model whose URI is already indexed is not fetched again.
					if(!this.mCachedFiles.containsKey(newModelURI))
					{
						JunaioManager.log("Downloading Model files from: " + newModelURI);				
						if(this.download3DModel(asyncTask, poi))
						{
							JunaioManager.log("3D Model downloaded for: " + poi.getPid());
						}
						else
						{								
							// Throwing jumps to the catch, which returns false and skips sounds,
							// thumbnail and icon.
							throw new Exception("3D Model not downloaded for " + poi.getPid());
						}
					}
					else
					{
						JunaioManager.log("Model file already downloaded and cached: " + newModelURI);
					}				
				}
				
				if(asyncTask.isCancelled())
				{
					result = false;			
				}
				else
				{				
					// Download customization resources (sound)
					VelroraWorldPOICustomizationVector customizations = poi.getCustomizations();
					if(customizations.size() > 0)
					{
						for(int customizationIndex = 0; customizationIndex < customizations.size(); customizationIndex++)
						{
							if(asyncTask.isCancelled())
							{
								// Returns false immediately, skipping the later stages.
								return false;
							}
							
							VelroraWorldPOICustomization customization = customizations.get(customizationIndex);
							// Two forms trigger a sound download: a customization named
							// startSound, or node onTargetDetect with type sound. Their download
							// results are not checked.
							if(customization.getName().compareToIgnoreCase("startSound") == 0)
							{
								JunaioManager.log("Found startSound customization: " + customization.getValue());
								this.downloadAsset(asyncTask, customization.getValue());
							}
							
							if(customization.getNodeID().compareToIgnoreCase("onTargetDetect") == 0 && customization.getType().compareToIgnoreCase("sound") == 0) 
							{
								JunaioManager.log("Found onTargetDetect:sound customization: " + customization.getValue());
								this.downloadAsset(asyncTask, customization.getValue());											
							}
						}
					}
							
					if(asyncTask.isCancelled())
					{
						result = false;			
					}
					else
					{				
						// Download thumbnail
						String newThumbnailURL = poi.getThumbnailURL();
						// A thumbnail or icon failure is only logged, and result stays true.
						if(!this.mImages.containsKey(newThumbnailURL))
						{
							boolean thumbnailDownloaded;	
							
							// For pids starting with "jun", the parameters go only into the
							// request. The bitmap is stored under the bare URL, so the containsKey
							// check above still matches.
							if(poi.getPid().startsWith("jun"))
							{
								thumbnailDownloaded = this.downloadImage(asyncTask, newThumbnailURL, "?s=64&f=png&r=false");
							}
							else
							{
								thumbnailDownloaded = this.downloadImage(asyncTask, newThumbnailURL, null);
							}
							
							JunaioManager.log("Thumbnail downloaded for: " + poi.getPid() + " : " + thumbnailDownloaded);
						}
						else
						{
							JunaioManager.log(Log.WARN, "Thumbnail file already downloaded and cached: " + newThumbnailURL);
						}					
				
						// Download icon
						String newIconURL = poi.getIconURL();
						// A null icon URL falls through to the else branch, which only logs.
						if(!this.mImages.containsKey(newIconURL) && newIconURL != null)
						{
							boolean iconDownloaded;					
							
							if(poi.getPid().startsWith("jun"))
							{
								iconDownloaded = this.downloadImage(asyncTask, newIconURL, "?s=64&f=png&r=false");
							}
							else
							{
								iconDownloaded = this.downloadImage(asyncTask, newIconURL, null);
							}
							
							JunaioManager.log("Icon downloaded for: " + poi.getPid() + " : " + iconDownloaded);
						}
						else
						{
							JunaioManager.log(Log.WARN, "Icon file already downloaded and cached: " + newIconURL);
						}				
					}
				}
			}
		} 
		catch(Exception e) 
		{
			JunaioManager.log(Log.ERROR, "Error downloading POI drawable data: " + e.getMessage());
			result = false;
		}
				
		return result;
	}
	
	/**
	 * Downloads an asset to cache
	 * @param asyncTask Async task
	 * @param assetURL The URL of the asset
	 * @return True if the asset has been loaded to the cache, or was already cached, false otherwise
	 */
	public boolean downloadAsset(AsyncTask<?,?,?> asyncTask, String assetURL)
	{
		// An indexed URL skips the download and is answered by the lookup at the end.
		Object cachedFilePath = this.mCachedFiles.get(assetURL);
		
		try 
		{			
			if(cachedFilePath == null)
			{				
				if(asyncTask.isCancelled())
				{
					return false;
				}
									
				JunaioManager.log("Downloading asset: " + assetURL);

				URL aURL = new URL(assetURL);
		
				URLConnection conn = aURL.openConnection();
				conn.setConnectTimeout(TIMEOUT_CONNECTION);
				conn.setReadTimeout(TIMEOUT_READ_ASSET);
				
				conn.connect();
				InputStream is = conn.getInputStream();
				
				if(asyncTask.isCancelled())
				{
					is.close();
					return false;
				}
				
				if(this.mCachedFiles != null) 
				{
					// The directory comes from host plus URL file, cut at the last '/'. For
					// example, h/a/b/s.mp3 is saved under mCacheDir/h/a/b.
					String assetFilePathFull = aURL.getHost() + aURL.getFile();
					int index = assetFilePathFull.lastIndexOf('/');
					String assetFilePath = JunaioManager.mCacheDir + "/" + assetFilePathFull.substring(0, index);
					String assetFileName = JunaioUtils.getFileName(assetURL);
										
					// Write the asset to local storage
					boolean result = JunaioUtils.writeToFile(is, assetFilePath, assetFileName);
					if(result)
					{
						// The index entry and the save to index.dat happen together under mLock.
						this.mLock.lock();
						this.mCachedFiles.put(assetURL, assetFilePath + "/" + assetFileName);
						this.saveHashMaps();
						this.mLock.unlock();
					}
					else
					{
						JunaioManager.log(Log.ERROR, "Error saving asset to the file: " + assetFilePath + "/" + assetFileName);
					}
				}
				
				is.close();
			}
		} 
		catch(Exception e) 
		{
			JunaioManager.log(Log.ERROR, "downloadAsset: error downloading " + assetURL + " " + e.getMessage());
		}	
		
		// Read again so the method answers true both for an earlier cache hit and for a write that
		// just succeeded. It answers false after cancellation, a failed write or an exception.
		cachedFilePath = this.mCachedFiles.get(assetURL);
		return cachedFilePath != null;
	}
	
	/**
	 * Gets the asset file (must first call {@link #downloadAsset(AsyncTask, String)}).
	 * @param assetURL The URL of the asset
	 * @return Asset file
	 */
	public String getAsset(String assetURL)
	{
		return this.mCachedFiles.get(assetURL);
	}
	
	/**
	 * Downloads an image
	 * @param asyncTask Async task
	 * @param imageURL The URL of the image
	 * @param parameters Additional parameters to the URL
	 * @return True if the image has been downloaded successfully, false otherwise
	 */
	private boolean downloadImage(AsyncTask<?,?,?> asyncTask, String imageURL, String parameters)
	{
		boolean imageAdded = false;
				
		try 
		{			
			URL aURL;
			// Parameters only change the request URL. The image is still stored under imageURL.
			if(parameters == null)
				aURL = new URL(imageURL);
			else
				aURL = new URL(imageURL + parameters);
			
			JunaioManager.log("RemoteAssetsManager.downloadImage: " + aURL);
			
			if(asyncTask.isCancelled())
			{
				return false;
			}
							
			URLConnection conn = aURL.openConnection();
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_READ_IMAGE);
			
			conn.connect();
			InputStream is = conn.getInputStream();
			
			if(asyncTask.isCancelled())
			{
				is.close();
				return false;
			}

			if(this.mImages != null) 
			{
				try
				{
					// decodeStream yields null for data it cannot decode, and then nothing is
					// stored.
					Bitmap image = BitmapFactory.decodeStream(is);
					
					if(image != null) 
					{
						// store image to cache
						this.mLock.lock();
						this.mImages.put(imageURL, image);
						this.mLock.unlock();
						imageAdded = true;
					}
				}
				catch(Exception e)
				{
				}
			}
			is.close();
		} 
		catch(Exception e) 
		{
			JunaioManager.log(Log.ERROR, "Error downloading image: " + imageURL);
		}
		
		return imageAdded;
	}		
	
	/**
	 * Downloads 3D model file to the cache. Model resources are also downloaded along with the model file.
	 * @param asyncTask Async task
	 * @param poi The POI object
	 * @return True if the model has been downloaded successfully, false otherwise
	 */
	private boolean download3DModel(AsyncTask<?,?,?> asyncTask, VelroraWorldPOI poi)
	{
		// Works in two phases: first the model file is saved and indexed, then only its first
		// resource is fetched.
		String modelFilePath;
		String modelFileName;
		boolean result;
		String resourceURL = null;
		InputStream is = null;
		
		// Download model file
		try
		{			
			if(asyncTask.isCancelled())
			{
				return false;
			}			
			
			URL aURL = new URL(poi.getModelURI());
			JunaioManager.log("Downloading " + poi.getModelURI());					

			URLConnection conn = aURL.openConnection();
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_READ_ASSET);
			
			conn.connect();
			is = conn.getInputStream();

			// Unlike downloadAsset, this uses getPath, so any query string stays out of the
			// directory name.
			String modelFilePathFull = aURL.getHost() + aURL.getPath();		
			int index = modelFilePathFull.lastIndexOf('/');
			modelFilePath = JunaioManager.mCacheDir + "/" + modelFilePathFull.substring(0, index);
			modelFileName = JunaioUtils.getFileName(poi.getModelURI());
			
			if(asyncTask.isCancelled())
			{
				is.close();
				return false;
			}
			
			// A zip is extracted into a folder named after the model file without its extension,
			// for example model.zip into .../model. The index then maps the model URI to the
			// extracted .obj_enc file. An archive without such an entry makes extractArchive
			// return null, and the method returns false.
			if(aURL.getFile().toLowerCase().endsWith(".zip"))
			{
				index = modelFileName.lastIndexOf('.');
				
				if(asyncTask.isCancelled())
				{
					return false;
				}				
				
				// Write the model file to local storage
				String objFilePath = this.extractArchive(modelFilePath + "/" + modelFileName.substring(0, index), is);				
				if(objFilePath != null)
				{					
					this.mLock.lock();
					this.mCachedFiles.put(poi.getModelURI(), objFilePath);
					this.saveHashMaps();
					this.mLock.unlock();
					
					JunaioManager.log("Model files saved: " + modelFilePath + "/" + modelFileName);
				}
				else
				{
					JunaioManager.log(Log.ERROR, "Error saving model file: " + objFilePath);
					return false;
				}
			}
			else if(aURL.getFile().toLowerCase().endsWith(".md2_enc"))
			{			
				if(asyncTask.isCancelled())
				{
					return false;
				}				
				
				// Write the model file to local storage
				result = JunaioUtils.writeToFile(is, modelFilePath, modelFileName);
								
				if(result)
				{					
					this.mLock.lock();
					this.mCachedFiles.put(poi.getModelURI(), modelFilePath + "/" + modelFileName);
					this.saveHashMaps();
					this.mLock.unlock();
					
					JunaioManager.log("Model files saved: " + modelFilePath + "/" + modelFileName);
				}
				else
				{
					JunaioManager.log(Log.ERROR, "Error saving model file: " + modelFilePath + "/" + modelFileName);
					return false;
				}
			}
			else
			{
				JunaioManager.log(Log.ERROR, "Invalid model URL");
				return false;
			}
			
			is.close();
		}
		catch(Exception e)
		{
			JunaioManager.log(Log.ERROR, "Error downloading model file: " + poi.getModelURI());
			JunaioManager.log(Log.ERROR, e.getMessage());
			return false;
		}
		finally
		{
			// Runs on every exit of the first phase, including the early returns, so the model
			// stream is always closed.
			closeStream(is);
		}
		
		// Download resources
		try
		{
			if(asyncTask.isCancelled())
			{
				return false;
			}			
			
			StringVector resourceList = poi.getResources();
			if(resourceList.size() > 0)
			{
				// Only the first resource is fetched.
				resourceURL = resourceList.get(0);
			}
			else
			{
				// With no resources, resourceURL stays null. The URL constructor below then
				// throws, the catch logs it, and the method still returns true.
				JunaioManager.log(Log.WARN, "No resource file for the model: " + poi.getPid());
			}
			
			JunaioManager.log("Downloading model resource: " + resourceURL);
			
			// Write model resource to local storage
			URL aURL = new URL(resourceURL);
			URLConnection conn = aURL.openConnection();
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_READ_ASSET);
			
			conn.connect();
			is = conn.getInputStream();
			
			// Textures of md2 models are stored as PNG, JPEG textures are converted
			if((aURL.getFile().toLowerCase().endsWith(".png")
			|| aURL.getFile().toLowerCase().endsWith(".jpg")
			|| aURL.getFile().toLowerCase().endsWith(".jpeg"))
			&& modelFileName.toLowerCase().endsWith("md2_enc"))
			{
				String textureExtension =  resourceURL.substring(resourceURL.lastIndexOf('.') + 1);		
				String textureFileName = modelFileName.replaceFirst("md2_enc", "png");

				JunaioManager.log("Texture File is: " + textureFileName);
				
				// Write the resource file to local storage		
				if(asyncTask.isCancelled())
				{
					return false;
				}					
							
				// JPEG textures are decoded and written again as PNG at quality 100, so the model
				// always finds a .png file.
				if(textureExtension.compareToIgnoreCase("jpg") == 0
				|| textureExtension.compareToIgnoreCase("jpeg") == 0)
				{
					try
					{
						JunaioManager.log("Converting " + aURL + " to PNG...");
						Bitmap textureImage = BitmapFactory.decodeStream(is);
						JunaioUtils.writeToFile(textureImage, Bitmap.CompressFormat.PNG, 100, modelFilePath, textureFileName, false);
						// Frees the decoded pixels once the PNG has been written.
						textureImage.recycle();
					}
					catch(Exception e)
					{
						JunaioManager.log(Log.ERROR, "Unable to convert/save JPEG texture: " + e.getMessage());
					}						
				}
				else
				{
					JunaioUtils.writeToFile(is, modelFilePath, textureFileName);
				}
			}
			else
			{					
				// Other resources keep the last segment of their URL file as their name, and are
				// indexed under their own URL.
				String resourceFilePathFull = aURL.getHost() + aURL.getFile();
				int index = resourceFilePathFull.lastIndexOf('/');
				String resourceFileName = resourceFilePathFull.substring(index + 1);
				
				// Write the resource file to local storage		
				if(asyncTask.isCancelled())
				{
					return false;
				}					
							
				result = JunaioUtils.writeToFile(is, modelFilePath, resourceFileName);
				
				if(result)
				{					
					this.mLock.lock();
					this.mCachedFiles.put(resourceURL, modelFilePath + "/" + resourceFileName);
					this.saveHashMaps();
					this.mLock.unlock();
					
					JunaioManager.log("Resource file saved: " + modelFilePath + "/" + resourceFileName);
				}
				else
				{
					JunaioManager.log(Log.ERROR, "Error saving Resource file: " + modelFilePath + "/" + resourceFileName);
				}
			}
		}
		catch(Exception e)
		{
			JunaioManager.log(Log.ERROR, "Error downloading resource file: " + resourceURL);
		}
		finally
		{
			closeStream(is);
		}
			
		// Returns true once the model is saved, even if the resource failed.
		return true;		
	}
		
	/**
	 * Extracts the archive from the input stream
	 * @param path Extract path
	 * @param archiveFile Input stream containing the archive (ZIP) file
	 * @return Path of the extracted OBJ file, or null on error
	 */
	private String extractArchive(String path, InputStream archiveFile)
	{	
		// Holds the path of the .obj_enc entry. If the archive has several, the last one wins.
		String extractedObjFile = null;
		
		try
		{			
			ZipInputStream zipstream = new ZipInputStream(archiveFile);
				
			ZipEntry zipEntry = zipstream.getNextEntry(); 
			byte data[] = new byte[2048];
			int count;
			
			while(zipEntry != null)
			{		
				JunaioManager.log("Extracting: " + zipEntry);
				
				// Create the file
	            if(!zipEntry.isDirectory())
	            {
	            	File newDir = new File(path);
	            	newDir.mkdirs();
	            	
	            	File newFile = new File(path, zipEntry.getName());
	            	// Canonical paths resolve "..", so an entry such as ../x that would land
	            	// outside path throws. The catch then makes the method return null.
	            	if(!isInsideDirectory(newDir, newFile))
	            	{
	            		throw new IOException("Invalid archive entry: " + zipEntry.getName());
	            	}
	            	newFile.createNewFile();
	            	
	            	if(zipEntry.getName().endsWith(".obj_enc"))
	            		extractedObjFile = newFile.getPath();
	            	
	            	JunaioManager.log("Creating file: " + newFile.getPath());
	            	
	            	BufferedOutputStream destination = new BufferedOutputStream(new FileOutputStream(newFile), 2048);
	            	
	                // read returns -1 at the end of the current entry, not the end of the whole
	                // archive.
	                while((count = zipstream.read(data, 0, 2048)) != -1)
	                {
	                	destination.write(data, 0, count);
	                }
	                
	                destination.flush();
	                destination.close();
	            }
	            else
	            {
	            	JunaioManager.log("Creating directory: " + zipEntry.getName());
	            	
	                File dir = new File(path, zipEntry.getName());
	                if(!isInsideDirectory(new File(path), dir))
	                {
	                	throw new IOException("Invalid archive entry: " + zipEntry.getName());
	                }
	                dir.mkdirs();
	            }
                zipEntry = zipstream.getNextEntry();			
			}
		}
		catch(Exception e)
		{
			JunaioManager.log(Log.ERROR, "Error extracting archive: " + e.getMessage());
			return null;
		}
		
		return extractedObjFile;
	}
	
	/**
	 * Closes a stream that may be null or closed already; a failure to close is ignored.
	 */
	private static void closeStream(InputStream stream)
	{
		try
		{
			if(stream != null)
				stream.close();
		}
		catch(IOException e)
		{
		}
	}

	/**
	 * Checks whether a file lies within the given directory
	 * @param directory Base directory
	 * @param file File to check
	 * @return True if the file is located inside the directory, false otherwise
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException
	{
		String directoryPath = directory.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// A separator is appended before the prefix test, so /a/bc does not count as inside /a/b.
		return filePath.equals(directoryPath) || filePath.startsWith(directoryPath + File.separator);
	}
}
