/*
 * Shows the thumbnail grid of one stored folder and shares the selected file. onResume reads the
 * folder name that OpenItemClickListener commits to mainPrefs, and finishes when none is stored.
 * Otherwise it sizes columns and thumbnails from the screen width and starts FileLoadTask. The
 * share button leads to shareFile, which shows the waiting overlay and hands copying to
 * ShareFileTask on a worker thread. ShareUiTask and ShareCallback then run through handler and
 * open a chooser whose return reaches onActivityResult.
 */
package com.welberix.funnystickers.galleryportal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;

import java.io.File;

public class BHBGalleryPortal extends Activity {
	GridView gridView=null;
	ImageView imageView=null;
	ThumbnailAdapter adapter = null;
	private Button shareButton = null;
	RelativeLayout waitingLayout = null;
	/**
	 * Created with the activity on the main thread, so runnables posted to it by worker threads,
	 * such as ShareUiTask, run on the main thread.
	 */
	Handler handler = new Handler();
	
    File selectedFile = null;
    
    TextView emptyText = null;
    
    String selectedPath = null;
	
	
    String galleryType = null;
    
	int selectionIndex = -1;
	
    /**
     * A zero width means no size was read; onResume then keeps two columns and a thumbnail size of
     * 80.
     */
    private Point screenSize = new Point(0, 0);

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Reached when the share chooser returns, since it was started with request code
    	// R.id.share. The preview is looked up here if onResume has not set it, and is cleared for
    	// any request or result code.
    	if (imageView == null)
    		imageView = (ImageView)findViewById(R.id.img);

    	if (imageView != null)
    		imageView.setImageDrawable(null);

    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.bhbgalleryportal);
		
		AppConfig.createStorageDirs();
		AppConfig.initialize(BHBGalleryPortal.this);
		
    }
    
    @Override
    protected void onDestroy() {
        if (adapter != null)
        	adapter.clearBitmaps();
        
    	super.onDestroy();
    }

    
    
    private View.OnClickListener shareClickListener = new ShareClickListener(this);
    
    /**
     * Copies from selectedFile; ShareClickListener calls this only after checking that field is
     * non-null.
     */
    public void shareFile(Activity activity, File file) {
    	if (!AppConfig.tempDownloadDir.exists())
			AppConfig.tempDownloadDir.mkdir();
		
		File sourceFile = new File(selectedFile.getPath());
		// A missing or zero-length source hides the overlay and shows a dialog saying the file
		// does not exist and asking for a fresh download.
		if (sourceFile.exists() && sourceFile.length() != 0) {
			waitingLayout.setVisibility(View.VISIBLE);
			// The copy keeps the source's file name inside tempDownloadDir.
			File destinationFile = new File(AppConfig.tempDownloadDir.getAbsolutePath() + File.separator + sourceFile.getName());
			Intent intent = new Intent(Intent.ACTION_SEND);
			
			new Thread(new ShareFileTask(this, sourceFile, destinationFile, intent)).start();
		} else {
			waitingLayout.setVisibility(View.GONE);
			new AlertDialog.Builder(BHBGalleryPortal.this)
				.setTitle("檔案不存在")
				.setMessage("分享的檔案並不存在，請您重新下載之後再試一次。")
				.setPositiveButton("確認", null)
				.setCancelable(false)
				.show();
		}
		
    }

	
	@Override
	protected void onResume() {
		selectedPath = AppConfig.mainPrefs.getString(PortalListAdapter.folderKey, null);
		
		if (selectedPath == null) {
			finish();
			// Android requires super.onResume on every path, including the one that finishes.
			super.onResume();
		} else {
	    	galleryType = AppConfig.mainPrefs.getString(BHBGalleryPortalActivity.PORTAL_TYPE_KEY, "JPG");
	    	waitingLayout = (RelativeLayout)findViewById(R.id.waitingRL);
	    	waitingLayout.setOnTouchListener(new TouchBlocker(this));
		    gridView = (GridView)findViewById(R.id.gridview);
	        emptyText = (TextView)findViewById(R.id.emptys);        
	        screenSize = FileUtils.getScreenSize(this);
	        // Columns grow with width: up to 480 gives 3, up to 720 gives 4, up to 1180 gives 6,
	        // up to 1280 gives 7, and wider gives 8, so a 1080-wide screen gets 6.
	        int cols = 2;
	        if (screenSize.x != 0) {
		        if(screenSize.x<=320){
		        	cols = 3;
		        }
		        else if (screenSize.x <= 480) {
		        	cols = 3;
		        } 
		        else if (screenSize.x <= 640){
		        	cols = 4;
		        } 
		        else if (screenSize.x <= 720){
		        	cols = 4;
		        } 
		        else if (screenSize.x <= 960) {
		        	cols = 6;
		        }
		        else if (screenSize.x <= 1180) {
	        		cols = 6;
	        	}
		        else if (screenSize.x <= 1280){
		        	cols = 7;
		        } 
		        else if (screenSize.x > 1280){
		        	cols = 8;
		        }	
	        }
	        gridView.setNumColumns(cols);
	        gridView.setSelector(R.drawable.gallery_thumb);
	
	        // Sized only when no adapter exists, so later resumes keep the first thumbnail size.
	        if (adapter == null) {
	        	// Thumbnail width: usable screen width shared among the columns
	        	float thumbSize;
	        	// Landscape also reserves 186 scaled units, and every column loses 23 scaled
	        	// units. With dpiScale 1, a portrait width of 1080 and 6 columns, the size is
	        	// (1080 - 138) / 6 = 157.
	        	if (screenSize.x > screenSize.y) {
	        		thumbSize = (screenSize.x - (186 * AppConfig.dpiScale) - (cols * (23 * AppConfig.dpiScale))) / cols;
	        	}
	        	else if (screenSize.x != 0)
	        		thumbSize = (screenSize.x - (cols * (23 * AppConfig.dpiScale))) / cols;
	        	else
	        		thumbSize = 80;
	    		adapter = new ThumbnailAdapter(this, galleryType, thumbSize);
	        }
			
			imageView = (ImageView)findViewById(R.id.img);
			imageView.setBackgroundResource(R.drawable.ga_viewselectbg);
			shareButton = (Button)findViewById(R.id.share);
			shareButton.setOnClickListener(shareClickListener);
			
			// Runs on every resume, so the grid reloads after returning from the chooser or from
			// other screens.
			new FileLoadTask(this).execute("");
			
			super.onResume();
		}
	}

}
