/*
 * Runnable that makes the activity held by the given network check show its network error when
 * run.
 */
package com.welberix.funnystickers;

class NoNetworkTask implements Runnable
{
	final NetworkCheckTask networkTask;

	NoNetworkTask(NetworkCheckTask task)
    {
		networkTask = task;
    }

	@Override
	public void run()
	{
		// Shows the error dialog on the UI thread.
		networkTask.activity.showNetError();
	}
}
