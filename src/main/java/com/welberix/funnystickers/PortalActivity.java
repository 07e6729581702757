/*
 * Splash activity that, on each resume, shows a checking message, tests connectivity on a worker
 * thread and then opens ShowOptionActivity through tasks posted back to its handler. If launching
 * fails, a network-error dialog lets the user retry, or cancel to finish. onCreate also clears the
 * temp download directory on another thread. onDestroy sets destroyed so delayed tasks do nothing,
 * dismisses the dialog and closes both AppConfig clients.
 */
package com.welberix.funnystickers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.welberix.funnystickers.option.ShowOptionActivity;

public class PortalActivity extends Activity
{
	private TextView loadingView = null;
	/**
	 * Read by LaunchOptionTask on the handler's thread; onResume resets it so a resumed activity
	 * can launch again.
	 */
	boolean destroyed = false;
	AlertDialog dialog = null;
	Handler handler = new Handler();

	protected void onDestroy()
	{
		destroyed = true;

		if (dialog != null)
		{
			try
			{
				dialog.dismiss();
				dialog = null;
			}
			catch (Exception e)
			{
			}
			catch (Error e)
			{
			}
		}

		try
		{
			AppConfig.downloadClient.close();
		}
		catch (Exception e)
		{
		}
		catch (Error e)
		{
		}

		try
		{
			AppConfig.requestClient.close();
		}
		catch (Exception e)
		{
		}
		catch (Error e)
		{
		}

		super.onDestroy();
	}

	protected void onResume()
	{
		destroyed = false;

		loadingView = (TextView)findViewById(R.id.loadingmsg);

		// The text size scales by densityScale / dpiScale; for example, 1.5 and 1.0 turn 14 into
		// 21.
		loadingView.setTextSize(14.0F * AppConfig.densityScale / AppConfig.dpiScale);

		loadingView.setText(getString(R.string.chkNetState));

		if (handler == null)
			handler = new Handler();

		startNetworkCheck();

		super.onResume();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal);

		AppConfig.createStorageDirs();
		AppConfig.initialize(this);

		new Thread(new PrepareFilesTask(this)).start();
	}

	private void startNetworkCheck()
	{
		new Thread(new NetworkCheckTask(this)).start();
	}

	final void showNetError()
	{
		try
		{
			// Skips the dialog while finishing; if building or showing it throws, the activity
			// finishes instead. A dialog from an earlier check is dismissed first.
			if (!isFinishing())
			{
				if (dialog != null)
					dialog.dismiss();
				dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.tips)).setMessage(R.string.netError1).setPositiveButton(R.string.sure, new LaunchOptionClickListener(this)).setOnCancelListener(new FinishOnCancelListener(this)).setCancelable(true).show();
			}
		}
		catch (Exception e)
		{
			finish();
		}
		catch (Error e)
		{
			finish();
		}
	}

	final boolean isNetworkAvailable()
	{
		boolean netState = false;

		try
		{
			// check if has connection
			ConnectivityManager cmgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network, or one that is not both available and connected, gives false,
			// as does any exception.
			NetworkInfo info = cmgr.getActiveNetworkInfo();
			if (info != null)
			{
				if (info.isAvailable() && info.isConnected())
					netState = true;
			}
		}
		catch (Exception e)
		{
		}
		catch (Error e)
		{
		}

		return netState;
	}

	final void launchOption()
	{
		try
		{
			Intent intent = new Intent();
			// REORDER_TO_FRONT brings an existing ShowOptionActivity forward instead of stacking
			// another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(this, ShowOptionActivity.class);
			startActivity(intent);
			finish();
		}
		catch (Exception e)
		{
			// A failed start goes back through the handler to the error dialog, whose OK button
			// calls this method again.
			handler.post(new ShowNetErrorTask(this));
		}
		catch (Error e)
		{
			handler.post(new ShowNetErrorOnErrorTask(this));
		}
	}
}
