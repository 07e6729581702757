/*
 * Paged viewer for Q&A images stored as archives under AppConfig.qaDir. onResume closes the screen
 * when that folder is empty; otherwise it restores the saved page and calls loadPages. loadPages
 * builds one empty ImageView per .jpg entry, tagged with its archive path and entry name.
 * loadPageImage decodes a page's bitmap only when the page is shown and fits it to the display
 * through a shared Matrix. Touch, gesture and zoom listeners share the fields here: the matrices,
 * matrixValues, touch mode, scale factors and display rectangle.
 */
package com.welberix.funnystickers.qa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ZoomControls;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.ArchiveReader;
import com.welberix.funnystickers.update.ServerRequestTask;

import java.io.File;
import java.util.Arrays;

public class QAActivity extends Activity {

    ViewFlipper pageFlipper = null;

    TextView pageIndicator = null;
    private ZoomControls zoomControls = null;

    /**
     * Index of the shown page, restored from the QAPOSITION preference in onResume.
     */
    int currentPage = 0;

    PointF downPoint = new PointF();
    PointF lastPoint = new PointF();
    PointF touchMidPoint = new PointF();
    PointF lastMidPoint;
    /**
     * imageMatrix is what gets applied to the current page; after each change its nine values are
     * copied into matrixValues.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    Rect displayRect = new Rect();
    Rect imageRect = new Rect();

    int touchMode = NONE;
    float swipeStartX;

    float pinchSpacing = 0f;

    float[] matrixValues = null;
    int imageWidth = 0;
    int imageHeight = 0;

    private int minDisplaySize = 0;
    public boolean zoomEnabled = false;
    public boolean dragEnabled = false;

    public long lastTapTime = 0;
    public long lastTouchTime = 0;

    /**
     * scale fits the display's shorter side to the image width; the two fit scales match the image
     * to the full width or the full height.
     */
    float scale = 1.0f;
    float fitWidthScale = 1.0f;
    float fitHeightScale = 1.0f;

    Handler handler = new Handler();

    ServerRequestTask loadTask = null;

    /**
     * Straight-line distance between two points.
     */
    final float distance(final float x1, final float y1, final float x2, final float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt((x * x) + (y * y));
    }

