// Stand-in for the old AdMob SDK (com.google.ads): the callbacks the app's screens implement.
package com.google.ads;

public interface AdListener {
	/** An ad was received. */
	void a(Ad ad);

	void b(Ad ad);

	void c(Ad ad);

	void d(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);
}
