/*
 * Positive-button listener for the network-error dialog that retries PortalActivity.launchOption,
 * which opens ShowOptionActivity or shows the error again.
 */
package com.welberix.funnystickers;

import android.content.DialogInterface;

class LaunchOptionClickListener implements DialogInterface.OnClickListener
{
	final PortalActivity activity;

	LaunchOptionClickListener(PortalActivity act)
    {
        activity = act;
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.launchOption();
	}
}
