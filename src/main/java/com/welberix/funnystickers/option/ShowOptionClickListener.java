/*
 * Dispatches the option screen's buttons. onClick disables the pressed button, shows the waiting
 * overlay and starts a worker thread whose runnable calls one of the open methods here. Each open
 * method launches its target screen or link and calls showNetError on any Exception or Error. In
 * finally it then posts a follow-up task through the owner's handler; for most methods this is a
 * Reset runnable that re-enables the button and hides the overlay. All clicks share the owner's
 * single loadThread field. The image and video methods first store command and filter keys in the
 * main preferences.
 */
package com.welberix.funnystickers.option;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.galleryportal.BHBGalleryPortalActivity;
import com.welberix.funnystickers.qa.FormActivity;
import com.welberix.funnystickers.qa.QAListActivity;
import com.welberix.funnystickers.showlist.ShowListActivity;

class ShowOptionClickListener implements View.OnClickListener {

   final ShowOptionActivity owner;

   ShowOptionClickListener(ShowOptionActivity owner) {
      this.owner = owner;
   }

   /**
    * Stores command "img" and filter "img_" in the main preferences, then starts the image option
    * screen with the picture button's id as the request code. commit writes synchronously, so the
    * values are saved before startActivityForResult runs. typeKey keeps whatever value it had
    * before.
    */
   void openImageOptions() {
      try {
         Intent intent = new Intent();
         intent.setClass(this.owner, ImageOptionActivity.class);
         // An existing instance of the target is brought forward instead of a new one being
         // created.
         intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
         AppConfig.mainPrefsEditor.putString(AppConfig.commandKey, "img");
         AppConfig.mainPrefsEditor.putString(AppConfig.filterKey, "img_");
         AppConfig.mainPrefsEditor.commit();
         this.owner.startActivityForResult(intent, R.id.BtnDlPic);
      } catch (Exception e) {
         this.owner.showNetError();
      } catch (Error e) {
         this.owner.showNetError();
      } finally {
         // finally runs on both success and failure, so the follow-up task is posted in either
         // case.
         this.owner.handler.post(new EnableButtonTask(this));
      }

   }

