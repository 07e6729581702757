/*
 * Handles the JPG and PNG buttons of the image option screen. Each click disables the pressed
 * button, shows the waiting overlay and starts a worker thread for the matching list. The thread
 * is kept in the activity's shared loadThread field.
 */
package com.welberix.funnystickers.option;

import android.view.View;

import com.welberix.funnystickers.R;

class ImageOptionClickListener implements View.OnClickListener {

   final ImageOptionActivity owner;

   ImageOptionClickListener(ImageOptionActivity owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      if(view.getId() == R.id.DL_IMG_IMG) {
         this.owner.jpgButton.setEnabled(false);
         this.owner.waitingLayout.setVisibility(View.VISIBLE);
         // A new thread starts only when none exists or the last one has finished, so one worker
         // runs at a time. A click while that worker is alive still disables its button and shows
         // the overlay, but starts nothing.
         if(this.owner.loadThread == null || this.owner.loadThread != null && !this.owner.loadThread.isAlive()) {
            this.owner.loadThread = new Thread(new DownloadImageRunnable(this));
            this.owner.loadThread.start();
         }
      } else if(view.getId() == R.id.DL_PNG_IMG) {
         this.owner.pngButton.setEnabled(false);
         this.owner.waitingLayout.setVisibility(View.VISIBLE);
         if(this.owner.loadThread == null || this.owner.loadThread != null && !this.owner.loadThread.isAlive()) {
            this.owner.loadThread = new Thread(new DownloadPngRunnable(this));
            this.owner.loadThread.start();
         }
      }

   }
}
