/*
 * Loads the contents of the selected gallery entry off the main thread and fills the portal's
 * grid. loadFiles lists the selected folder's files by extension, or for ACT reads the entry names
 * inside the selected archive, and then publishes one progress update. showResults, on the main
 * thread, rebuilds the adapter and attaches the grid listeners, or shows the empty message.
 * finishLoading hides the waiting layout.
 */
package com.welberix.funnystickers.galleryportal;

import android.os.AsyncTask;
import android.view.View;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.StickerPack;

import java.io.File;

class FileLoadTask extends AsyncTask<String, String, String>
{
	/**
	 * Holds the views, type, selected path and adapter this task reads and changes.
	 */
	final BHBGalleryPortal portal;
	
	// method variables & objects
	File[] files = null;

	// constructor
	public FileLoadTask(BHBGalleryPortal portal)
	{
		this.portal = portal;
	}

	// the main worker in the background thread
	protected String loadFiles(String... params)
	{
		// On an Exception, no files are published, so the empty message shows. An Error is
		// swallowed, and finishing only hides the waiting layout.
		try
		{	
			// search files
			if( portal.galleryType.equals("JPG") )
				files = FileUtils.listFilesByExtension
				(new File(FileUtils.joinPath(AppConfig.appRootDir.getPath(), portal.selectedPath)), false, ".jpg");			
			else if(portal.galleryType.equals("MP4"))
				files = FileUtils.listFilesByExtension
				(new File(FileUtils.joinPath(AppConfig.appRootDir.getPath(), portal.selectedPath)), false, ".mp4");
			else if(portal.galleryType.equals("PNG"))
				files = FileUtils.listFilesByExtension
				(new File(FileUtils.joinPath(AppConfig.appRootDir.getPath(), portal.selectedPath)), false, ".png");
			else if(portal.galleryType.equals("ACT"))
			{
				// Stored on the adapter because ThumbnailLoadTask later needs it to read each
				// entry's bitmap.
				portal.adapter.actDirPath =
				FileUtils.joinPath(AppConfig.redeemDir.getPath(), portal.selectedPath);
				
				String[] pathList = (new StickerPack()).readEntryList(new File((portal.adapter.actDirPath)));
				
				// Each entry name is only wrapped as a File so the adapter can hold it. showResults
				// keeps ACT entries without the existence and size checks.
				files = new File[pathList.length];
				for( int i = 0; i < pathList.length; ++i )
					files[i] = new File(pathList[i]);				
			}
			
			// This value only triggers showResults; nothing reads it beyond checking that one
			// value exists.
			publishProgress("1");

		} catch (Exception e)
		{
			files = null;
			publishProgress("1");
		} catch(Error e)
		{			
		}

		// The result is only passed on to the superclass.
		return null;
	}
	
    // post execution
    protected void finishLoading(String result)
    {    	
    	// Hides the layout even if showResults already did so, and ignores any failure.
    	try
		{
    		portal.waitingLayout.setVisibility(View.GONE);
       		
		} catch (Exception e)
		{		
		} catch (Error e)
		{			
		}
    	
        super.onPostExecute(result);
    }
    
    protected void showResults(String... values)
    {	
    	super.onProgressUpdate(values);
    	
    	// Every publish from loadFiles sends one value, so this holds for each update.
    	if( values.length >= 1 )
    	{    		
    		// build adapter when data is available
        	if( files != null && files.length != 0 )
        	{
        		portal.emptyText.setVisibility(View.GONE);
        		portal.gridView.setVisibility(View.VISIBLE);
        		    		
        		// reset adapter
        		portal.adapter.files.clear();
        		// Every cached thumbnail is recycled before the list is refilled.
        		portal.adapter.clearBitmaps();
        		
        		// reset selected file
        		portal.selectedFile = null;
        		
        		// add files to adapter one by one
        		for(File file : files)
        		{
        			// Non-ACT files must exist and hold data; a 0-byte .jpg, for example, is
        			// skipped.
        			if(	file != null && (file.exists() && file.isFile() && file.length() > 0 || portal.galleryType.equals("ACT")) )
        			{
        				portal.adapter.files.add(file);
        				// One null slot per file keeps bitmaps index-aligned with files, so
        				// ThumbnailLoadTask loads the thumbnail on first display.
        				portal.adapter.bitmaps.add(null);
        			}
        		}
        		
        		// reset empty text & views if necessary
        		if( portal.adapter.files.size() == 0 )
        		{
        			// Every file was filtered out. Unlike the branch below, any type other than
        			// JPG, PNG and ACT falls to the video message.
        			if( portal.galleryType.equals("JPG") || portal.galleryType.equals("PNG") )
            			portal.emptyText.
            			setText(portal.getString(R.string.galleryimgalarm));
        			else if(portal.galleryType.equals("ACT"))
            			portal.emptyText.
            			setText(portal.getString(R.string.galleryactalarm));
        			else
        				portal.emptyText.
            			setText(portal.getString(R.string.galleryvdoalarm));
        			portal.emptyText.setTextSize(11.0F*AppConfig.densityScale/AppConfig.dpiScale);
        			portal.emptyText.setVisibility(View.VISIBLE);
        			portal.gridView.setVisibility(View.GONE);
        			// The reference is cleared here, so later code that reads gridView must expect
        			// null.
        			portal.gridView = null;
        			
        			portal.waitingLayout.setVisibility(View.GONE);
        			
        			return;
        		}
        		
        		// set click listener
        		portal.gridView.setOnItemClickListener(new GalleryItemClickListener(this));
        		
        		// set scroll listener
        		portal.gridView.setOnScrollListener(new GalleryScrollListener(this));
        		
        		// set adapter
        		portal.gridView.setAdapter(portal.adapter);
        	}
        	else
        	{
        		// post empty message
        		if( portal.galleryType.equals("JPG") || portal.galleryType.equals("PNG") )
        			portal.emptyText.
        			setText(portal.getString(R.string.galleryimgalarm));
        		else if(portal.galleryType.equals("ACT"))
        			portal.emptyText.
        			setText(portal.getString(R.string.galleryactalarm));
        		else if(portal.galleryType.equals("MP4"))
        			portal.emptyText.
        			setText(portal.getString(R.string.galleryvdoalarm));
        		
    			portal.emptyText.setTextSize(11.0F*AppConfig.densityScale/AppConfig.dpiScale);
    			portal.emptyText.setVisibility(View.VISIBLE);
    			portal.gridView.setVisibility(View.GONE);
    			portal.gridView = null;
    			
    			portal.waitingLayout.setVisibility(View.GONE);
        	}
    	}
    }

	/**
	 * Each callback delegates to a named method; doInBackground runs on the worker thread and the
	 * other two on the main thread.
	 */
	@Override
	protected String doInBackground(String... params)
	{
		return loadFiles(params);
	}

	@Override
	protected void onPostExecute(String result)
	{
		finishLoading(result);
	}

	@Override
	protected void onProgressUpdate(String... values)
	{
		showResults(values);
	}
}
