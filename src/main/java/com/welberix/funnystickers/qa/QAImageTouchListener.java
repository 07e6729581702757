/*
 * Turns raw touches on the current page of QAActivity into one of three modes, kept in the
 * activity's touchMode: 1 drags a zoomed page, 2 pinches to zoom, and 3 swipes between pages.
 * ACTION_DOWN and ACTION_POINTER_DOWN choose the mode and save the starting matrix and points.
 * ACTION_MOVE builds imageMatrix from that saved state. ACTION_UP finishes the gesture and resets
 * the mode. matrixValues is a shared cache of the page's scale and translation, and the button
 * listeners also read and refresh it, so each path must keep it current.
 */
package com.welberix.funnystickers.qa;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.welberix.funnystickers.R;

import java.util.Date;

class QAImageTouchListener implements OnTouchListener{
	final QAActivity activity;

	QAImageTouchListener(QAActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float curX, curY;
		long nowTime;
		
		ImageView iv = (ImageView)activity.pageFlipper.getCurrentView();
		// Masking drops the pointer index, so a second finger's down and up events match the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The cached scale picks the mode. Above the base scale a touch drags the page;
			// otherwise it is a page swipe, and swipeStartX holds the x where the finger
			// went down.
			if(activity.matrixValues[Matrix.MSCALE_X]>activity.scale){
				activity.touchMode = 1; //拖动
				activity.savedMatrix.set(iv.getImageMatrix());
				activity.savedMatrix.getValues(activity.matrixValues);
				activity.downPoint.set(event.getX(), event.getY());
			}
			else{
				activity.touchMode = 3; //滑动翻页
				activity.swipeStartX = event.getX();					
			}
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			activity.dragEnabled = false;
			activity.lastTapTime = (new Date()).getTime();
			activity.lastPoint.set(event.getX(), event.getY());
			// A swipe must travel a quarter of the display's shorter side. On a 480x800 display
			// that is 120, so a move from x=300 to x=450 (150) turns back one page.
			int distance = (int)(Math.min(activity.displayRect.width(), activity.displayRect.height())/4f);
			
			//滑动翻页
			if(activity.touchMode == 3){
				if(event.getX()-activity.swipeStartX>distance){
					activity.pageFlipper.setInAnimation(activity, R.anim.in_leftright);
					activity.pageFlipper.setOutAnimation(activity, R.anim.out_leftright);
					activity.pageFlipper.showPrevious();
					// Loads the image for the child that is now shown.
					activity.loadPageImage(activity.pageFlipper.getDisplayedChild());
				}
				else if(distance<activity.swipeStartX-event.getX()){
					activity.pageFlipper.setInAnimation(activity, R.anim.in_rightleft);
					activity.pageFlipper.setOutAnimation(activity, R.anim.out_rightleft);
					activity.pageFlipper.showNext();
					activity.loadPageImage(activity.pageFlipper.getDisplayedChild());
				}
			}
			//缩放后放手
			else if(activity.touchMode == 2){
				// Stores the scale reached by the pinch, so the next ACTION_DOWN picks drag or
				// swipe from it.
				activity.imageMatrix.getValues(activity.matrixValues);
			}
			//拖动或双击
			else{
				// At or below the base scale the page snaps back to the base scale and is centred:
				// offset = display/2 - image*scale/2.
				if(activity.matrixValues[Matrix.MSCALE_X]<=activity.scale){
					activity.imageMatrix.setScale(activity.scale, activity.scale);
					activity.imageMatrix.postTranslate(activity.displayRect.width()/2f - activity.imageRect.width()*activity.scale/2, activity.displayRect.height()/2f - activity.imageRect.height()*activity.scale/2);
					iv.setImageMatrix(activity.imageMatrix);
				}
				else{
					double distance2 = activity.distance(activity.downPoint.x, activity.downPoint.y, activity.lastPoint.x, activity.lastPoint.y);
					// Only a tap that stayed within 50 px counts. It is a double tap when it comes
					// within 500 ms of the last tap and near that tap's point; centerImage is then
					// called, and lastTouchTime is set to 0 so a third tap cannot chain onto it.
					if(distance2<50){
						nowTime = System.currentTimeMillis();
						long time = nowTime - activity.lastTouchTime;
						if(time<500 && activity.distance(activity.downPoint.x, activity.downPoint.y, activity.touchMidPoint.x, activity.touchMidPoint.y)<50){
							activity.centerImage(activity.downPoint.x, activity.downPoint.y);
							nowTime = 0;
						}
						activity.touchMidPoint.set(activity.downPoint);
						activity.lastTouchTime = nowTime;
					}
				}
			}
			// Every gesture ends with the mode cleared, so a stray MOVE after release does
			// nothing.
			activity.touchMode = QAActivity.NONE;
			break;
		
		case MotionEvent.ACTION_MOVE:
			if(activity.touchMode == 1){
				curX = event.getX() - activity.downPoint.x;
				curY = event.getY() - activity.downPoint.y;
				
				// The offsets are measured from downPoint against the start-of-drag values in
				// matrixValues. The top edge is never moved below y=0, and a page taller than the
				// display keeps its bottom edge at or below the display bottom.
				if(activity.matrixValues[Matrix.MTRANS_Y]+curY>0)
					curY = -activity.matrixValues[Matrix.MTRANS_Y];
				else if(activity.imageRect.height()*activity.matrixValues[Matrix.MSCALE_Y]>activity.displayRect.height()){
					if((activity.matrixValues[Matrix.MTRANS_Y]+activity.imageRect.height()*activity.matrixValues[Matrix.MSCALE_Y]+curY)<activity.displayRect.height())
						curY = activity.displayRect.height() - activity.matrixValues[Matrix.MTRANS_Y] - activity.imageRect.height()*activity.matrixValues[Matrix.MSCALE_Y];
				}
				else if(activity.imageRect.height()*activity.matrixValues[Matrix.MSCALE_Y]<activity.displayRect.height()){
					// When the scaled page is shorter than the display, a move that would lift its
					// top above y=0 is cut back to put the top at 0.
					if(curY+activity.matrixValues[Matrix.MTRANS_Y]<0)
						curY = -activity.matrixValues[Matrix.MTRANS_Y];
					else
						curY = 0;
				}
				
				if(activity.matrixValues[Matrix.MTRANS_X]+curX>0)
					curX = -activity.matrixValues[Matrix.MTRANS_X];
				else if(activity.imageRect.width()*activity.matrixValues[Matrix.MSCALE_X]>activity.displayRect.width()){
					// Example: display width 480, scaled width 600, start x -50, curX -100 gives a
					// right edge at 450. curX becomes 480+50-600 = -70, which puts the right edge
					// at 480.
					if((activity.matrixValues[Matrix.MTRANS_X]+activity.imageRect.width()*activity.matrixValues[Matrix.MSCALE_X]+curX)<activity.displayRect.width())
						curX = activity.displayRect.width() - activity.matrixValues[Matrix.MTRANS_X] - activity.imageRect.width()*activity.matrixValues[Matrix.MSCALE_X];
				}

				activity.imageMatrix.set(activity.savedMatrix);
				// The values are read before the translate, so the cache keeps the start-of-drag
				// position that the next MOVE's clamp needs.
				activity.imageMatrix.getValues(activity.matrixValues);
				activity.imageMatrix.postTranslate(curX, curY);
			}
			else if(activity.touchMode == 2){
				float newDist  = QAActivity.spacing(event);
				
				// Spacing of 10 px or less is ignored so the ratio stays stable. If the zoom would
				// drop below the base scale, the scale factor is scale/current instead. For
				// example, saved 1.5, base 1.0 and ratio 0.5 give 0.75, so the matrix is scaled by
				// 1/1.5 to land exactly on 1.0.
				if(newDist>10){
					float nowScale = newDist/activity.pinchSpacing;
					if(activity.matrixValues[Matrix.MSCALE_X]*nowScale>=activity.scale){
						activity.imageMatrix.set(activity.savedMatrix);
						activity.imageMatrix.postScale(nowScale, nowScale, activity.lastMidPoint.x, activity.lastMidPoint.y);
					}
					else{
						activity.imageMatrix.set(activity.savedMatrix);
						activity.imageMatrix.postScale(activity.scale/activity.matrixValues[Matrix.MSCALE_X], activity.scale/activity.matrixValues[Matrix.MSCALE_X], activity.lastMidPoint.x, activity.lastMidPoint.y);						
					}
				}
			}
			break;
		
		case MotionEvent.ACTION_POINTER_DOWN:
			activity.touchMode = 2; //缩放
			activity.pinchSpacing = QAActivity.spacing(event);
			// The midpoint and saved matrix are taken only when the fingers are far enough apart
			// to scale from.
			if(activity.pinchSpacing>10){
				activity.lastMidPoint = QAActivity.midPoint(event);
				activity.savedMatrix.set(iv.getImageMatrix());
				activity.savedMatrix.getValues(activity.matrixValues);
			}
			break;
		}
		
		// The matrix is applied on every event, including downs that leave it unchanged.
		iv.setImageMatrix(activity.imageMatrix);
		// The indicator is one-based, for example "3/10".
		activity.pageIndicator.setText((activity.pageFlipper.getDisplayedChild()+1)+"/"+activity.pageFlipper.getChildCount());
		return true;
	}
}
