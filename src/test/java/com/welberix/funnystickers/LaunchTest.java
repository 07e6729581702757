package com.welberix.funnystickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

@RunWith(HttpClientRunner.class)
public class LaunchTest {

	@Test
	public void launcherIntentOpensByPasserThenPortal() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.welberix.funnystickers");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		assertEquals(ByPasser.class.getName(), found.get(0).activityInfo.name);

		Activity bypasser = Robolectric.buildActivity(ByPasser.class, launch).setup().get();
		Intent next = shadowOf(bypasser).getNextStartedActivity();
		assertEquals(PortalActivity.class.getName(), next.getComponent().getClassName());

		Activity portal = Robolectric.buildActivity(PortalActivity.class, next).setup().get();
		TextView loading = portal.findViewById(R.id.loadingmsg);
		assertNotNull(loading);
		assertEquals(portal.getString(R.string.chkNetState), loading.getText().toString());
	}
}
