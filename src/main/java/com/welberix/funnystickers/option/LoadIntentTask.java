/*
 * Runs on a background thread each time BHBGalleryOptionActivity is created. It stores the
 * caller's output path and maps the intent's action and type to picker settings in shared
 * preferences. It finishes the activity when no type can be set. When the usage counter signals,
 * it also posts a report task and clears the temp download folder.
 */
package com.welberix.funnystickers.option;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.UsageRecord;

class LoadIntentTask implements Runnable {
	
	final BHBGalleryOptionActivity activity;
	
	LoadIntentTask(BHBGalleryOptionActivity activity)
	{
		this.activity=activity;		
	}

	@Override
	public void run() {
		try {
			// With no extras, OUTPUTURI keeps its earlier value. Any failure here is ignored, and
			// the action handling below still runs.
			Bundle bundle = this.activity.intent.getExtras();
			if (bundle != null)
			{
				Uri outputUri = bundle.getParcelable(MediaStore.EXTRA_OUTPUT);
				if (outputUri != null)
				{
					AppConfig.mainPrefsEditor.putString("OUTPUTURI",outputUri.getPath());
				}
				else {
					AppConfig.mainPrefsEditor.putString("OUTPUTURI","");
				}
			}
		} catch (Exception ignored) {
		} catch (Error ignored) {
		}

		if(this.activity.action!=null&&this.activity.action.equalsIgnoreCase(Intent.ACTION_SET_WALLPAPER))
		{
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_Action", "SETWALLPAPER");
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_TYPE","image/*");
			this.activity.mimeType="image/*";
			AppConfig.mainPrefsEditor.putBoolean("BHBGalleryIsWX", false);
			AppConfig.mainPrefsEditor.commit();
		}
		else if(this.activity.action!=null&&this.activity.action.equalsIgnoreCase(MediaStore.ACTION_IMAGE_CAPTURE))
		{
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_Action", "IMAGE_CAPTURE");
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_TYPE","image/*");
			this.activity.mimeType="image/*";
			AppConfig.mainPrefsEditor.putBoolean("BHBGalleryIsWX", false);					
			AppConfig.mainPrefsEditor.commit();
		}
		else if(this.activity.mimeType==null||this.activity.mimeType.length()==0)
		{
			// With no action match and no type the activity closes. On this path the OUTPUTURI
			// value put above is not committed here, and the counter is not advanced.
			this.activity.finish();
			return;
		}
		else{
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_Action", "PICKER");				
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_TYPE",this.activity.mimeType);					
			AppConfig.mainPrefsEditor.putBoolean("BHBGalleryIsWX", false);
			AppConfig.mainPrefsEditor.commit();
		}

		// When advanceCounter returns true, SendReportRunnable is posted to the main thread and the
		// temp download folder is deleted on this thread.
		if(UsageRecord.advanceCounter())
		{
			this.activity.handler.post(new SendReportRunnable(this));
			FileUtils.deleteDirectory(AppConfig.tempDownloadDir.getAbsolutePath());
		}
	}
}
