/*
 * Backs the gallery grid with a list of files and a parallel list of cached thumbnails, one slot
 * per file. getView inflates a cell when no recycled view is given, shows the overlay layer only
 * for MP4, and starts a ThumbnailLoadTask on every call, which reads and fills the cache.
 * clearBitmaps releases the cache before the lists are refilled.
 */
package com.welberix.funnystickers.galleryportal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welberix.funnystickers.R;

import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter
{
	// class variables
	public ArrayList files = null;
	/**
	 * Index-aligned with files; a null slot means the thumbnail has not been loaded yet.
	 */
	public ArrayList bitmaps = null;
	/**
	 * Positions here are reloaded even when a bitmap is cached. ThumbnailLoadTask removes a
	 * position once it stores a new bitmap for it.
	 */
	public ArrayList pendingPositions = new ArrayList();
	private Activity activity = null;
	String type = null;
	private LayoutInflater inflater = null;
	float thumbSize = 0.0f;
	/**
	 * Archive path for ACT, set by FileLoadTask before the entries are loaded.
	 */
	public String actDirPath = null;
	
	// constructor
	public ThumbnailAdapter
	(Activity activity, String type, float thumbSize)
	{
		files = new ArrayList();
		bitmaps = new ArrayList();
		this.activity = activity;
		this.type = type;
		inflater = LayoutInflater.from(this.activity);
		this.thumbSize = thumbSize;
	}
	
	public void clearBitmaps()
	{
		// Each live bitmap is recycled and its slot nulled before the list is emptied; bitmaps
		// already recycled are skipped.
		for(int i = 0; i < bitmaps.size(); ++i)
		{
	    	Bitmap bitmap = (Bitmap)bitmaps.get(i);
	    	if( bitmap != null && bitmap.isRecycled() == false )
	    		bitmap.recycle();
	    	bitmaps.set(i, null);
		}
    	bitmaps.clear();    	       
	}
	
	@Override
	public int getCount()
	{
		return files.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Items are not exposed here; callers read files directly.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	// returns the grid view item
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imgView = null;
		
		// instantiate a grid cell
		if( convertView == null )
		{
			convertView =
			inflater.inflate(R.layout.bhbgallerygridviewitem, null);
			
			imgView = (ImageView)
			convertView.findViewById(R.id.gridviewthumbpic);
			
			ImageView layer1 = (ImageView)
			convertView.findViewById(R.id.gridviewlayer1);
			
			// set background & layer image
			imgView.setBackgroundResource(R.drawable.frame_gallery_thumb);
			
			if( type.equals("JPG") || type.equals("PNG") )
			{
				layer1.setVisibility(View.GONE);
			}
			else if( type.equals("MP4") )
			{
				layer1.setVisibility(View.VISIBLE);
			}
			else if( type.equals("ACT") )
			{
				layer1.setVisibility(View.GONE);
			}
			
			// set adjust view bounds
			imgView.setAdjustViewBounds(true);
		}
		else
			imgView = (ImageView)convertView.findViewById(R.id.gridviewthumbpic);
		
		// A task starts on every call, including for recycled cells, and a failure to start is
		// ignored.
		try
		{
			ThumbnailLoadTask task = new ThumbnailLoadTask(this, position, imgView);
			task.execute("");
		}
		catch(Exception e){}
		catch(Error e){}
		
		return convertView;
	}
}
