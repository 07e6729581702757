/*
 * Sets the gallery option screen's JPG and PNG buttons to the given enabled state. The act button
 * is disabled whatever the flag is.
 */
package com.welberix.funnystickers.option;

class SetButtonsEnabledRunnable implements Runnable {

   final BHBGalleryOptionActivity activity;
   private final boolean enabled;

   SetButtonsEnabledRunnable(BHBGalleryOptionActivity activity, boolean enabled) {
      this.activity = activity;
      this.enabled = enabled;
   }

   @Override
   public void run() {
      this.activity.jpgButton.setEnabled(this.enabled);
      this.activity.pngButton.setEnabled(this.enabled);
      this.activity.actButton.setEnabled(false);
   }
}
