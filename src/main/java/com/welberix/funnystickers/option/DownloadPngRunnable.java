/*
 * Worker-thread task started by the PNG button click; it calls openPngList on the image option
 * activity.
 */
package com.welberix.funnystickers.option;

class DownloadPngRunnable implements Runnable {

   final ImageOptionClickListener owner;

   DownloadPngRunnable(ImageOptionClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.owner.openPngList();
   }
}
