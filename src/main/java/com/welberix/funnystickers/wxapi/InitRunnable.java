/*
 * Start-up work for WXEntryActivity that runs on a background thread. It stores the path of the
 * EXTRA_OUTPUT URI from the launch extras, sets BHBGalleryIsWX to true and commits the shared
 * editor. It then advances the usage counter.
 */
package com.welberix.funnystickers.wxapi;

import android.net.Uri;
import android.provider.MediaStore;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.UsageRecord;

class InitRunnable implements Runnable {

	final WXEntryActivity	activity;

	InitRunnable(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// 取得WX指定的输出URI
			if (activity.extras != null) {
				Uri outputUri = (Uri) activity.extras.getParcelable(MediaStore.EXTRA_OUTPUT);

				if (outputUri != null) {
					AppConfig.mainPrefsEditor.putString("WXOUTPUTURI", outputUri.getPath());
				}
				else {
					// An empty path tells onActivityResult to skip the copy. When extras are null,
					// the stored value is left as it was.
					AppConfig.mainPrefsEditor.putString("WXOUTPUTURI", "");
				}
			}

		} catch (Exception e) {

		} catch (Error e) {
		}

		AppConfig.mainPrefsEditor.putBoolean("BHBGalleryIsWX", true);

		AppConfig.mainPrefsEditor.commit();

		try {
			// When advanceCounter returns true, a SendReportRunnable is posted to the activity's
			// handler and the temporary download directory is deleted. Any failure is ignored.
			if (UsageRecord.advanceCounter()) {
				activity.handler.post(new SendReportRunnable(this));

				// 清除暫存檔
				FileUtils.deleteDirectory(AppConfig.tempDownloadDir.getAbsolutePath());
			}
		} catch (Exception e) {

		} catch (Error e) {

		}
	}
}
