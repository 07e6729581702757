/*
 * List adapter whose rows are the folders held in files. Each getView call inflates a row or
 * reuses one, wraps it in a new GalleryItemHolder and starts a ThumbnailLoader thread. That thread
 * posts its results back through handler, which runs them on the thread that built the adapter.
 */
package com.welberix.funnystickers.galleryportal;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.gallery.GalleryLists;

import java.io.File;
import java.util.ArrayList;

public class PortalListAdapter extends BaseAdapter{

	public static String folderKey="BHBGalleryPortalListFOLDER";
	
	public ArrayList<File> files=null;
	
	Activity activity=null;
	private LayoutInflater inflater=null;	
	GalleryType fileType=null;	
	public AlertDialog dialog=null;
	Handler handler=new Handler();
	
	public PortalListAdapter(Activity activity,GalleryType fileType) 
	{
		System.gc();
		this.files=new ArrayList<File>();
		this.activity = activity;
		inflater=LayoutInflater.from(this.activity );
		this.fileType = fileType;	
		
		// The static flag is set only when load succeeds, so a failed load is tried again by the
		// next adapter.
		if(!GalleryLists.loaded)
		{
			if(GalleryLists.load(this.activity))
				GalleryLists.loaded=true;
		}
	}
	
	public int getCount() 
	{
		return files.size();
	}

	/**
	 * Rows are not exposed as items; callers work with files directly.
	 */
	public Object getItem(int position) 
	{
		return null;
	}

	public long getItemId(int position) 
	{
		return 0;
	}
	
	public View getView(int position, View convertView,
			ViewGroup parent)
	{
		// Positions past the end of the list return null instead of throwing.
		if(files==null){return null;}
		if(files.size()<=position){return null;}
		
		View view = convertView;
		
		if(view==null)
		{
			view=inflater.inflate(R.layout.bhbgalleryoneliststyle,null);
		}
		else
		{
			// A reused row still holds the previous folder's thumbnail, which is released before
			// the new one loads.
			ImageView tv = (ImageView) view.findViewById(R.id.listthumbpic);			
			FileUtils.recycleImageView(tv);
		}
		
		GalleryItemHolder holder = new GalleryItemHolder(this,activity,view);
		File file = files.get(position);		
		// One thread starts per getView call, so scrolling back over a row starts another load for
		// it.
		new Thread(new ThumbnailLoader(this,file,holder,position)).start();
		
		return view;
	}
	

}
