package com.welberix.funnystickers.galleryportal;

import android.content.Intent;

import com.welberix.funnystickers.AppConfig;

 class OpenListRunnable  implements Runnable
{
  private final String path;
  final BHBGalleryPortalActivity activity;

  OpenListRunnable(BHBGalleryPortalActivity activity, String path)
  {
    this.activity = activity;
    this.path = path;
  }

public void run()
  {
    Intent intent = new Intent();
    // 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT. It brings an existing list activity forward
    // instead of stacking a new one.
    intent.setFlags(131072);
    intent.setClass(this.activity, BHBGalleryPortalList.class);

    // The type is passed through preferences and committed synchronously before the activity
    // starts, so the list can read it on creation.
    AppConfig.mainPrefsEditor.putString(BHBGalleryPortalActivity.PORTAL_TYPE_KEY, this.path);
    AppConfig.mainPrefsEditor.commit();

    this.activity.startActivity(intent);
  }
}
