/*
 * Entry activity that reads a pending command and argument from shared preferences under
 * notify_cmd and notify_obj, blanks them, and acts on them in onResume. A URL-link command opens
 * the argument with ACTION_VIEW. A Play market command opens the package's market page and falls
 * back to the web store page when no app handles the market scheme. Any other outcome starts
 * PortalActivity, and the activity finishes on every path.
 */
package com.welberix.funnystickers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welberix.funnystickers.update.UpdateChecker;

public class ByPasser extends Activity
{
	/**
	 * Sets an empty view and prepares storage and AppConfig, which must happen before onResume
	 * reads AppConfig.mainPrefs.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(new View(this));

		AppConfig.createStorageDirs();
		AppConfig.initialize(this);
	}

	protected void onResume()
	{
		super.onResume();

		String cmd = "";
		String obj = "";

		try
		{
			if (AppConfig.mainPrefs.contains("notify_cmd"))
			{
				cmd = AppConfig.mainPrefs.getString("notify_cmd", "");
				if (!cmd.equals(""))
				{
					cmd = cmd.trim();
					// Blanks the key instead of removing it, so contains() still holds and the
					// commit below runs.
					AppConfig.mainPrefsEditor.putString("notify_cmd", "");
				}
			}

			if (AppConfig.mainPrefs.contains("notify_obj"))
			{
				obj = AppConfig.mainPrefs.getString("notify_obj", "");
				if (!obj.equals(""))
				{
					obj = obj.trim();
					AppConfig.mainPrefsEditor.putString("notify_obj", "");
				}
			}

			if (AppConfig.mainPrefs.contains("notify_cmd") || AppConfig.mainPrefs.contains("notify_obj"))
				AppConfig.mainPrefsEditor.commit();
		}
		catch (Exception e)
		{
		}
		catch (Error e)
		{
		}

		if (cmd.length() > 0)
		{
			if (cmd.equalsIgnoreCase(UpdateChecker.TYPE_URL_LINK))
			{
				if (obj.length() > 0)
				{
					try
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj));

						startActivity(intent);

						finish();

						return;
					}
					catch (Exception e)
					{
					}
				}
			}
			else if (cmd.equalsIgnoreCase(UpdateChecker.TYPE_GP_MARKET))
			{
				if (obj.length() > 0)
				{
					try
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + obj));

						startActivity(intent);

						finish();

						return;
					}
					catch (ActivityNotFoundException anfe)
					{
						// Reached when no app handles the market scheme; retries with the web
						// store URL for the same package.
						try
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + obj));

							startActivity(intent);

							finish();

							return;
						}
						catch (Exception e)
						{
						}
					}
					catch (Exception e)
					{
					}
				}
			}
		}

		// Reached with no command, an empty obj, an unknown type or a failed launch; this activity
		// finishes once the portal is started.
		startActivity(new Intent(this, PortalActivity.class));

		finish();
	}
}
