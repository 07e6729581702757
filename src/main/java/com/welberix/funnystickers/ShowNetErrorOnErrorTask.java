/*
 * Posted by launchOption when startActivity throws an Error; shows the network-error dialog on the
 * handler's thread.
 */
package com.welberix.funnystickers;

class ShowNetErrorOnErrorTask implements Runnable
{
	final PortalActivity activity;

	ShowNetErrorOnErrorTask(PortalActivity act)
    {
        activity = act;
    }

	@Override
	public void run()
	{
		activity.showNetError();
	}
}
