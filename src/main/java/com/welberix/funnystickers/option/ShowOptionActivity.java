/*
 * Main option screen with eight image buttons that share one click listener. Views are bound on
 * each resume, and a waiting overlay blocks touches while it is shown. A handler lets other
 * threads show a tips dialog, such as the network error. The current dialog is kept so onStop can
 * dismiss it, and onStop also drops the loader thread reference.
 */
package com.welberix.funnystickers.option;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;

public class ShowOptionActivity extends Activity{
	
	ImageButton responseButton=null;
	ImageButton qaButton=null;
	/**
	 * Also re-enabled by EnableButtonTask, which hides the overlay at the same time.
	 */
	ImageButton dlPicButton=null;
	ImageButton dlVideoButton=null;
	ImageButton galleryButton=null;
	ImageButton commandButton=null;
	ImageButton fbLikeButton=null;
	ImageButton activityButton=null;
	
	/**
	 * Holds the last dialog shown by showMessage; each call replaces it.
	 */
	AlertDialog dialog=null;
	TextView versionView=null;
	
	RelativeLayout waitingLayout=null;
	
	Handler handler=new Handler();
	/**
	 * Only the reference is kept; onStop sets it to null without stopping the thread.
	 */
	Thread loadThread=null;
	
	/** shows a tips dialog with the given message */
	final void showMessage(int messageId)
	{
		try
		{
			// A finishing activity gets no dialog. Any failure while building or showing one
			// closes the screen.
			if(this.isFinishing()){return;}
			// The positive button has no listener, so it only dismisses the dialog.
			dialog=new AlertDialog.Builder(this).setTitle(getString(R.string.tips)).setMessage(messageId).setPositiveButton(R.string.sure, null).show();
		}
		catch(Exception e){this.finish();}
		catch(Error e){this.finish();}
	}
	
	/** 
	 *  1. find views ids 
	 *  2. bind listener on views
	 *  3. set some view properties
	 */
	private void bindViews()
	{
		dlPicButton=(ImageButton)this.findViewById(R.id.BtnDlPic);
		dlVideoButton=(ImageButton)this.findViewById(R.id.BtnDlVideo);
		commandButton=(ImageButton)this.findViewById(R.id.BtnCommand);
		fbLikeButton=(ImageButton)this.findViewById(R.id.BtnFBLike);
		responseButton=(ImageButton)this.findViewById(R.id.BtnResponse);
		qaButton=(ImageButton)this.findViewById(R.id.BtnQA);
		galleryButton=(ImageButton)this.findViewById(R.id.BtnOpenGallery);
		activityButton=(ImageButton)this.findViewById(R.id.BtnActivity);

		dlPicButton.setOnClickListener(clickListener);
		dlVideoButton.setOnClickListener(clickListener);		
		commandButton.setOnClickListener(clickListener);
		fbLikeButton.setOnClickListener(clickListener);
		responseButton.setOnClickListener(clickListener);
		qaButton.setOnClickListener(clickListener);
		galleryButton.setOnClickListener(clickListener);
		activityButton.setOnClickListener(clickListener);
		
		dlPicButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		dlVideoButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		commandButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		fbLikeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		responseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		qaButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		galleryButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		activityButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		// Hidden on each resume and given a listener that consumes touches.
		waitingLayout=(RelativeLayout)this.findViewById(R.id.waitingRL);
		waitingLayout.setVisibility(View.GONE);		
		waitingLayout.setOnTouchListener(new ConsumeTouchListener(this));
		
		versionView=(TextView)this.findViewById(R.id.v);
		versionView.setText("v"+AppConfig.appVersionName);
	}
	
	/**
	 * Can be called from a background thread, since the dialog is shown by a task posted to the
	 * main-thread handler.
	 */
	void showNetError()
	{
		handler.post(new ShowNetErrorTask(this));
	}

	/**
	 * Created with the activity, so all eight buttons share this one instance.
	 */
	private View.OnClickListener clickListener = new ShowOptionClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.option);		
		AppConfig.createStorageDirs();
		// Storage folders are created before preferences are initialized.
		AppConfig.initialize(this);
	}
	
	@Override
	protected void onResume()
	{	
		this.bindViews();
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{		
		if(dialog!=null)
		{
			// Dismissing here keeps the dialog from outliving the screen. The reference is cleared
			// only when dismiss succeeds.
			try{dialog.dismiss();dialog=null;}
			catch(Exception e){}
			catch(Error e){}
		}
		
		this.loadThread=null;
		super.onStop();
	}

}
