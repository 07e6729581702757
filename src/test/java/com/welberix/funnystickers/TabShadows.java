/*
 * Supplies the two Robolectric shadows that every tabbed-gallery test names in its @Config. A
 * TabActivity's getTabHost() is answered by looking up android.R.id.tabhost in the activity's
 * inflated layout. A TabHost counts its own addTab calls, so getCurrentTab() returns -1 while that
 * count is zero and defers to Robolectric afterwards.
 */
package com.welberix.funnystickers;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Test shadows for the tabbed gallery. Robolectric's TabActivity hands out a bare TabHost of its
 * own, whose setup() fails for want of a TabWidget, and its TabHost reports tab 0 before any tab
 * exists. These give the layout's TabHost, as Android does, and -1 until a tab is added; the tabs
 * are still only recorded, their activities not started.
 */
public final class TabShadows {
	private TabShadows() {
	}

	@Implements(TabActivity.class)
	public static class LayoutTabActivity extends ShadowActivityGroup {
		@RealObject
		private TabActivity activity;

		@Implementation
		protected TabHost getTabHost() {
			return activity.findViewById(android.R.id.tabhost);
		}
	}

	@Implements(TabHost.class)
	public static class NoTabUntilAdded extends ShadowTabHost {
		/**
		 * Kept per shadowed TabHost; it rises by one for each addTab that returns normally,
		 * because super.addTab runs first.
		 */
		private int added;

		@Implementation
		@Override
		protected void addTab(TabHost.TabSpec spec) {
			super.addTab(spec);
			added++;
		}

		@Implementation
		@Override
		protected int getCurrentTab() {
			return added == 0 ? -1 : super.getCurrentTab();
		}
	}
}
