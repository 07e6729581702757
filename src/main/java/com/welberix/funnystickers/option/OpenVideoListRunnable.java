/*
 * Worker-thread task started by the video download button; it runs openVideoList, which launches
 * the list screen.
 */
package com.welberix.funnystickers.option;

class OpenVideoListRunnable implements Runnable {

   final ShowOptionClickListener owner;

   OpenVideoListRunnable(ShowOptionClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.openVideoList();
   }
}
