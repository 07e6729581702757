/*
 * Reacts to the inner gallery tabs FAVORITE, HOT and LIST. Each switch gives the chosen tab's icon
 * its _0 drawable and the other two their _1 drawable, then records the tab as the current inner
 * tab and gallery mode in preferences and selects its index. A preference flag lets one change
 * skip that step: when it is set, only the icons change and the flag is cleared, so the next
 * change behaves normally again. Any other tab id does nothing.
 */
package com.welberix.funnystickers.gallery;

import android.widget.ImageView;
import android.widget.TabHost;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;

class InnerTabChangeListener implements TabHost.OnTabChangeListener {
	final BHBInnerGalleryTabhost tabHost;

	InnerTabChangeListener(final BHBInnerGalleryTabhost th) {
		tabHost = th;
	}

	@Override
	public void onTabChanged(final String tabId) {
		if (tabId.equals("FAVORITE")) {
			tabHost.favoriteIcon
					.setImageResource(R.drawable.innerleft_0);
			tabHost.favoriteIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			tabHost.hotIcon
					.setImageResource(R.drawable.innermiddle_1);
			tabHost.hotIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			tabHost.listIcon
					.setImageResource(R.drawable.innerright_1);
			tabHost.listIcon.setScaleType(ImageView.ScaleType.FIT_XY);

			// Flag unset: the tab is stored under all three keys and committed before index 0 is
			// selected, so readers of BHBGALLERYMODE see FAVORITE.
			if (!AppConfig.mainPrefs.getBoolean(
					"BHBGalleryList_CLEARInnerTAB", false)) {
				AppConfig.mainPrefsEditor.putString(
						"BHBGalleryList_CURInnerTAB", "FAVORITE");
				AppConfig.mainPrefsEditor.putString(
						"BHBGalleryList_MODES", "FAVORITE");
				AppConfig.mainPrefsEditor.putString(
						"BHBGALLERYMODE", "FAVORITE");
				AppConfig.mainPrefsEditor.commit();

				tabHost.tabHost.setCurrentTab(0);
			}
			else {
				// Flag set: clearing it means it suppresses exactly one change.
				AppConfig.mainPrefsEditor.putBoolean(
						"BHBGalleryList_CLEARInnerTAB", false);
				AppConfig.mainPrefsEditor.commit();
			}
		}
		else if (tabId.equals("HOT")) {
			tabHost.favoriteIcon
					.setImageResource(R.drawable.innerleft_1);
			tabHost.favoriteIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			tabHost.hotIcon
					.setImageResource(R.drawable.innermiddle_0);
			tabHost.hotIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			tabHost.listIcon
					.setImageResource(R.drawable.innerright_1);
			tabHost.listIcon.setScaleType(ImageView.ScaleType.FIT_XY);

			if (!AppConfig.mainPrefs.getBoolean(
					"BHBGalleryList_CLEARInnerTAB", false)) {
				AppConfig.mainPrefsEditor.putString(
						"BHBGalleryList_CURInnerTAB", "HOT");
				AppConfig.mainPrefsEditor.putString(
						"BHBGalleryList_MODES", "HOT");
				AppConfig.mainPrefsEditor.putString(
						"BHBGALLERYMODE", "HOT");
				AppConfig.mainPrefsEditor.commit();

				// HOT maps to tab index 1, as FAVORITE maps to 0 and LIST to 2.
				tabHost.tabHost.setCurrentTab(1);
			}
			else {
				AppConfig.mainPrefsEditor.putBoolean(
						"BHBGalleryList_CLEARInnerTAB", false);
				AppConfig.mainPrefsEditor.commit();
			}
		}
		else if (tabId.equals("LIST")) {
			tabHost.favoriteIcon
					.setImageResource(R.drawable.innerleft_1);
			tabHost.favoriteIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			tabHost.hotIcon
					.setImageResource(R.drawable.innermiddle_1);
			tabHost.hotIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			tabHost.listIcon
					.setImageResource(R.drawable.innerright_0);
			tabHost.listIcon.setScaleType(ImageView.ScaleType.FIT_XY);

			if (!AppConfig.mainPrefs.getBoolean(
					"BHBGalleryList_CLEARInnerTAB", false)) {
				AppConfig.mainPrefsEditor.putString(
						"BHBGalleryList_CURInnerTAB", "LIST");
				AppConfig.mainPrefsEditor.putString(
						"BHBGalleryList_MODES", "LIST");
				AppConfig.mainPrefsEditor.putString(
						"BHBGALLERYMODE", "LIST");
				AppConfig.mainPrefsEditor.commit();

				tabHost.tabHost.setCurrentTab(2);
			}
			else {
				AppConfig.mainPrefsEditor.putBoolean(
						"BHBGalleryList_CLEARInnerTAB", false);
				AppConfig.mainPrefsEditor.commit();
			}
		}

	}

}
