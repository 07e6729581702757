/*
 * Prepares the gallery screen in three steps. Before the work, it shows the waiting layout and
 * sets the favorite, forward and half-width controls from the gallery's type and mode. In the
 * background, it loads the hot and favorite lists the mode needs and sizes the grid from the
 * screen. Afterwards, on the main thread, it applies the columns and the adapter and starts a
 * LoadFilesTask to fill the grid.
 */
package com.welberix.funnystickers.gallery;

import android.os.AsyncTask;
import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;

class GalleryInitTask extends AsyncTask {
    final BHBGallery gallery;
    /**
     * The defaults of 2 columns and 80-px thumbnails stay in effect when the screen width is 0 or
     * the background step throws before replacing them.
     */
    int columns = 2;
    float thumbSize = 80.0F;

    public GalleryInitTask(BHBGallery owner) {
        this.gallery = owner;
    }

    /**
     * Runs on the worker thread and returns null. Any exception or error is swallowed, so a
     * failure leaves the lists partly loaded and the sizes at whatever was last assigned.
     */
    protected String loadInBackground(String... params) {
        try {
            if (this.gallery.type.equals("JPG")) {
                // A null mode, or any mode other than HOT or FAVORITE, loads both lists, while HOT
                // and FAVORITE load only their own. The same rule repeats for PNG and ACT, and
                // other types such as MP4 load no lists.
                if (this.gallery.mode == null) {
                    GalleryLists.loadHot(MediaType.JPG);
                    GalleryLists.loadFavorites(MediaType.JPG);
                } else if (this.gallery.mode.equals("HOT")) {
                    GalleryLists.loadHot(MediaType.JPG);
                } else if (this.gallery.mode.equals("FAVORITE")) {
                    GalleryLists.loadFavorites(MediaType.JPG);
                } else {
                    GalleryLists.loadHot(MediaType.JPG);
                    GalleryLists.loadFavorites(MediaType.JPG);
                }
            } else if (this.gallery.type.equals("PNG")) {
                if (this.gallery.mode == null) {
                    GalleryLists.loadHot(MediaType.PNG);
                    GalleryLists.loadFavorites(MediaType.PNG);
                } else if (this.gallery.mode.equals("HOT")) {
                    GalleryLists.loadHot(MediaType.PNG);
                } else if (this.gallery.mode.equals("FAVORITE")) {
                    GalleryLists.loadFavorites(MediaType.PNG);
                } else {
                    GalleryLists.loadHot(MediaType.PNG);
                    GalleryLists.loadFavorites(MediaType.PNG);
                }
            } else if (this.gallery.type.equals("ACT")) {
                if (this.gallery.mode == null) {
                    GalleryLists.loadHot(MediaType.ACT);
                    GalleryLists.loadFavorites(MediaType.ACT);
                } else if (this.gallery.mode.equals("HOT")) {
                    GalleryLists.loadHot(MediaType.ACT);
                } else if (this.gallery.mode.equals("FAVORITE")) {
                    GalleryLists.loadFavorites(MediaType.ACT);
                } else {
                    GalleryLists.loadHot(MediaType.ACT);
                    GalleryLists.loadFavorites(MediaType.ACT);
                }
            }

            // pick the grid column count from the screen width
            if (this.gallery.screenSize.x != 0) {
                // Width bands: up to 480 px gives 3 columns, up to 720 gives 4, up to 1180 gives
                // 6, up to 1280 gives 7, and anything wider gives 8.
                if (this.gallery.screenSize.x <= 320) {
                    this.columns = 3;
                } else if (this.gallery.screenSize.x <= 480) {
                    this.columns = 3;
                } else if (this.gallery.screenSize.x <= 640) {
                    this.columns = 4;
                } else if (this.gallery.screenSize.x <= 720) {
                    this.columns = 4;
                } else if (this.gallery.screenSize.x <= 960) {
                    this.columns = 6;
                } else if (this.gallery.screenSize.x <= 1180) {
                    this.columns = 6;
                } else if (this.gallery.screenSize.x <= 1280) {
                    this.columns = 7;
                } else if (this.gallery.screenSize.x > 1280) {
                    this.columns = 8;
                }
            }

            // thumbnail width: screen width minus margins, split across the columns
            if (this.gallery.screenSize.x > this.gallery.screenSize.y) {
                // Landscape also reserves 186 density-scaled pixels beside the grid. Example:
                // 1280x720 at dpiScale 2 gives 7 columns and (1280 - 372 - 7*46) / 7 = 586 / 7,
                // about 83.7 px.
                this.thumbSize = (this.gallery.screenSize.x - 186.0F * AppConfig.dpiScale - this.columns * (AppConfig.dpiScale * 23.0F)) / this.columns;
            } else if (this.gallery.screenSize.x != 0) {
                // Portrait reserves only 23 density-scaled pixels per column. Example: 720 wide at
                // dpiScale 2 gives 4 columns and (720 - 184) / 4 = 134 px.
                this.thumbSize = (this.gallery.screenSize.x - this.columns * (AppConfig.dpiScale * 23.0F)) / this.columns;
            }

            // Whether the message checkbox is shown is read from the BHBGalleryIsWX preference,
            // which defaults to false.
            this.gallery.adLoaded = AppConfig.mainPrefs.getBoolean("BHBGalleryIsWX", false);
        } catch (Exception e) {
        } catch (Error e) {
            ;
        }

        return null;
    }

