/*
 * Screen with two buttons that open ShowListActivity for JPG or PNG items. Each open writes the
 * command, filter and type keys to shared preferences, commits them, starts the list for a result
 * and posts a task that resets that button. Views and listeners are bound again on every resume,
 * and the waiting overlay starts hidden.
 */
package com.welberix.funnystickers.option;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.showlist.ShowListActivity;

public class ImageOptionActivity extends Activity{
	
	ImageButton jpgButton=null;
	ImageButton pngButton=null;
	RelativeLayout waitingLayout=null;
	
	/**
	 * Cleared on pause. Only the reference is dropped; a running thread is not stopped.
	 */
	Thread loadThread=null;
	/**
	 * Created on the main thread, so tasks posted to it run there.
	 */
	Handler handler=new Handler();
	
	/**
	 * Runs on each resume, so every return to the screen finds the views again and hides the
	 * overlay.
	 */
	final private void bindViews()
	{
		jpgButton=(ImageButton)this.findViewById(R.id.DL_IMG_IMG);
		pngButton=(ImageButton)this.findViewById(R.id.DL_PNG_IMG);
		
		jpgButton.setOnClickListener(clickListener);
		pngButton.setOnClickListener(clickListener);
		
		jpgButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		pngButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		waitingLayout=(RelativeLayout)this.findViewById(R.id.waitingRL);
		waitingLayout.setVisibility(View.GONE);
		waitingLayout.setOnTouchListener(new ImageOptionTouchListener(this));
	}
	
	final void openJpgList()
	{
		try
		{
			Intent intent=new Intent();
			intent.setClass(this, ShowListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// Committed before the list starts, so it reads img as its command and type and img_
			// as its filter.
			AppConfig.mainPrefsEditor.putString(AppConfig.commandKey, "img");
			AppConfig.mainPrefsEditor.putString(AppConfig.filterKey, "img_");
			AppConfig.mainPrefsEditor.putString(AppConfig.typeKey, "img");
			AppConfig.mainPrefsEditor.commit();
			// The button ID is reused as the request code.
			this.startActivityForResult(intent, R.id.DL_IMG_IMG);	
			// Any failure in these steps is swallowed, and the screen stays as it is.
			this.handler.post(new ResetImageButtonRunnable(this));
		}
		catch(Exception ignored){}
		catch(Error ignored){}
	}
	
	/**
	 * Same steps as openJpgList, with png values and the PNG button's ID.
	 */
	final void openPngList()
	{
		try
		{
			Intent intent=new Intent();
			intent.setClass(this, ShowListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			AppConfig.mainPrefsEditor.putString(AppConfig.commandKey, "png");
			AppConfig.mainPrefsEditor.putString(AppConfig.filterKey, "png_");
			AppConfig.mainPrefsEditor.putString(AppConfig.typeKey, "png");
			AppConfig.mainPrefsEditor.commit();
			this.startActivityForResult(intent, R.id.DL_PNG_IMG);				
			this.handler.post(new ResetPngButtonRunnable(this));
		}
		catch(Exception ignored){}
		catch(Error ignored){}
		
	}
	
	private View.OnClickListener clickListener = new ImageOptionClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
	         
	    this.setContentView(R.layout.imageoption);
		AppConfig.createStorageDirs();
		AppConfig.initialize(this);
	}

	@Override
	protected void onPause()
	{	
		this.loadThread=null;
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		this.bindViews();
		super.onResume();	
	}
}