    private void loadPages() {
        String[] dirList = AppConfig.qaDir.list();
        // Sorting the folder names gives a stable page order, since File.list returns names in no
        // guaranteed order.
        Arrays.sort(dirList);
        pageFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
        displayRect = new Rect();
        matrixValues = new float[9];
        pageFlipper.getWindowVisibleDisplayFrame(displayRect);
        minDisplaySize = Math.min(displayRect.width(), displayRect.height());
        // A second resume builds the pages anew.
        pageFlipper.removeAllViews();
        for (String dirName : dirList) {
            ArchiveReader reader = new ArchiveReader(new File(AppConfig.qaDir.getAbsolutePath()
                    + File.separator + dirName));
            int fileCount = reader.countEntries(".jpg");
            // Entries are numbered from 1, with a leading zero below 10: 1 becomes "01.jpg" and 12
            // stays "12.jpg". The count of .jpg entries sets how many names are made.
            for (int i = 1; i < fileCount + 1; i++) {
                ImageView imageView = new ImageView(this);
                String[] imageTag = new String[2];
                imageTag[0] = AppConfig.qaDir.getAbsoluteFile() + File.separator + dirName;
                imageTag[1] = (i < 10 ? "0" : "") + i + ".jpg";
                // The tag carries the archive path and entry name so the bitmap can be read later.
                imageView.setTag(imageTag);
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                pageFlipper.addView(imageView);
            }
        }

        pageFlipper.setOnTouchListener(new QAImageTouchListener(this));
        // Only the restored page gets its bitmap now; a failure here is swallowed so the rest of
        // the screen is still set up.
        try {
            pageFlipper.setDisplayedChild(currentPage);
            loadPageImage(pageFlipper.getDisplayedChild());
        } catch (Exception ex) {
        } catch (Error er) {
        }
        imageMatrix.getValues(matrixValues);

        pageIndicator = (TextView) findViewById(R.id.page);
        // Shows the one-based position over the total, e.g. child 0 of 12 reads "1/12".
        pageIndicator.setText(String.valueOf(pageFlipper.getDisplayedChild() + 1) + "/"
                + String.valueOf(pageFlipper.getChildCount()));
        pageIndicator.setTextSize(10.0f * AppConfig.densityScale / AppConfig.dpiScale);

        zoomControls = (ZoomControls) findViewById(R.id.zoomCtl);
        zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
        zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));

        gestureDetector = new GestureDetector(this, new QAGestureListener(this));

    }

    /**
     * x and y are not read. The image is reset to the current fit scale and centred, e.g. a 512 by
     * 512 image at scale 0.9375 on a 480 by 800 display shifts by (0, 160).
     */
    final void centerImage(final float x, final float y) {
        final ImageView image = ((ImageView) pageFlipper.getCurrentView());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(displayRect.width() / 2.0f - imageRect.width() * scale / 2.0f,
                displayRect.height() / 2.0f - imageRect.height() * scale / 2.0f);
        imageMatrix.getValues(matrixValues);
        image.setImageMatrix(imageMatrix);
        touchMode = NONE;
    }

    final void loadPageImage(final int index) {
        ImageView pageImage = (ImageView) pageFlipper.getChildAt(index);

        // A page that already holds a drawable is left as it is, so flipping back to it does not
        // decode the bitmap again.
        if (pageImage != null) {
            if (pageImage.getDrawable() == null) {
                String[] imageTag = (String[]) pageImage.getTag();
                String dirPath = imageTag[0];
                String fileName = imageTag[1];
                ArchiveReader reader = new ArchiveReader(new File(dirPath));
                Bitmap image = null;
                int maxDisplaySize = Math.max(displayRect.bottom, displayRect.right);

                // Displays whose larger edge is 1024 pixels or more take the image unscaled;
                // smaller ones pass 512 by 512 to loadBitmap.
                if (maxDisplaySize >= 1024) {
                    image = reader.loadBitmapUnscaled(fileName);
                } else if (maxDisplaySize < 1024) {
                    image = reader.loadBitmap(fileName, 512, 512);
                }

                pageImage.setScaleType(ImageView.ScaleType.MATRIX);
                pageImage.setImageBitmap(image);

                imageWidth = image.getWidth();
                imageHeight = image.getHeight();
                // Example: a 480 by 800 display and a 512-wide image give scale 480/512 = 0.9375
                // and an x offset of 240 - 512*0.9375/2 = 0, so the image spans the width.
                scale = Math.min((float) displayRect.width(), (float) displayRect.height())
                        / (float) imageWidth;
                fitWidthScale = (float) displayRect.width() / (float) imageWidth;
                fitHeightScale = (float) displayRect.height() / (float) imageHeight;
                imageRect.set(0, 0, imageWidth, imageHeight);

                imageMatrix.setScale(scale, scale);
                imageMatrix
                        .postTranslate(
                                displayRect.width() / 2.0f
                                        - ((float) imageRect.width() * scale) / 2.0f,
                                displayRect.height() / 2.0f - ((float) imageRect.height())
                                        * scale / 2.0f);
                imageMatrix.getValues(matrixValues);

                pageImage.setImageMatrix(imageMatrix);
            }
        }
    }

    /**
     * Determine the space between the first two fingers
     */
    static float spacing(final MotionEvent event) {
        // Needs at least two pointers in the event.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    static PointF midPoint(final MotionEvent event) {
        float x = event.getX(1) + event.getX(0);
        float y = event.getY(1) + event.getY(0);
        return new PointF(x / 2, y / 2);
    }

    private GestureDetector gestureDetector = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qaactivity);

        // Storage folders and AppConfig are prepared before onResume reads qaDir and mainPrefs.
        AppConfig.createStorageDirs();
        AppConfig.initialize(this);
    }

    @Override
    protected void onResume() {
        // An absent or empty Q&A folder ends the screen; super.onResume still runs on both paths,
        // as Activity requires.
        String[] dirList = AppConfig.qaDir.list();

        if (dirList == null || dirList.length == 0) {
            this.finish();
            super.onResume();
        } else {
            currentPage = AppConfig.mainPrefs.getInt("QAPOSITION", 0);
            loadPages();
            super.onResume();
        }

    }

    static final int NONE = 0;
}
