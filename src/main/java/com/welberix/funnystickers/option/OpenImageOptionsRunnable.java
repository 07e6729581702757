/*
 * Worker-thread task started by the picture download button; it runs openImageOptions, which
 * launches the image option screen.
 */
package com.welberix.funnystickers.option;

class OpenImageOptionsRunnable implements Runnable {

   final ShowOptionClickListener owner;

   OpenImageOptionsRunnable(ShowOptionClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.openImageOptions();
   }
}