    /**
     * Runs on the main thread. The adapter is created only on the first run, so the thumbSize from
     * a later run does not reach an existing adapter. The file loading is then chained after this
     * setup.
     */
    protected void applyResult(String result) {
        this.gallery.gridView.setNumColumns(this.columns);
        this.gallery.gridView.setSelector(R.drawable.gallery_thumb);
        if (this.gallery.gridAdapter == null) {
            this.gallery.gridAdapter = new GalleryGridAdapter(this.gallery, this.gallery.type, this.thumbSize);
        }

        this.gallery.previewImage.setBackgroundResource(R.drawable.ga_viewselectbg);
        if (this.gallery.adLoaded) {
            this.gallery.leftMessageCheckBox.setVisibility(View.VISIBLE);
        } else {
            this.gallery.leftMessageCheckBox.setVisibility(View.GONE);
        }
        (new LoadFilesTask(this.gallery)).execute(new String[]{""});
        super.onPostExecute(result);
    }

    /**
     * The class extends the raw AsyncTask, so these Object overrides delegate to the typed
     * methods; execute is given a String[], which arrives here as the varargs array itself, so the
     * cast holds.
     */
    protected Object doInBackground(Object... params) {
        return this.loadInBackground((String[])params);
    }

    protected void onPostExecute(Object result) {
        this.applyResult((String)result);
    }

    /**
     * Runs on the main thread before the background step. A failure to show the waiting layout is
     * ignored, so the button setup below still runs.
     */
    protected void onPreExecute() {
        try {
            this.gallery.waitingLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        } catch (Error e) {
            ;
        }
        // MP4 hides all four controls, whatever the mode.
        if (this.gallery.type.equals("MP4")) {
            this.gallery.addFavoriteButton.setVisibility(View.GONE);
            this.gallery.removeFavoriteButton.setVisibility(View.GONE);
            this.gallery.forwardImage.setVisibility(View.GONE);
            this.gallery.halfWidthImage.setVisibility(View.GONE);
        } else if (this.gallery.mode == null) {
            // With a null mode and no folder name, the controls keep their current visibility.
            if (this.gallery.folderName != null) {
                if (this.gallery.type.equals("ACT")) {
                    this.gallery.addFavoriteButton.setVisibility(View.GONE);
                } else {
                    this.gallery.addFavoriteButton.setVisibility(View.VISIBLE);
                }

                this.gallery.removeFavoriteButton.setVisibility(View.GONE);
                this.gallery.forwardImage.setVisibility(View.GONE);
                this.gallery.halfWidthImage.setVisibility(View.GONE);
            }
        } else if (this.gallery.mode.equals("HOT")) {
            this.gallery.addFavoriteButton.setVisibility(View.VISIBLE);
            this.gallery.removeFavoriteButton.setVisibility(View.GONE);
            this.gallery.forwardImage.setVisibility(View.GONE);
            this.gallery.halfWidthImage.setVisibility(View.VISIBLE);
        } else if (this.gallery.mode.equals("FAVORITE")) {
            this.gallery.addFavoriteButton.setVisibility(View.GONE);
            this.gallery.removeFavoriteButton.setVisibility(View.VISIBLE);
            this.gallery.forwardImage.setVisibility(View.VISIBLE);
            this.gallery.halfWidthImage.setVisibility(View.GONE);
        } else {
            if (this.gallery.type.equals("ACT")) {
                this.gallery.addFavoriteButton.setVisibility(View.GONE);
            } else {
                this.gallery.addFavoriteButton.setVisibility(View.VISIBLE);
            }

            this.gallery.removeFavoriteButton.setVisibility(View.GONE);
            this.gallery.forwardImage.setVisibility(View.GONE);
            this.gallery.halfWidthImage.setVisibility(View.GONE);
        }

        super.onPreExecute();
    }
}
