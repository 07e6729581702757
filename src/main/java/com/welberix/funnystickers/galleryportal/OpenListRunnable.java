/*
 * Opens the gallery list screen for a chosen type. The type is handed over through the main
 * preferences, not the intent.
 */
package com.welberix.funnystickers.galleryportal;

import android.content.Intent;

import com.welberix.funnystickers.AppConfig;

 class OpenListRunnable  implements Runnable
{
  private final String type;
  final BHBGalleryPortalActivity activity;

  OpenListRunnable(BHBGalleryPortalActivity activity, String type)
  {
    this.activity = activity;
    this.type = type;
  }

public void run()
  {
    Intent intent = new Intent();
    // Brings an existing list activity forward instead of stacking a new one.
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.setClass(this.activity, BHBGalleryPortalList.class);

    // commit writes synchronously, so the value is saved before startActivity is called.
    AppConfig.mainPrefsEditor.putString(BHBGalleryPortalActivity.PORTAL_TYPE_KEY, this.type);
    AppConfig.mainPrefsEditor.commit();

    this.activity.startActivity(intent);
  }
}
