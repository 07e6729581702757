/*
 * Shows a grid gallery for one folder, media type and mode, with a close button and an AdView.
 * onCreate loads the shared gallery lists once, reads folder name, type and mode from the intent
 * and the action from preferences, finishes when required values are missing, and starts a
 * GalleryStateSaver on its own thread. onResume re-reads the intent, falls back to values saved in
 * preferences, binds the views, wires the close button and ad once through setupViews, and runs a
 * GalleryInitTask. An OK activity result and the back key both set the result on the outermost of
 * up to two enclosing parent activities, then finish.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;

import java.io.File;

public class BHBGallery extends Activity implements AdListener {
	GridView gridView = null;
	ImageView previewImage = null;
	private ImageView closeButton = null;
	ImageView forwardImage = null;
	ImageView halfWidthImage = null;
	GalleryGridAdapter gridAdapter = null;
	Button pickOkButton = null;
	Button addFavoriteButton = null;
	Button removeFavoriteButton = null;
	CheckBox leftMessageCheckBox = null;
	EditText messageEdit = null;
	boolean adLoaded = false;
	LinearLayout gridAdContainer = null;
	RelativeLayout emptyGroup = null;
	RelativeLayout waitingLayout = null;
	File selectedFile = null;
	TextView emptyText = null;
	String folderName = null;
	String type = null;
	String action = null;
	String mode = null;
	android.os.Handler handler = new android.os.Handler();
	private AdView adView = null;
	int selectedPosition = -1;
	boolean adsDisabled = false;
	/**
	 * Stays (0,0) until onResume measures the screen, so an ad callback that arrives earlier sees
	 * width 0 and hides the close button.
	 */
	Point screenSize = new Point(0, 0);
	private View.OnClickListener closeClickListener = new DismissOnClickListener(this);

	/**
	 * The null checks make each lookup and wiring happen once per instance, so later onResume
	 * calls neither add the listener again nor send a second ad request.
	 */
	private void setupViews() {
		if (closeButton == null) {
			closeButton = (ImageView) findViewById(R.id.close);
			closeButton.setOnClickListener(closeClickListener);
		}
		if (adView == null) {
			adView = (AdView) findViewById(R.id.ad);
			adView.setAdListener(this);
			adView.loadAd(new AdRequest());
		}
	}

	public void saveInBackground(final Activity activity, final File file) {
		// Returns at once; the IntentPrepareRunnable built from this activity and the file runs on
		// a new thread.
		new Thread(new IntentPrepareRunnable(this, file)).start();
	}

	@Override
	public void a(final Ad ad) {
		// The container's background resource is cleared, then the close button is shown only when
		// the measured width exceeds 350 pixels: a width of 480 shows it, 320 leaves it gone.
		gridAdContainer.setBackgroundResource(0);
		if (closeButton != null)
		{
			if (screenSize.x > 350)
				closeButton.setVisibility(View.VISIBLE);
			else
				closeButton.setVisibility(View.GONE);
		}
		if (!adsDisabled)
			this.gridAdContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailedToReceiveAd(final Ad ad, final AdRequest.ErrorCode errorCode) {
		// Applies the same 350-pixel rule and reveals the container, but unlike the success path
		// keeps the container's background.
		if (closeButton != null)
		{
			if (screenSize.x > 350)
				closeButton.setVisibility(View.VISIBLE);
			else
				closeButton.setVisibility(View.GONE);
		}
		if (!adsDisabled)
			this.gridAdContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void b(final Ad ad) {
	}

	@Override
	public void c(final Ad ad) {
	}

	@Override
	public void d(final Ad ad) {
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		if (previewImage != null) {
			previewImage.setImageDrawable(null);
		}
		if (resultCode == RESULT_OK) {
			// The result goes to the outermost of up to two enclosing activities; for a screen
			// inside a parent that has its own parent, the grandparent receives RESULT_OK.
			if (getParent() == null) {
				this.setResult(RESULT_OK);
			} else {
				if (getParent().getParent() == null)
					getParent().setResult(RESULT_OK);
				else
					getParent().getParent().setResult(RESULT_OK);
			}
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (getParent() == null) {
			this.setResult(RESULT_CANCELED);
		} else {
			if (getParent().getParent() == null)
				getParent().setResult(RESULT_CANCELED);
			else
				getParent().getParent().setResult(RESULT_CANCELED);
		}

		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhbgallery);
		AppConfig.createStorageDirs();
		AppConfig.initialize(this);
		// The flag is set only when load reports success, so a failed load is tried again on the
		// next onCreate.
		if (!GalleryLists.loaded) {
			if (GalleryLists.load(this))
				GalleryLists.loaded = true;
		}
		final Intent intent = getIntent();
		folderName = intent.getStringExtra("FOLDERNAME");
		type = intent.getStringExtra("TYPE");
		action = AppConfig.mainPrefs.getString("BHBGalleryList_Action",
				"PICKER");
		mode = intent.getStringExtra("MODE");
		// A missing folder is allowed only when mode is null, HOT or FAVORITE; finish() does not
		// return, so the thread below still starts.
		if (folderName == null) {
			if (mode != null) {
				if (!(mode.equals("HOT") || mode.equals("FAVORITE")))
					this.finish();
			}
		}
		if (type == null) {
			this.finish();
		}
		new Thread(new GalleryStateSaver(this)).start();
	}

	@Override
	protected void onDestroy() {
		if (gridAdapter != null)
			gridAdapter.recycleBitmaps();
		try
		{
			// Any Exception or Error here, including one from a still-null adView, is swallowed so
			// super.onDestroy always runs.
			adView.a();
		}
		catch (Exception ex)
		{}
		catch (Error err)
		{}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		final Intent intent = getIntent();
		type = intent.getStringExtra("TYPE");
		mode = intent.getStringExtra("MODE");
		if ((mode == null) || (mode.length() == 0))
			mode = AppConfig.mainPrefs.getString("BHBGALLERYMODE", null);
		// folderName is not re-read from the intent; the onCreate value stays unless it is empty.
		if ((folderName == null) || (folderName.length() == 0))
			folderName = AppConfig.mainPrefs
					.getString("BHBGALLERYFOLDERNAME", null);
		if (folderName == null) {
			if (mode != null) {
				if (!(mode.equals("HOT") || mode.equals("FAVORITE"))) {
					finish();
					// super.onResume is still called on this early return, since Android throws
					// when onResume skips it.
					super.onResume();
					return;
				}
			}
		}
		if ((type == null) || (type.length() == 0))
			type = AppConfig.mainPrefs.getString("BHBGALLERYTYPE", null);
		if (type == null) {
			finish();
			super.onResume();
			return;
		} else {
			gridView = (GridView) findViewById(R.id.gridview);
			emptyText = (TextView) findViewById(R.id.emptys);
			emptyGroup = (RelativeLayout) findViewById(R.id.emptygroup);
			forwardImage = (ImageView) findViewById(R.id.fw);
			halfWidthImage = (ImageView) findViewById(R.id.hw);
			previewImage = (ImageView) findViewById(R.id.img);
			gridAdContainer = (LinearLayout) findViewById(R.id.gridadmob);
			waitingLayout = (RelativeLayout) findViewById(R.id.waitingRL);
			waitingLayout.setOnTouchListener(new TouchBlockListener(this));
			pickOkButton = (Button) this.findViewById(R.id.btnPickOK);
			addFavoriteButton = (Button) findViewById(R.id.btnAddFavorite);
			removeFavoriteButton = (Button) findViewById(R.id.btnRemoveFavorite);
			leftMessageCheckBox = (CheckBox) findViewById(R.id.isLeftMessage);
			messageEdit = (EditText) findViewById(R.id.message);
			messageEdit.setVisibility(View.GONE);
			// Measured before setupViews sends the ad request, so the width checks in the ad
			// callbacks normally see the real screen width.
			screenSize = FileUtils.getScreenSize(this);
			setupViews();
			new GalleryInitTask(this).execute(new String[] { "" });
			super.onResume();
		}
	}
}
