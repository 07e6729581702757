/*
 * Posted by launchOption when startActivity throws an Exception; shows the network-error dialog on
 * the handler's thread.
 */
package com.welberix.funnystickers;

class ShowNetErrorTask implements Runnable
{
	final PortalActivity activity;

	ShowNetErrorTask(PortalActivity act)
    {
        activity = act;
    }

	@Override
	public void run()
	{
		activity.showNetError();
	}
}