   /**
    * Follows the same pattern as openImageOptions but targets the list screen. It also sets
    * typeKey to "vdo", so all three keys hold video values before the screen starts. The video
    * button's id is the request code.
    */
   void openVideoList() {
      try {
         Intent intent = new Intent();
         intent.setClass(this.owner, ShowListActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
         AppConfig.mainPrefsEditor.putString(AppConfig.commandKey, "vdo");
         AppConfig.mainPrefsEditor.putString(AppConfig.filterKey, "vdo_");
         AppConfig.mainPrefsEditor.putString(AppConfig.typeKey, "vdo");
         AppConfig.mainPrefsEditor.commit();
         this.owner.startActivityForResult(intent, R.id.BtnDlVideo);
      } catch (Exception e) {
         this.owner.showNetError();
      } catch (Error e) {
         this.owner.showNetError();
      } finally {
         // The reset is handed to the owner's handler rather than run on this worker thread, and
         // it happens whether the launch succeeded or threw.
         this.owner.handler.post(new ResetVideoButtonRunnable(this));
      }

   }

   /**
    * Tries the market link first. If that launch throws, it opens the web store page instead, and
    * only a failure of both reaches showNetError.
    */
   void openMarket() {
      try {
         Uri uri;

         // Falls back to the web store link if the market URI cannot be parsed or no app opens it.
         try {
            uri = Uri.parse("market://details?id=com.welberix.funnystickers");
            this.owner.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            // This return also leaves the outer try, but the outer finally still runs, so the
            // command button is reset on this success path too.
            return;
         } catch (Exception | Error e) {
            uri = Uri.parse("http://play.google.com/store/apps/details?id=com.welberix.funnystickers");
         }

         // If no app handles the web link either, startActivity throws ActivityNotFoundException,
         // which lands in the outer catch.
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         this.owner.startActivity(intent);
      } catch (Exception e) {
         this.owner.showNetError();
      } catch (Error e) {
         this.owner.showNetError();
      } finally {
         this.owner.handler.post(new ResetCommandButtonRunnable(this));
      }

   }

   /**
    * Opens a fixed web page with ACTION_VIEW. If no app can handle it, startActivity throws and
    * the error message is shown.
    */
   void openFacebookPage() {
      try {
         Uri uri = Uri.parse("http://www.facebook.com/examplestickerspage");
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         this.owner.startActivity(intent);
      } catch (Exception e) {
         this.owner.showNetError();
      } catch (Error e) {
         this.owner.showNetError();
      } finally {
         this.owner.handler.post(new ResetFbLikeButtonRunnable(this));
      }

   }

   /**
    * Starts the feedback form screen with the response button's id as the request code; no
    * preferences are changed.
    */
   void openFeedbackForm() {
      try {
         Intent intent = new Intent();
         intent.setClass(this.owner, FormActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
         this.owner.startActivityForResult(intent, R.id.BtnResponse);
      } catch (Exception e) {
         this.owner.showNetError();
      } catch (Error e) {
         this.owner.showNetError();
      } finally {
         this.owner.handler.post(new ResetResponseButtonRunnable(this));
      }

   }

   /**
    * Starts the QA list screen, using the QA button's id as the request code.
    */
   void openQAList() {
      try {
         Intent intent = new Intent();
         intent.setClass(this.owner, QAListActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
         this.owner.startActivityForResult(intent, R.id.BtnQA);
      } catch (Exception e) {
         this.owner.showNetError();
      } catch (Error e) {
         this.owner.showNetError();
      } finally {
         this.owner.handler.post(new ResetQaButtonRunnable(this));
      }

   }

   /**
    * Starts the gallery portal screen with the gallery button's id as the request code.
    */
   void openGalleryPortal() {
      try {
         Intent intent = new Intent();
         intent.setClass(this.owner, BHBGalleryPortalActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
         this.owner.startActivityForResult(intent, R.id.BtnOpenGallery);
      } catch (Exception e) {
         this.owner.showNetError();
      } catch (Error e) {
         this.owner.showNetError();
      } finally {
         this.owner.handler.post(new ResetGalleryButtonRunnable(this));
      }

   }

   void doNothing() {}

   /**
    * Compares the clicked view's id against eight buttons; an id matching none of them does
    * nothing. In each branch the button is disabled and the overlay shown on the calling thread
    * before any worker starts.
    */
   @Override
   public void onClick(View view) {
      if(view.getId() == R.id.BtnDlPic) {
         this.owner.dlPicButton.setEnabled(false);
         this.owner.waitingLayout.setVisibility(View.VISIBLE);
         // A worker starts only when loadThread is null or has finished. For example, if the
         // picture button is tapped and then the video button while the first thread is still
         // alive, both buttons are disabled and the overlay shows, but only openImageOptions runs.
         if(this.owner.loadThread == null || this.owner.loadThread != null && !this.owner.loadThread.isAlive()) {
            this.owner.loadThread = new Thread(new OpenImageOptionsRunnable(this));
            this.owner.loadThread.start();
         }
      } else if(view.getId() == R.id.BtnDlVideo) {
         this.owner.dlVideoButton.setEnabled(false);
         this.owner.waitingLayout.setVisibility(View.VISIBLE);
         if(this.owner.loadThread == null || this.owner.loadThread != null && !this.owner.loadThread.isAlive()) {
            this.owner.loadThread = new Thread(new OpenVideoListRunnable(this));
            this.owner.loadThread.start();
         }
      } else if(view.getId() == R.id.BtnCommand) {
         this.owner.commandButton.setEnabled(false);
         this.owner.waitingLayout.setVisibility(View.VISIBLE);
         if(this.owner.loadThread == null || this.owner.loadThread != null && !this.owner.loadThread.isAlive()) {
            this.owner.loadThread = new Thread(new OpenMarketRunnable(this));
            this.owner.loadThread.start();
         }
      } else if(view.getId() == R.id.BtnFBLike) {
         this.owner.fbLikeButton.setEnabled(false);
         this.owner.waitingLayout.setVisibility(View.VISIBLE);
         if(this.owner.loadThread == null || this.owner.loadThread != null && !this.owner.loadThread.isAlive()) {
            this.owner.loadThread = new Thread(new OpenFacebookPageRunnable(this));
            this.owner.loadThread.start();
         }
      } else if(view.getId() == R.id.BtnResponse) {
         this.owner.responseButton.setEnabled(false);
         this.owner.waitingLayout.setVisibility(View.VISIBLE);
         if(this.owner.loadThread == null || this.owner.loadThread != null && !this.owner.loadThread.isAlive()) {
            this.owner.loadThread = new Thread(new OpenFeedbackFormRunnable(this));
            this.owner.loadThread.start();
         }
      } else if(view.getId() == R.id.BtnQA) {
         this.owner.qaButton.setEnabled(false);
         this.owner.waitingLayout.setVisibility(View.VISIBLE);
         if(this.owner.loadThread == null || this.owner.loadThread != null && !this.owner.loadThread.isAlive()) {
            this.owner.loadThread = new Thread(new OpenQAListRunnable(this));
            this.owner.loadThread.start();
         }
      } else if(view.getId() == R.id.BtnOpenGallery) {
         this.owner.galleryButton.setEnabled(false);
         this.owner.waitingLayout.setVisibility(View.VISIBLE);
         if(this.owner.loadThread == null || this.owner.loadThread != null && !this.owner.loadThread.isAlive()) {
            this.owner.loadThread = new Thread(new OpenGalleryPortalRunnable(this));
            this.owner.loadThread.start();
         }
      } else if(view.getId() == R.id.BtnActivity) {
         this.owner.activityButton.setEnabled(false);
         this.owner.waitingLayout.setVisibility(View.VISIBLE);
         if(this.owner.loadThread == null || this.owner.loadThread != null && !this.owner.loadThread.isAlive()) {
            this.owner.loadThread = new Thread(new DoNothingRunnable(this));
            this.owner.loadThread.start();
         }
      }

   }
}
