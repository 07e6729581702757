/*
 * Receives the URI of a gallery file when it is ready. It returns that URI to the calling activity
 * as an OK result, placing it both as the data and as the stream extra, and then closes the
 * gallery option activity.
 */
package com.welberix.funnystickers.option;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welberix.funnystickers.archive.UriCallback;

class SetResultCallback implements UriCallback {

   final BHBGalleryOptionActivity activity;
   private final String fileName;

   SetResultCallback(BHBGalleryOptionActivity activity, String fileName) {
      this.activity = activity;
      this.fileName = fileName;
   }

   @Override
   public void onUriReady(Uri uri) {
      try {
         Intent intent = new Intent();
         intent.putExtra(Intent.EXTRA_STREAM, uri);
         // The MIME type comes from the file name's extension: for example, "cat.png" gives
         // image/png. Any other extension sets only the data and leaves the type unset.
         if(this.fileName.endsWith(".jpg")) {
            intent.setDataAndType(uri, "image/jpeg");
         } else if(this.fileName.endsWith(".png")) {
            intent.setDataAndType(uri, "image/png");
         } else if(this.fileName.endsWith(".mp4")) {
            intent.setDataAndType(uri, "video/mp4");
         } else {
            intent.setData(uri);
         }

         this.activity.setResult(Activity.RESULT_OK, intent);
      } catch (Exception | Error e) {
      } finally {
         // finish runs whether or not building the result threw. A null fileName throws at
         // endsWith and is swallowed, so no OK result is set but the activity still closes.
         this.activity.finish();
      }

   }
}
