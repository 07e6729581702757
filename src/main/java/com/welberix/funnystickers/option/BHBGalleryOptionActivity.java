/*
 * Picker screen that other apps open to get an image or video. onCreate starts LoadIntentTask,
 * which records the intent's action, type and output path in shared preferences. onResume shapes
 * the layout by mimeType and lists video folders through a GalleryAdapter. The JPG and PNG buttons
 * open the inner gallery on a background thread, after writing the chosen type to preferences.
 * When that gallery returns RESULT_OK, onActivityResult reads the picked path from preferences,
 * copies the file to a requested output path outside app data, and finishes with a result.
 */
package com.welberix.funnystickers.option;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.gallery.BHBInnerGalleryTabhost;
import com.welberix.funnystickers.gallery.FileType;
import com.welberix.funnystickers.gallery.GalleryAdapter;

import java.io.File;
import java.io.IOException;

public class BHBGalleryOptionActivity extends Activity{
	
	private ListView listView=null;
	private TextView titleView=null;
	private LinearLayout galleryLayout=null;
	private LinearLayout optionLayout1=null;
	private LinearLayout optionLayout2=null;
	private LinearLayout optionLayout3=null;
	private LinearLayout optionLayout4=null;
	private GalleryAdapter galleryAdapter=null;
	
	/**
	 * Buttons are looked up again on every resume by bindButtons and share one click listener.
	 */
	Button jpgButton=null;
	Button pngButton=null;
	Button actButton=null;
	/**
	 * Set from the intent in onCreate, possibly overwritten by LoadIntentTask on its own thread,
	 * and read from preferences in onResume if still null.
	 */
	String mimeType=null;	
	
	String action=null;
	Intent intent=null;
	
	Handler handler=new Handler();
	/**
	 * Checked by the click listener so that a second gallery-opening thread does not start while
	 * one is alive.
	 */
	Thread loadThread=null;
	/**
	 * Overlay shown while work is in progress; its touch listener is set in onResume.
	 */
	RelativeLayout waitingLayout=null;
	
	/**
	 * Rebuilds the adapter's folder list from the subfolders of the app root directory. It keeps
	 * only folders that hold at least one non-empty .mp4 file, and refreshes the title count after
	 * each kept folder.
	 */
	private void loadFolders()
	{
		try
		{
			// listFiles returns null when the directory cannot be read, and then a toast is shown
			// instead of a list.
			File[] files=AppConfig.appRootDir.listFiles();
			if(files==null)
			{
				Toast.makeText(this,getString(R.string.galleryvdoalarm),Toast.LENGTH_SHORT).show();
			}
			else{
				galleryAdapter.items.clear();
				File[] thumb;					
				int fileCounter=0;
				for (File file : files)
				{
					// Folders whose path ends in temp are skipped, and so are plain files.
					if(file.getAbsolutePath().endsWith("temp")
					||!file.isDirectory()
					)
					{
						continue;
					}
					else{
						thumb=null;							
						if(mimeType.equals("video/*")
						||mimeType.equals("vnd.android.cursor.dir/video"))
						{				
							thumb=FileUtils.listFilesByExtension(file, false, ".mp4");
						}
						
						if(thumb.length>0)
						{
							int totalSize=0;
						    // Sizes are summed only until the first positive total; for example,
						    // files of 0, 0 and 2048 bytes stop at 2048, while a folder of
						    // all-zero files is left out.
						    for(File f:thumb)
						    {
						    	if(f.isFile())
						    	{
						    	    totalSize+=f.length();						    	    
						    	}
						    	if(totalSize>0){break;}
						    }
						    
						    if(totalSize>0)
						    {
								galleryAdapter.items.add(file);
								fileCounter++;
						    }
						    
							if(mimeType.equals("video/*")
							||mimeType.equals("vnd.android.cursor.dir/video"))
							{
								// The title shows the running count, so it climbs as folders are
								// added.
								this.titleView.setText(String.format(getString(R.string.galleryvdotitle),fileCounter));
							}
							
							galleryAdapter.notifyDataSetChanged();
						}
					}
					
				}
			}
		}
		catch(Exception ignored)
		{
			// Any failure while scanning closes the screen.
			this.finish();
		}
	}
	
	
	/**
	 * Posts to the handler so it can be called from the loader thread as well as from clicks.
	 */
	final void setButtonsEnabled(boolean enable)
	{
		this.handler.post(new SetButtonsEnabledRunnable(this,enable));
	}	
	
	
	private void bindButtons()
	{
		jpgButton=(Button)this.findViewById(R.id.IMG_IMG);
		pngButton=(Button)this.findViewById(R.id.PNG_IMG);
		actButton=(Button)this.findViewById(R.id.ACT_IMG);
		
		jpgButton.setOnClickListener(clickListener);
		pngButton.setOnClickListener(clickListener);
		actButton.setOnClickListener(clickListener);
	}

