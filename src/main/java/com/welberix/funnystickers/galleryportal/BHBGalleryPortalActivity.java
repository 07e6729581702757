/*
 * Entry screen where the user picks one of four gallery types. onCreate prepares storage and
 * config, then scans storage on a worker thread through StorageScanRunnable. Each resume
 * re-enables all four buttons and gives them one shared TypeButtonClickListener.
 * startBackgroundTask runs OpenListRunnable for a chosen type on another thread.
 */
package com.welberix.funnystickers.galleryportal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.AppConfig;

public class BHBGalleryPortalActivity extends Activity {
	/**
	 * Preference key for the chosen type; the portal and list screens read it with "JPG" as the
	 * default.
	 */
	public static String PORTAL_TYPE_KEY = "GALLERYPORTALTYPE";
	
    Button imgButton = null;
    Button pngButton = null;
    Button mp4Button = null;
    Button actButton = null;
    
    Handler handler = new Handler();
    private View.OnClickListener buttonClickListener = new TypeButtonClickListener(this);
    
    
    final void startBackgroundTask(String type) {
    	// Any Exception or Error while creating or starting the thread is swallowed, so nothing
    	// opens and nothing is reported.
    	try {
	    	Thread bgThread = new Thread(new OpenListRunnable(this, type));
	    	bgThread.start();
    	} catch (Exception | Error e) {
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galleryportal);

    	AppConfig.createStorageDirs();
    	AppConfig.initialize(BHBGalleryPortalActivity.this);
    	
    	Thread tDirScan = new Thread(new StorageScanRunnable(this));
    	tDirScan.start();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    @Override
    protected void onResume() {
    	imgButton = (Button)findViewById(R.id.IMG_IMG);
    	pngButton = (Button)findViewById(R.id.PNG_IMG);
    	mp4Button = (Button)findViewById(R.id.MP4_IMG);
    	actButton = (Button)findViewById(R.id.ACT_IMG);
    	imgButton.setEnabled(true);
    	pngButton.setEnabled(true);
    	mp4Button.setEnabled(true);
    	actButton.setEnabled(true);
    	
    	imgButton.setOnClickListener(buttonClickListener);
    	pngButton.setOnClickListener(buttonClickListener);
    	mp4Button.setOnClickListener(buttonClickListener);
    	actButton.setOnClickListener(buttonClickListener);
    	super.onResume();
    }
}
