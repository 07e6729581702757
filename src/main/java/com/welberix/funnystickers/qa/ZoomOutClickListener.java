/*
 * Zoom-out button for QAActivity. It scales the page down by 0.8 per click, never below the base
 * scale, centres it, clears the touch mode and writes the new values back into matrixValues.
 */
package com.welberix.funnystickers.qa;

import android.graphics.Matrix;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

class ZoomOutClickListener implements OnClickListener{
	final QAActivity activity;
	
	ZoomOutClickListener(QAActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ImageView iv = (ImageView)activity.pageFlipper.getCurrentView();
		
		activity.imageMatrix.getValues(activity.matrixValues);

		if(activity.matrixValues[Matrix.MSCALE_X]>activity.scale){
			// Example: base 1.0 and current 1.1 give 0.88, which is raised to 1.0.
			float nowScale = Math.max(activity.matrixValues[Matrix.MSCALE_X]*0.8f, activity.scale);
			
			activity.imageMatrix.setScale(nowScale, nowScale);
			// Centring offset = display/2 - image*scale/2, so display width 480 and image width
			// 400 at scale 1.0 give 40.
			activity.imageMatrix.postTranslate(activity.displayRect.width()/2f - activity.imageRect.width()*nowScale/2, activity.displayRect.height()/2f - activity.imageRect.height()*nowScale/2);
			iv.setImageMatrix(activity.imageMatrix);
			activity.touchMode = QAActivity.NONE;
		}
		else{
			// At or below the base scale the page is only re-centred at the base scale.
			activity.imageMatrix.setScale(activity.scale, activity.scale);
			activity.imageMatrix.postTranslate(activity.displayRect.width()/2f - activity.imageRect.width()*activity.scale/2, activity.displayRect.height()/2f - activity.imageRect.height()*activity.scale/2);
			iv.setImageMatrix(activity.imageMatrix);
			activity.touchMode = QAActivity.NONE;
		}
		// Keeps the cache in step for the touch listener's next mode choice.
		activity.imageMatrix.getValues(activity.matrixValues);}
	
}
