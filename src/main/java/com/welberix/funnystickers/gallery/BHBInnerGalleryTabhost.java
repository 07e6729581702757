/*
 * Hosts three tabs. FAVORITE and HOT show BHBGallery and LIST shows BHBGalleryList, and each is
 * passed the media type read from the main preferences. onResume reads that type and finishes the
 * activity when it is missing. Tabs are built only for JPG or PNG, and only while getCurrentTab
 * reports -1, which means before any tab exists. The first selected tab comes from a saved
 * preference and defaults to LIST. A successful result from a folder opened by a list row is
 * passed on to the parent activity when there is one, and then this activity finishes.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;

public class BHBInnerGalleryTabhost extends TabActivity {

	public static String logTag = "BHBInnerGalleryTabhost";
	private String tabType = null;

	TabHost tabHost = null;
	private TabHost.TabSpec favoriteTab = null;
	private TabHost.TabSpec hotTab = null;
	private TabHost.TabSpec listTab = null;
	private View favoriteView = null;
	private View hotView = null;
	private View listView = null;
	ImageView favoriteIcon = null;
	ImageView hotIcon = null;
	ImageView listIcon = null;

	/**
	 * Inflates each indicator view only once, then builds one intent and TabSpec per tab. A
	 * failure while building any spec finishes the activity before anything is added, so a partial
	 * tab set is never added.
	 */
	private void setupTabs() {
		Intent favoriteIntent = null;
		Intent hotIntent = null;
		Intent listIntent = null;

		favoriteIntent = new Intent();
		hotIntent = new Intent();
		listIntent = new Intent();

		if (favoriteView == null) {
			favoriteView = LayoutInflater.from(this).inflate(
					R.layout.bhbgalleryonetab, null);
			favoriteIcon = (ImageView) favoriteView.findViewById(R.id.icon);
			favoriteIcon.setImageResource(R.drawable.innerleft_1);
			favoriteIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		if (hotView == null) {
			hotView = LayoutInflater.from(this).inflate(
					R.layout.bhbgalleryonetab, null);
			hotIcon = (ImageView) hotView.findViewById(R.id.icon);
			hotIcon.setImageResource(R.drawable.innermiddle_1);
			hotIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		if (listView == null) {
			listView = LayoutInflater.from(this).inflate(
					R.layout.bhbgalleryonetab, null);
			listIcon = (ImageView) listView.findViewById(R.id.icon);
			listIcon.setImageResource(R.drawable.innerright_1);
			listIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		// intent to FAVORITE tab
		favoriteIntent.setClass(this, BHBGallery.class);
		favoriteIntent.putExtra("MODE", "FAVORITE"); //$NON-NLS-1$
		favoriteIntent.putExtra("TYPE", tabType);
		try {
			favoriteTab = tabHost.newTabSpec("FAVORITE");
			favoriteTab.setIndicator(favoriteView);
			favoriteTab.setContent(favoriteIntent);
		} catch (Exception e) {
			finish();
			return;
		}

		// intent to HOT tab
		hotIntent.setClass(this, BHBGallery.class);
		hotIntent.putExtra("MODE", "HOT"); //$NON-NLS-1$
		hotIntent.putExtra("TYPE", tabType);
		try {
			hotTab = tabHost.newTabSpec("HOT");
			hotTab.setIndicator(hotView);
			hotTab.setContent(hotIntent);
		} catch (Exception e) {
			finish();
			return;
		}

		// intent to LIST tab
		listIntent.setClass(this, BHBGalleryList.class);
		listIntent.putExtra("MODE", "LIST"); //$NON-NLS-1$
		listIntent.putExtra("TYPE", tabType);
		try {
			listTab = tabHost.newTabSpec("LIST");
			listTab.setIndicator(listView);
			listTab.setContent(listIntent);
		} catch (Exception e) {
			finish();
			return;
		}

		// add tab, and set default high-light
		try {
			// The CLEARInnerTAB flag is written and committed before the tabs are added. Any
			// exception in this block is swallowed, leaving whatever tabs were already added.
			AppConfig.mainPrefsEditor.putBoolean(
					"BHBGalleryList_CLEARInnerTAB", true);
			AppConfig.mainPrefsEditor.commit();

			tabHost.addTab(favoriteTab);
			tabHost.addTab(hotTab);
			tabHost.addTab(listTab);

			String curInnerTab = AppConfig.mainPrefs.getString(
					"BHBGalleryList_CURInnerTAB",
					"LIST");
			// The saved name maps to an index in add order: FAVORITE is 0, HOT is 1, and anything
			// else, including the LIST default, is 2.
			if (curInnerTab.equals("FAVORITE")) {
				tabHost.setCurrentTab(0);
			} else if (curInnerTab.equals("HOT")) {
				tabHost.setCurrentTab(1);
			} else {
				tabHost.setCurrentTab(2);
			}

		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request code is the row container's view id, the same code OpenGalleryClickListener
		// passes to startActivityForResult.
		if (requestCode == R.id.onelistLL) {
			if (resultCode == RESULT_OK) {
				// When this activity runs inside a parent, the OK result is set on the parent
				// instead.
				if (getParent() == null) {
					setResult(Activity.RESULT_OK, data);
				} else {
					getParent().setResult(Activity.RESULT_OK, data);
				}
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				// On cancel, onResume is called directly. Tabs are not rebuilt, because the
				// current tab is no longer -1.
				onResume();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhbinnergallerytabhost);

		AppConfig.createStorageDirs();
		AppConfig.initialize(this);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		tabType = AppConfig.mainPrefs.getString(
				"BHBGalleryList_TYPES", null);

		// A null or empty type finishes the activity. super.onResume still runs before returning,
		// as an Activity must call it.
		if (tabType == null || tabType.length() == 0) {
			finish();
			super.onResume();
			return;
		}

		try {
			tabHost = getTabHost();

			// getCurrentTab is -1 only while no tab has been added, so setup and the listener run
			// once. A type other than JPG or PNG gets no tabs at all.
			if (tabHost.getCurrentTab() == -1) {
				if (tabType.equals("JPG")
						|| tabType.equals("PNG")) {
					tabHost.setup();
					tabHost.setOnTabChangedListener(new InnerTabChangeListener(
							this));
					setupTabs();
				}
			}
		} catch (Exception e) {
			finish();
			super.onResume();
			return;
		}

		super.onResume();
	}
}
