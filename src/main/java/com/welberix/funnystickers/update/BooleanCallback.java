/*
 * Callback that receives a single boolean outcome; UpdateChecker calls it with the result of its
 * check.
 */
package com.welberix.funnystickers.update;

public interface BooleanCallback {

	public void onResult(boolean result);
	
}
