/*
 * Callback that takes a Boolean outcome plus any number of string values.
 */
package com.welberix.funnystickers.update;

public interface ResultListener {

	public void onResult(Boolean result, String... data);
	
}
