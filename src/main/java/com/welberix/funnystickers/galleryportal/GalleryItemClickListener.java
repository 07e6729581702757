/*
 * Handles a tap on a grid cell by showing a larger preview and recording the selection on the
 * portal. It detaches and recycles the preview's previous bitmap. It then copies the cell's
 * displayed thumbnail into a bordered bitmap, or decodes the file when the cell shows nothing yet.
 * Running out of memory shows an alert, and the index and file are stored either way.
 */
package com.welberix.funnystickers.galleryportal;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;

import java.io.File;

class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
	final FileLoadTask task;
	
	GalleryItemClickListener(FileLoadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// unset image drawable
		BitmapDrawable drawable =
		(BitmapDrawable)task.portal.imageView.getDrawable();
		// Cleared before recycling so the view never draws a recycled bitmap.
		task.portal.imageView.setImageDrawable(null);
		
		// recycle the previous bitmap
		if(drawable != null)
			try
			{
				Bitmap bitmap = drawable.getBitmap();
				if(bitmap != null && bitmap.isRecycled() == false)
					bitmap.recycle();
				
			} catch(Exception e)
			{		
			} finally
			{
				// Runs whether or not recycling succeeded.
				drawable.setCallback(null);
			}
		
		System.gc();
		
		// display the selected thumbnail
		drawable =
		(BitmapDrawable)
		((ImageView)v.findViewById(R.id.gridviewthumbpic)).getDrawable();
		try
		{
			// update image view
			Bitmap newThumb = null;
			if( drawable != null )
			{
				Bitmap bmp = drawable.getBitmap();
				// The copy is 2 pixels wider and taller and the matrix shifts the thumbnail by 1,
				// leaving a 1-pixel border; for example, 100×80 becomes 102×82.
				newThumb = Bitmap.createBitmap
				(bmp.getWidth()+2, bmp.getHeight()+2, Bitmap.Config.RGB_565);
				Matrix matrix = new Matrix();
				matrix.postScale(1, 1);
				matrix.postTranslate(1, 1);
				Canvas newCanvas = new Canvas(newThumb);
				newCanvas.save();
				newCanvas.drawBitmap(bmp, matrix, new Paint());
				newCanvas.restore();
			}
			else
			{
				// JPG and PNG decode the file and MP4 builds a micro video thumbnail. ACT leaves
				// newThumb null, which clears the preview.
				if( task.portal.galleryType.equals("JPG") ||
					task.portal.galleryType.equals("PNG") )
					newThumb = FileUtils.decodeFile
					(((File)task.portal.adapter.files.get(position)).getPath());				
				else if( task.portal.galleryType.equals("MP4") )
					newThumb =
					ThumbnailUtils.createVideoThumbnail
					(
						((File)task.portal.adapter.files.get(position)).getPath(),
						Thumbnails.MICRO_KIND
					);
			}
			
			task.portal.imageView.setImageBitmap(newThumb);
			
		} catch(Error e)
		{
			// alert
			if( !task.portal.isFinishing() )
				new AlertDialog.Builder(task.portal)
				.setTitle("記憶體不足")
				.setMessage("抱歉，無法顯示您選擇的項目縮圖!")
		    	.setPositiveButton(R.string.comit, null)
		    	.setCancelable(false)
		    	.show();			
		}
		
		// store selected index
		task.portal.selectionIndex = position;
		
		// store the selected file
		task.portal.selectedFile = (File)task.portal.adapter.files.get(position);
	}
	
}
