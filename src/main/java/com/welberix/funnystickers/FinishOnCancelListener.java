/*
 * Dialog cancel listener that finishes the given PortalActivity; showNetError attaches it, so
 * cancelling the network-error dialog closes the portal.
 */
package com.welberix.funnystickers;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
	final PortalActivity activity;

	FinishOnCancelListener(PortalActivity act)
    {
        activity = act;
    }

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}
}
