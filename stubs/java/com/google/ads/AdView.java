// Stand-in for the old AdMob SDK (com.google.ads): a banner view that never gets an ad, since
// there is no ad network here; every request ends in onFailedToReceiveAd and the screen goes on.
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// The callback fires inside loadAd, before it returns; the SDK answers later, after a
		// network request.
		if (listener != null) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	/** Destroys the banner. */
	public void a() {
		listener = null;
		removeAllViews();
	}
}
