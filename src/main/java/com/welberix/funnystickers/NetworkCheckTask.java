/*
 * Runs on a worker thread, checks connectivity, then posts to the portal's handler: NoNetworkTask
 * at once, or LaunchOptionTask after one second.
 */
package com.welberix.funnystickers;

class NetworkCheckTask implements Runnable
{
	final PortalActivity activity;

	NetworkCheckTask(PortalActivity act)
    {
        activity = act;
    }

	@Override
	public void run()
	{
		if (!activity.isNetworkAvailable())
			activity.handler.post(new NoNetworkTask(this));
		else
			activity.handler.postDelayed(new LaunchOptionTask(this), 1000L);
	}
}