	/**
	 * Runs on loadThread. The commit must happen before startActivityForResult so the inner
	 * gallery reads JPG as its type and tab. The finally block re-enables the buttons even when
	 * launching fails.
	 */
	final void openJpgGallery()
	{
		try
		{
			Intent intent=new Intent();
			intent.setClass(this, BHBInnerGalleryTabhost.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_TYPES", "JPG");
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_CURTAB", "JPG");
			AppConfig.mainPrefsEditor.commit();
			// The button ID doubles as the request code.
			this.startActivityForResult(intent, R.id.IMG_IMG);
		}
		catch(Exception ignored){}
		catch(Error ignored){}
		finally{
			this.setButtonsEnabled(true);
		}
	}
	
	/**
	 * Same steps as openJpgGallery, with PNG as the type and tab.
	 */
	final void openPngGallery()
	{
		try
		{
			Intent intent=new Intent();
			intent.setClass(this, BHBInnerGalleryTabhost.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_TYPES", "PNG");
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_CURTAB", "PNG");
			AppConfig.mainPrefsEditor.commit();
			this.startActivityForResult(intent, R.id.PNG_IMG);
		}
		catch(Exception ignored){}
		catch(Error ignored){}
		finally{
			this.setButtonsEnabled(true);
		}
	}
	
	private View.OnClickListener clickListener = new GalleryClickListener(this);
	
	/**
	 * Canonical paths resolve links and dot segments before the comparison. The separator check
	 * keeps, for example, /data/data/app2 from matching /data/data/app. If either path cannot be
	 * resolved the answer is false, so no copy is made.
	 */
	private boolean isOutsideAppData(File target)
	{
		try
		{
			String dataDir=new File(getApplicationInfo().dataDir).getCanonicalPath();
			String path=target.getCanonicalPath();
			return !(path.equals(dataDir)||path.startsWith(dataDir+File.separator));
		}
		catch(IOException e)
		{
			return false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode==RESULT_OK)
		{
			try{
				// A fresh handler replaces the old one. Later posts from this activity, including
				// the loader callback below, go through it.
				handler=new Handler();
				this.handler.post(new ShowWaitingRunnable(this));
			}
			catch(Exception ignored){}
			catch(Error ignored){}
			
			// mainPrefs is static and may be null here, so preferences are set up again before
			// reading.
			if(AppConfig.mainPrefs==null)
			{
				AppConfig.initialize(this);
			}
			
			String pickPath=AppConfig.mainPrefs.getString("BHBGALLERYTEMPINTENTFP", "");
			String outputPath=AppConfig.mainPrefs.getString("OUTPUTURI", "");
			File attachFile=new File(pickPath);

			// An empty picked path means no result is set and the screen stays open.
			if(!pickPath.equals(""))
			{

				// A caller-supplied output path receives a copy only when it lies outside this
				// app's data directory.
				if(!outputPath.equals("")&&isOutsideAppData(new File(outputPath)))
				{
					FileUtils.copyFile(attachFile,new File(outputPath));
				}

				// Videos, and any file on devices below API 18, return through a timed load that
				// calls SetResultCallback with the path. Other files get an intent built here,
				// with a MIME type taken from the extension and a bare URI when the extension is
				// unknown.
				if(pickPath.endsWith(".mp4")||FileUtils.getSdkVersion()<18){
					FileUtils.loadFileWithTimeout(getApplicationContext(),attachFile,handler,new SetResultCallback(this, pickPath));
				}
				else{
					Intent resultIntent=new Intent();					
					Uri uri=Uri.fromFile(attachFile);
					if(pickPath.endsWith(".jpg"))
					{
						resultIntent.setDataAndType(uri, "image/jpeg");
					}else if(pickPath.endsWith(".png"))
					{
						resultIntent.setDataAndType(uri, "image/png");
					}else if(pickPath.endsWith(".mp4"))
					{
						resultIntent.setDataAndType(uri, "video/mp4");
					}
					else{
						resultIntent.setData(uri);
					}
					this.setResult(RESULT_OK,resultIntent);
					this.finish();
				}
			}
		}
		// Called for every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.galleryoption);		
		AppConfig.createStorageDirs();
		AppConfig.initialize(this);
		
		intent=this.getIntent();
		mimeType=intent.getType();
		action=intent.getAction();
			
		// Intent extras are parsed on a background thread, so onResume can run before mimeType is
		// settled.
		new Thread(new LoadIntentTask(this)).start();
	}
	

	@Override
	protected void onDestroy()
	{
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{	
		// Falls back to the type that LoadIntentTask stored, and closes the screen when no type is
		// known.
		if(mimeType==null)
		{
			mimeType=AppConfig.mainPrefs.getString("BHBGalleryList_TYPE", null);
		}
		
		if(mimeType==null)
		{
			super.onResume();
			this.finish();
		}
		else
		{		
			waitingLayout=(RelativeLayout)this.findViewById(R.id.waitingRL);
			waitingLayout.setOnTouchListener(new WaitingOverlayTouchListener(this));
			try{
				this.waitingLayout.setVisibility(View.VISIBLE);
			}catch(Exception ignored){}catch(Error ignored){}
			
			listView=(ListView)findViewById(android.R.id.list);
			titleView=(TextView)findViewById(R.id.GalleryListTitle);
			
			galleryLayout=(LinearLayout)this.findViewById(R.id.bhbgalleryLLgallerylist);
			optionLayout1=(LinearLayout)this.findViewById(R.id.bhbgalleryOptionBtn1);
			optionLayout2=(LinearLayout)this.findViewById(R.id.bhbgalleryOptionBtn2);
			optionLayout3=(LinearLayout)this.findViewById(R.id.bhbgalleryOptionBtn3);
			optionLayout4=(LinearLayout)this.findViewById(R.id.bhbgalleryOptionBtn4);
			
			this.bindButtons();
			
			// Image types hide the folder list and show only the buttons. Video types show the
			// list and hide the four option rows. SHARE keeps the layout as it is, and any other
			// type closes the screen.
			if(mimeType.equals("image/*")
			||mimeType.equals("*/*")
			||mimeType.equals("vnd.android.cursor.dir/image"))
			{
				this.galleryLayout.setVisibility(View.GONE);
				this.titleView.setVisibility(View.GONE);
			}
			else if(mimeType.equals("video/*")
			||mimeType.equals("vnd.android.cursor.dir/video"))
			{
				this.titleView.setText(String.format(getString(R.string.galleryvdotitle),"0"));
				
				this.galleryLayout.setVisibility(View.VISIBLE);
				this.titleView.setVisibility(View.VISIBLE);	
				
				if(optionLayout1!=null){optionLayout1.setVisibility(View.GONE);}
				if(optionLayout2!=null){optionLayout2.setVisibility(View.GONE);}
				if(optionLayout3!=null){optionLayout3.setVisibility(View.GONE);}
				if(optionLayout4!=null){optionLayout4.setVisibility(View.GONE);}
			}
			else if(mimeType.equals("SHARE"))
			{
			}
			else{
				this.finish();
			}

			// A video adapter is built only for video types. On later resumes the old adapter is
			// cleared and replaced, so the folders are scanned again.
			if(galleryAdapter==null)
			{
				if(mimeType.equals("video/*")
				||mimeType.equals("vnd.android.cursor.dir/video"))
				{
					galleryAdapter=new GalleryAdapter(this,FileType.MP4);
					listView.setAdapter(galleryAdapter);
					this.loadFolders();
				}
			}
			else{
				try{
					if(mimeType.equals("video/*")
					||mimeType.equals("vnd.android.cursor.dir/video"))
					{
						galleryAdapter.clearItems();						
						galleryAdapter=new GalleryAdapter(this,FileType.MP4);
						listView.setAdapter(galleryAdapter);
						this.loadFolders();
					}
				}catch(Exception ignored){}catch(Error ignored){}
			}

			try{
				// loadFolders runs on this thread, so the overlay is hidden only after the list is
				// filled.
				this.waitingLayout.setVisibility(View.GONE);
			}catch(Exception ignored){}catch(Error ignored){}
			
			super.onResume();	
		}
	}

}
