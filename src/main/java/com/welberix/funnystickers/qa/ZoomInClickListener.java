/*
 * Zoom-in button for QAActivity. It scales the page up by 1.2 per click, capped at twice the base
 * scale, centres it in the display, clears the touch mode and writes the new values back into the
 * shared matrixValues cache.
 */
package com.welberix.funnystickers.qa;

import android.graphics.Matrix;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

class ZoomInClickListener implements OnClickListener{
	final QAActivity activity;
	
	ZoomInClickListener(QAActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ImageView iv = (ImageView)activity.pageFlipper.getCurrentView();
		
		// The cache is refreshed first because a drag can leave it holding start-of-gesture
		// values.
		activity.imageMatrix.getValues(activity.matrixValues);

		if(activity.matrixValues[Matrix.MSCALE_X]<=activity.scale*2){
			// Example: base 1.0 and current 1.8 give 2.16, which is capped at 2.0.
			float nowScale = Math.min(activity.matrixValues[Matrix.MSCALE_X]*1.2f, activity.scale*2);
			
			activity.imageMatrix.setScale(nowScale, nowScale);
			activity.imageMatrix.postTranslate(activity.displayRect.width()/2f - activity.imageRect.width()*nowScale/2, activity.displayRect.height()/2f - activity.imageRect.height()*nowScale/2);
			iv.setImageMatrix(activity.imageMatrix);
			activity.touchMode = QAActivity.NONE;
		}
		else{
			activity.imageMatrix.setScale(activity.scale*2, activity.scale*2);
			// Above double, the scale resets to exactly double, and fitWidthScale and
			// fitHeightScale are used for the centring offsets.
			activity.imageMatrix.postTranslate(activity.displayRect.width()/2f - activity.imageRect.width()*activity.fitWidthScale*2/2, activity.displayRect.height()/2f - activity.imageRect.height()*activity.fitHeightScale*2/2);
			iv.setImageMatrix(activity.imageMatrix);
			activity.touchMode = QAActivity.NONE;
		}
		// The refreshed cache lets the touch listener choose drag or swipe from the new scale.
		activity.imageMatrix.getValues(activity.matrixValues);}
	
}
