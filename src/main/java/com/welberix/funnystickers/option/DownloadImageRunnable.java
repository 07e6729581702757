/*
 * Worker-thread task started by the JPG button click; it calls openJpgList on the image option
 * activity.
 */
package com.welberix.funnystickers.option;

class DownloadImageRunnable implements Runnable {

   final ImageOptionClickListener owner;

   DownloadImageRunnable(ImageOptionClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.owner.openJpgList();
   }
}
