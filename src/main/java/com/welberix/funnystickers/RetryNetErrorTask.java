package com.welberix.funnystickers;

class RetryNetErrorTask implements Runnable
{
	final NetworkCheckTask networkTask;

	RetryNetErrorTask(NetworkCheckTask task)
    {
		networkTask = task;
    }

	@Override
	public void run()
	{
		// Shows the error dialog on the UI thread; no retry happens unless the user acts.
		networkTask.activity.showNetError();
	}
}
