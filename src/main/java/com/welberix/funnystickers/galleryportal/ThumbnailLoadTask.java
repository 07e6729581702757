/*
 * Loads the thumbnail for one grid position on a worker thread and shows it in that cell.
 * loadBitmap reuses the adapter's cached bitmap unless the slot is empty or the position is
 * pending. Otherwise it decodes the file, makes a video micro thumbnail, or reads an entry from
 * the ACT archive, and stores the result in the cache. showBitmap sizes the view and shows the
 * bitmap, or clears the view.
 */
package com.welberix.funnystickers.galleryportal;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore.Video.Thumbnails;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.StickerPack;

import java.io.File;

public class ThumbnailLoadTask extends AsyncTask<String, Integer, String>
{
	// class variables
	public File file = null;
	Bitmap bitmap = null;
	int position = 0;
	ImageView imageView = null;
	final ThumbnailAdapter adapter;
	
	// constructor
	public ThumbnailLoadTask(ThumbnailAdapter adapter, int position, ImageView view)
	{
		this.adapter = adapter;
		this.position = position;
		this.imageView = view;
	}
	
	// the worker
	protected String loadBitmap(String... params)
	{
		try
		{
			// load thumb
			Integer pos = position;
			Bitmap cachedBitmap = (Bitmap)adapter.bitmaps.get(position);
			// pos is boxed so the remove below drops that value, not the element at index
			// position. A reload happens when the slot is empty or the position is pending.
			if( cachedBitmap == null || adapter.pendingPositions.contains(pos) )
			{
				if( adapter.type.equals("JPG") || adapter.type.equals("PNG") )
					try
					{
						bitmap = FileUtils.decodeFile
						(((File)adapter.files.get(position)).getPath());
						
					} catch(Exception e){}
					catch(Error e){}
				
				else if( adapter.type.equals("MP4") )
					try
					{
						bitmap = ThumbnailUtils.createVideoThumbnail
						(((File)adapter.files.get(position)).getPath(), Thumbnails.MICRO_KIND);
						
					} catch(Exception e){}
					catch(Error e){}
				
				else if( adapter.type.equals("ACT") )
				{
					bitmap = (new StickerPack()).loadBitmapEntry
					(new File(adapter.actDirPath), ((File)adapter.files.get(position)).getPath());
				}
				
				// store bitmap
				if( bitmap != null )
				{
					// The old bitmap is recycled only once a replacement exists. If loading
					// failed, the cached bitmap, possibly null, is shown instead.
					if( cachedBitmap != null )
					{
						if( cachedBitmap.isRecycled() == false )
							cachedBitmap.recycle();
					}
					
					adapter.bitmaps.set(position, bitmap);
					if(adapter.pendingPositions.contains(pos))
						adapter.pendingPositions.remove(pos);
				}
				else
					bitmap = cachedBitmap;
			}
			else
				bitmap = cachedBitmap;
			
		} catch(Exception e){}
		catch(Error e){}
		
		return null;
	}
	
	// post show bitmap
	protected void showBitmap(String result)
	{
		try
		{
			// update image view
			if(bitmap == null || bitmap.isRecycled())
				imageView.setImageDrawable(null);
			else
			{
				// The view becomes a thumbSize square in pixels; for example, 120.7 truncates to
				// 120.
				bitmap.setDensity(android.util.DisplayMetrics.DENSITY_MEDIUM);
				imageView.setLayoutParams
				(new FrameLayout.LayoutParams((int)adapter.thumbSize, (int)adapter.thumbSize));
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			
		} catch(Exception e){}
		catch(Error e){}
		
    	super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... params)
	{
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(String result)
	{
		showBitmap(result);
	}
}
