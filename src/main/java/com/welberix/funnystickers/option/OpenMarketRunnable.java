/*
 * Worker-thread task started by the command button; it runs openMarket, which opens the store
 * page.
 */
package com.welberix.funnystickers.option;

class OpenMarketRunnable implements Runnable {

   final ShowOptionClickListener owner;

   OpenMarketRunnable(ShowOptionClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.openMarket();
   }
}
