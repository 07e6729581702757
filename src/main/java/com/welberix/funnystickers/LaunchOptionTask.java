/*
 * Runnable posted by NetworkCheckTask that calls launchOption only if the portal's destroyed flag
 * is still unset.
 */
package com.welberix.funnystickers;

class LaunchOptionTask implements Runnable
{
	final NetworkCheckTask networkTask;

	LaunchOptionTask(NetworkCheckTask task)
    {
		networkTask = task;
    }

	@Override
	public void run()
	{
		if (!networkTask.activity.destroyed)
			networkTask.activity.launchOption();
	}
}
