/*
 * Shows the details of one sticker item and manages its preview. The item and a type ("vdo", "img"
 * or "png") are read from shared preferences. onCreate picks a layout per type. onResume finds the
 * matching entry in the type's preview archive, sets its background label, binds the views, and
 * refreshes the preview for image types. A refresh lists the local preview files. If one exists, a
 * server version check runs with ConfirmDownloadCallback; otherwise a DownloadTask fetches it with
 * OpenVideoCallback. Downloaded archives go through processDownload. The static activeActivity
 * points at the instance whose preview view showBitmap updates.
 */
package com.welberix.funnystickers.showlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.ArchiveReader;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.Parity;
import com.welberix.funnystickers.archive.Sticker;
import com.welberix.funnystickers.update.DownloadTask;
import com.welberix.funnystickers.update.RequestType;
import com.welberix.funnystickers.update.ServerRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShowDetailListActivity extends Activity implements AdListener {

    /**
     * Integer.MAX_VALUE means no orientation has been saved yet. Being static, the first saved
     * value survives across instances of this activity.
     */
    static int savedOrientation = Integer.MAX_VALUE;
    /**
     * Set in startPreviewTask and bindViews, and cleared in onDestroy only while it still points
     * at the instance being destroyed.
     */
    public static Activity activeActivity = null;

    Sticker item;
    private LinearLayout detailLayout;
    private ImageView picView;
    private ImageView closeButton;

    private TextView nameView;
    private TextView countView;
    private TextView sizeView;
    private TextView descView;
    private ImageView prePicView;
    ImageView errorView;
    private ImageView playView;
    ImageButton downloadButton;
    LinearLayout adLayout;

    /**
     * Holds the type plus an underscore, for example "img_". It is used in onResume as the
     * file-name prefix of the preview archive and passed to saveCommandParams in onStop.
     */
    protected String previewKey = null;

    protected String type = null;
    protected String itemId = null;
    /**
     * The three preview names are assigned in onResume and become the target file names in the
     * temp download directory.
     */
    String videoPreviewName = null;
    private String imagePreviewName = null;
    private String pngPreviewName = null;

    Handler handler = new Handler();
    Thread processThread = null;
    RelativeLayout waitingLayout = null;
    DownloadTask downloadTask = null;
    private DownloadTask listTask = null;
    private ServerRequestTask checkTask = null;

    private AdView adView;
    /**
     * While true, the ad callbacks leave the banner's visibility unchanged.
     */
    boolean adShown = false;
    private Point screenSize = new Point(0, 0);

    private OnClickListener closeListener = new ShowDetailClickListener(this);

    /**
     * Swaps the preview image. The bitmap the preview view held before is recycled before the new
     * one is set, so two full bitmaps are not kept alive at once.
     */
    private void showBitmap(Bitmap bitmap) {
        try {
            // The bitmap is tagged with the baseline density, so it is scaled as a medium-density image.
            bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            if (this.type.equals("img") || this.type.equals("png"))
                errorView.setVisibility(View.GONE);
            // The cast expects the preview view to hold a BitmapDrawable or nothing.
            BitmapDrawable drawable = (BitmapDrawable) this.prePicView.getDrawable();

            this.prePicView.setImageDrawable(null);

            if (drawable != null) {
                try {
                    Bitmap drawableBitmap = drawable.getBitmap();

                    if (drawableBitmap != null) {
                        drawableBitmap.recycle();
                    }
                } catch (Exception e) {

                } catch (Error e) {

                } finally {
                    // Runs even if recycling failed, so the old drawable always drops its callback
                    // reference to the view.
                    drawable.setCallback(null);
                }
            }

            // The view is looked up again through activeActivity, so the bitmap lands in the view
            // of whichever instance is registered there.
            this.prePicView = (ImageView) activeActivity.findViewById(R.id.detailpiclistprepic);

            // Only a recycled bitmap reaches the error branch. A null one has already thrown at
            // setDensity and ended in the catch, with the view left cleared.
            if (bitmap.isRecycled() || bitmap == null) {
                this.prePicView.setImageDrawable(null);
                this.errorView.setVisibility(View.VISIBLE);
            } else {
                this.prePicView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {

        } catch (Error e) {

        }
    }

    /**
     * A decode failure is swallowed, and the image currently shown stays in place.
     */
    void displayFile(File file) {
        try {
            showBitmap(FileUtils.decodeFile(file.getPath()));
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Extracts the downloaded archive into the target folder, then stores the item's revision
     * under its folder name in the main preferences. If extraction throws, neither the revision
     * nor the dialog happens. The dialog is posted through the handler, which was created with the
     * activity, so callers on worker threads can use this method.
     */
    void processDownload(File zipFile, File targetFolder) {
        try {
            ArchiveReader reader = new ArchiveReader(this, zipFile, targetFolder);
            reader.extractAll(true);
            AppConfig.mainPrefsEditor.putString(this.item.folder, this.item.revision);
            AppConfig.mainPrefsEditor.commit();

            handler.post(new ShowDownloadOkDialogRunnable(this));
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Refreshes the preview without a version check.
     */
    void showPreview(String type) {
        refreshPreview(type, false);
    }

    private void refreshPreview(String type, boolean runCheck) {
        // Saves the orientation requested before the first preview refresh. Later refreshes keep
        // that value.
        if (savedOrientation == Integer.MAX_VALUE) {
            savedOrientation = getRequestedOrientation();
        }

        // Locks the orientation to the one FileUtils reports, so a rotation does not recreate the
        // activity while preview tasks hold references to it.
        setRequestedOrientation(FileUtils.getScreenOrientation(this));

        List files = listPreviewFiles(type);

        startPreviewTask(files, type, runCheck);
    }

    /**
     * Picks the preview file name and settings key for the type. An unrecognized type leaves both
     * null but still continues.
     */
    private void startPreviewTask(List files, String type, boolean runCheck) {//TODO 拆分

        String previewFileName = null;
        String targetSettingKey = null;

        ShowDetailListActivity.activeActivity = this;

        if (type != null) {
            if (type.equals("vdo")) {
                previewFileName = videoPreviewName;
                targetSettingKey = "preview";
            } else if (type.equals("img")) {
                previewFileName = imagePreviewName;
                targetSettingKey = "previewimg";
            } else if (type.equals("png")) {
                previewFileName = pngPreviewName;
                targetSettingKey = "previewpng";
            }

            // The last listed file is taken as the local preview and checked with the server.
            // Without any local file, the list download starts instead.
            if (files.size() > 0) {
                File previewFile = (File) files.get(files.size() - 1);
                File targetFile = new File(FileUtils.joinPath(AppConfig.tempDownloadDir.getPath(), previewFileName));

                this.checkTask = new ServerRequestTask(this, RequestType.CHECK);
                this.checkTask.handler = handler;
                // The callback receives the settings key, type, runCheck flag, the local preview
                // file and its target path in the temp download directory, so the server's answer
                // can act on them.
                this.checkTask.listener = new ConfirmDownloadCallback(this, targetSettingKey, type, runCheck, previewFile, targetFile);
                this.checkTask.execute(new String[] { "檢查預覽資料版本", "正在等候伺服回覆中...", previewFile.getName(), "check" });
            } else if (!DownloadTask.downloading) {
                listTask = new DownloadTask(this, targetSettingKey, item.name);

                listTask.handler = handler;
                listTask.listener = new OpenVideoCallback(this, type, runCheck);

                listTask.execute("");
            }
        }
    }

    /**
     * Collects the files that listFilesByExtension matches against "prv_" plus the item name plus
     * "_" and keeps those ending in the type's extension, compared in lower case: mp4 for video,
     * jpg for img, png for png.
     */
    private List listPreviewFiles(String type) {
        File[] previewFiles = FileUtils.listFilesByExtension(AppConfig.filesDir, false, "prv_" + this.item.name + "_");

        List files = new ArrayList();

        String ext = null;

        if (type.equals("vdo"))
            ext = "mp4";
        else if (type.equals("img"))
            ext = "jpg";
        else if (type.equals("png"))
            ext = "png";

        for (File file : previewFiles) {
            if (file.getName().toLowerCase(Locale.getDefault()).endsWith(ext)) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Dismisses each task's dialog and drops the task references. Each dismissal has its own try,
     * so one failure does not stop the others.
     */
    private void dismissDialogs() {
        if (downloadTask != null) {
            if (downloadTask.progressDialog != null) {
                try {
                    downloadTask.progressDialog.dismiss();
                    downloadTask.progressDialog = null;
                } catch (Exception e) {

                } catch (Error e) {

                }
            }
            downloadTask = null;
        }
        if (listTask != null) {
            if (listTask.progressDialog != null) {
                try {
                    listTask.progressDialog.dismiss();
                    listTask.progressDialog = null;
                } catch (Exception e) {

                } catch (Error e) {

                }
            }
            listTask = null;
        }
        if (checkTask != null) {
            if (checkTask.alertDialog != null) {
                try {
                    checkTask.alertDialog.dismiss();
                    checkTask.alertDialog = null;
                } catch (Exception e) {

                } catch (Error e) {

                }
            }

            checkTask = null;
        }
    }

    /**
     * The copy runs on a new thread, so file I/O stays off the caller's thread.
     */
    final void copyAndPlayVideo(File from, File targetFile) {
        new Thread(new CopyFileRunnable(this, targetFile, from)).start();
    }

    /**
     * Advertisement
     */
    private void setupAd() {
        /** Banner ad init */
        if (closeButton == null) {
            // Created only once and reused, because setupAd runs on every onResume.
            closeButton = new ImageView(this);
            closeButton.setBackgroundResource(R.drawable.closers);
            closeButton.setPadding(0, 0, 0, 0);
            closeButton.setScaleType(ScaleType.CENTER);
            closeButton.setOnClickListener(closeListener);
        }

        adLayout = (LinearLayout) this.findViewById(R.id.gridadmob);
        // The banner stays hidden until an ad arrives and the a(Ad) callback reveals it.
        adLayout.setVisibility(View.GONE);
        if (adView == null) {
            adView = new AdView(this, AdSize.b, getString(R.string.pf11));
            adView.setBackgroundResource(0);
            adView.setAdListener(this);
        }
        if (adLayout != null) {
            // Old children are removed before adding, because adding a view that already has a
            // parent throws, and this runs on every resume.
            adLayout.removeAllViews();
            adLayout.addView(adView);
            adLayout.addView(closeButton);

            // The close button appears only when screenSize.x is above 350. At 350 or below it is
            // hidden.
            if (screenSize.x > 350)
                closeButton.setVisibility(View.VISIBLE);
            else
                closeButton.setVisibility(View.GONE);

            adView.loadAd(new AdRequest()); // Initiate a generic request to load it with an ad.

        }
    }

    // Sets the banner visibility to VISIBLE after they are received.
    @Override
    public void a(Ad ad) {
        adView.setBackgroundResource(0);
        if (!adShown)
            adLayout.setVisibility(View.VISIBLE);
    }

    // Sets the banner visibility to GONE when ads fail to load. (Such as in airplane mode, or if there
    // simply isn't any ads to show)
    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        if (!adShown)
            adLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up the layout's views and fills them from the item. A failed lookup shows a dialog
     * whose button finishes the activity.
     */
    private void bindViews() {

        try {
            this.detailLayout = (LinearLayout) findViewById(R.id.detailpiclistLL);
            this.picView = (ImageView) findViewById(R.id.detailpiclistpic);
            this.nameView = (TextView) findViewById(R.id.detailpiclistname);
            this.countView = (TextView) findViewById(R.id.detailpiclistcount);
            this.sizeView = (TextView) findViewById(R.id.detailpiclistsize);
            this.descView = (TextView) findViewById(R.id.detailpiclistdecription);
            this.prePicView = (ImageView) findViewById(R.id.detailpiclistprepic);
            this.playView = (ImageView) findViewById(R.id.detailpreviewplay);
            this.errorView = (ImageView) findViewById(R.id.detailpreviewsorrypleaseupdate);
            this.downloadButton = (ImageButton) findViewById(R.id.BtnStartDlPic);
            this.waitingLayout = (RelativeLayout) findViewById(R.id.waitingRL);

            waitingLayout
                    .setOnTouchListener(new TouchBlocker(this));

        } catch (Exception e) {
            if (!this.isFinishing()) {
                new AlertDialog.Builder(this).setTitle(R.string.tips)
                        .setMessage(getString(R.string.netError1))
                        .setPositiveButton(R.string.comit, new FinishOnClickListener(this))
                        .show();
            }
        } catch (Error e) {
        }

        downloadButton.setEnabled(true);

        // The item's label must be a string Color.parseColor accepts, such as "#RRGGBB". Otherwise
        // an IllegalArgumentException is thrown here.
        this.detailLayout.setBackgroundColor(Color.parseColor(this.item.label));

        this.picView.setImageBitmap(this.item.loadHeadImage(item.artist));

        this.nameView.setText(this.item.title);

        Bitmap previewBitmap = null;

        // The count text shows the folder name, then the category formatted with a per-type
        // string: video uses one format, and both image types share another.
        if (this.type.equals("vdo")) {
            this.countView.setText("資料夾 " + this.item.folder + "\n" + String.format(getString(R.string.textView7_Text), this.item.category));
        } else if (this.type.equals("img")) {
            this.countView.setText("資料夾 " + this.item.folder + "\n" + String.format(getString(R.string.textView2_Text), this.item.category));
        } else if (this.type.equals("png")) {
            this.countView.setText("資料夾 " + this.item.folder + "\n" + String.format(getString(R.string.textView2_Text), this.item.category));
        }


        this.sizeView.setText(String.format(getString(R.string.textView3_Text), this.item.thumbnail));

        this.descView.setText(this.item.fileName);

        // Video previews come from the item itself. Image types decode the last local preview
        // file, and the error image is shown when none exists.
        if (this.type.equals("vdo")) {
            previewBitmap = this.item.loadPreviewImage(item.artist);
        } else if (this.type.equals("img") || this.type.equals("png")) {
            List previewFiles = listPreviewFiles(this.type);

            if (previewFiles.size() > 0) {
                errorView.setVisibility(View.GONE);
                previewBitmap = FileUtils.decodeFile(((File) previewFiles.get(previewFiles.size() - 1)).getPath());
            } else
                errorView.setVisibility(View.VISIBLE);
        }

        // activeActivity is set first because showBitmap finds its target view through it.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            this.prePicView.setScaleType(ScaleType.FIT_CENTER);
            ShowDetailListActivity.activeActivity = this;
            showBitmap(previewBitmap);
        } else
            this.prePicView.setImageDrawable(null);

        if (this.type.equals("vdo")) {
            this.playView.setVisibility(View.VISIBLE);
            this.playView.setScaleType(ScaleType.FIT_CENTER);
            // An ImageView int alpha of 160 out of 255 leaves the play icon partly transparent
            // over the preview.
            this.playView.setAlpha(160);

            this.playView.setOnClickListener(new PlayVideoClickListener(this));
            errorView.setVisibility(View.GONE);
        } else if (this.type.equals("img")) {
            this.playView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        } else if (this.type.equals("png")) {
            this.playView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }

        this.downloadButton.setOnClickListener(new DownloadClickListener(this));

        // The waiting overlay is hidden once all views are bound.
        this.waitingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            // The play view's id serves as the request code. When playback returns, the type is
            // read again from preferences.
            if (requestCode == R.id.detailpreviewplay && getIntent() != null) {
                this.type = AppConfig.mainPrefs.getString(AppConfig.typeKey, "img");
            }
        } catch (Exception e) {

        } catch (Error e) {

        } finally {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.createStorageDirs();
        AppConfig.initialize(this);
        // The item is rebuilt from the stored info string. A missing preference gives an empty
        // string, and a null result makes the activity finish.
        item = Sticker.parse(item, AppConfig.mainPrefs.getString(AppConfig.apcInfoPrefsName, ""));

        if (item != null) {
            // The type defaults to "img", and any unrecognized type gets the same layout as "img".
            this.type = AppConfig.mainPrefs.getString(AppConfig.typeKey, "img");
            this.previewKey = this.type + "_";
            if (this.type.equals("vdo")) {
                setContentView(R.layout.detailliststyle2);
            } else if (this.type.equals("img")) {
                setContentView(R.layout.detailliststyle1);
            } else if (this.type.equals("png")) {
                setContentView(R.layout.detailliststyle3);
            } else
                setContentView(R.layout.detailliststyle1);


        } else {
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the reload entry handled in onOptionsItemSelected.
        menu.add(0, 0, 0, getString(R.string.reload));
        menu.getItem(0).setIcon(R.drawable.refresh32);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        try {
            this.dismissDialogs();

            FileUtils.recycleImageView(this.prePicView);
            FileUtils.recycleImageView(this.picView);
            if (adView != null)
                adView.a();
            // A newer instance may already have taken the static slot, so it is cleared only while
            // it still points here.
            if (activeActivity == this)
                activeActivity = null;
        } catch (Exception e) {

        } catch (Error e) {

        } finally {
            super.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Reload refreshes the preview with a version check. An unrecognized type does
                // nothing.
                if (this.type.equals("vdo"))
                    refreshPreview("vdo", true);
                else if (this.type.equals("img"))
                    refreshPreview("img", true);
                else if (this.type.equals("png"))
                    refreshPreview("png", true);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        processThread = null;
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true without calling super keeps the menu available every time.
        return true;
    }

    @Override
    public void b(Ad ad) {

    }

    @Override
    protected void onResume() {
        this.videoPreviewName = "TLJBHBPF_14638_Preview.mp4";
        this.imagePreviewName = "TLJBHBPF_10187_Preview.jpg";
        this.pngPreviewName = "TLJBHBPF_10552_Preview.png";
        screenSize = FileUtils.getScreenSize(this);
        setupAd();
        if (this.item == null)
            this.item = Sticker.parse(this.item, AppConfig.mainPrefs.getString(AppConfig.apcInfoPrefsName, ""));

        if (this.item != null) {
            this.type = AppConfig.mainPrefs.getString(AppConfig.typeKey, "img");
            this.previewKey = this.type + "_";
            itemId = this.item.name;

            // Preview archives are found by the type prefix, for example "vdo_" for video. Only
            // the first match is read.
            File[] previewZips = FileUtils.listFilesByExtension(AppConfig.filesDir, false, this.previewKey);

            if (previewZips.length > 0) {
                // Stickers are numbered from 1 in archive order until the current item is found.
                // The matching sticker's parity picks the odd or even background for its type.
                int index = 1;
                for (Sticker sticker : (List<Sticker>) Sticker.loadFromZip(this, previewZips[0], this.type)) {
                    sticker.setIndex(index);
                    if (sticker.name.equals(this.itemId)) {
                        if (sticker.parity == Parity.ODD) {
                            if (this.type.equals("vdo")) {
                                // The label is read with getString on a drawable resource id and
                                // later parsed as a color in bindViews.
                                sticker.setLabel(getString(R.drawable.oddbgstyle2));
                            } else if (this.type.equals("img")) {
                                sticker.setLabel(getString(R.drawable.oddbgstyle1));
                            } else if (this.type.equals("png")) {
                                sticker.setLabel(getString(R.drawable.oddbgstyle3));
                            }
                        } else {
                            if (this.type.equals("vdo")) {
                                sticker.setLabel(getString(R.drawable.evenbgstyle2));
                            } else if (this.type.equals("img")) {
                                sticker.setLabel(getString(R.drawable.evenbgstyle1));
                            } else if (this.type.equals("png")) {
                                sticker.setLabel(getString(R.drawable.evenbgstyle3));
                            }
                        }
                        // The matched sticker replaces the item, carrying its index and label. The
                        // break stops numbering the rest.
                        this.item = sticker;
                        break;
                    }
                    index++;
                }
            }

            this.bindViews();

            // Image types refresh their preview at once. Video waits for a tap on the play view.
            if (this.type.equals("img"))
                this.showPreview("img");
            else if (this.type.equals("png"))
                this.showPreview("png");
            super.onResume();
        } else {
            this.finish();
            // Android requires super.onResume on every path, including the one that finishes the
            // activity.
            super.onResume();
        } // end if

    }


    @Override
    protected void onStop() {
        // Saves an empty string, the item name, the preview key and the type, so the same item and
        // type can be restored later.
        AppConfig.saveCommandParams("", this.item.name, this.previewKey, this.type);
        super.onStop();
    }


    @Override
    public void c(Ad ad) {
    }

    @Override
    public void d(Ad ad) {
    }


}// end class
