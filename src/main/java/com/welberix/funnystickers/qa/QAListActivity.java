/*
 * List screen for the Q&A archives. onCreate prepares storage, the list view, the adapter and a
 * waiting overlay, then starts a ServerRequestTask. It makes a full list request when
 * AppConfig.qaDir has no entries, or an update check carrying the local names when it does, and
 * UpdateResultHandler takes the result. deleteDuplicateZips keeps only the newer of two versioned
 * archives per number, and startDownload runs LoadStickersRunnable on a new thread.
 */
package com.welberix.funnystickers.qa;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.update.RequestType;
import com.welberix.funnystickers.update.ServerRequestTask;

import java.io.File;
import java.util.Locale;

public class QAListActivity extends ListActivity {

    public static String zipPathKey = "zippath";
    public static String zipImageKey = "zipimage";
    public static String zipImagePageKey = "zipimagepage";
    LinearLayout listLayout = null;
    ListView listView = null;
    Handler handler = new Handler();
    private ServerRequestTask loadTask = null;
    StickerListAdapter adapter = null;
    RelativeLayout waitingLayout = null;

    /**
     * Walks numbers 1 to 19 with a three-digit prefix, e.g. 3 gives "Q003_" and 12 gives "Q012_".
     * When two files match, the part after the first underscore, with ".zip" removed, is read as a
     * version, e.g. "Q003_5.zip" gives 5, and the lower version is deleted; equal versions delete
     * the first file. Only the first two matches are compared. A null list is skipped, an empty
     * list ends the scan, and a non-numeric version throws NumberFormatException out of the
     * method.
     */
    final void deleteDuplicateZips() {
        for (int i = 1; i < 20; i++) {
            File[] files = null;
            if (i < 10) {
                files = FileUtils.listFilesByExtension(AppConfig.qaDir, false, "Q00" + i + "_");
            } else {
                files = FileUtils.listFilesByExtension(AppConfig.qaDir, false, "Q0" + i + "_");
            }
            if (files != null) {
                if (files.length > 1) {
                    File f1 = files[0];
                    File f2 = files[1];
                    String v1 = f1.getName().toLowerCase(Locale.getDefault()).split("_")[1]
                            .replace(".zip", "");
                    String v2 = f2.getName().toLowerCase(Locale.getDefault()).split("_")[1]
                            .replace(".zip", "");
                    int ver1 = Integer.valueOf(v1);
                    int ver2 = Integer.valueOf(v2);
                    if (ver1 > ver2) {
                        files[1].delete();
                    } else {
                        files[0].delete();
                    }
                } else if (files.length == 0) {
                    break;
                }
            }
        }
    }

    final void startDownload() {
        // The work runs off the UI thread.
        new Thread(new LoadStickersRunnable(this)).start();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qalist);

        AppConfig.createStorageDirs();
        AppConfig.initialize(this);

        listView = getListView();
        listView.setEnabled(true);
        adapter = new StickerListAdapter(this, this);
        listLayout = (LinearLayout) findViewById(R.id.LinearLayout2);
        waitingLayout = (RelativeLayout) findViewById(R.id.waitingRL);
        waitingLayout.setOnTouchListener(new QAListNoopTouchListener(this));

        // The local archive names decide which request is made.
        String[] locals = AppConfig.qaDir.list();

        String waitingMessage = null;
        String pathList = null;
        if (locals == null || locals.length == 0) {
            loadTask = new ServerRequestTask(this, RequestType.QNA);
            loadTask.handler = handler;
            waitingMessage = "正在下載Q&A使用列表...";
        } else {
            // The local names are sent as one string with "|" between them.
            pathList = FileUtils.joinStrings(locals, "|");
            loadTask = new ServerRequestTask(this, RequestType.QNACHECK);
            loadTask.handler = handler;
            waitingMessage = "正在檢查Q&A列表更新...";
        }
        loadTask.listener = new UpdateResultHandler(this);

        // The update check passes the joined names as a third argument; the first download passes
        // only the dialog title and message.
        if (locals != null && locals.length != 0) {
            loadTask.execute(
                    new String[] {
                            getString(R.string.waiting),
                            waitingMessage, pathList });
        } else {
            loadTask.execute(new String[] { getString(R.string.waiting), waitingMessage });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the bitmaps held by the current adapter.
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        listView = getListView();
        listView.setEnabled(true);
        // Each resume builds a new adapter.
        adapter = new StickerListAdapter(this, this);
        listLayout = (LinearLayout) findViewById(R.id.LinearLayout2);
        if (waitingLayout == null) {
            waitingLayout = (RelativeLayout) findViewById(R.id.waitingRL);
            waitingLayout.setOnTouchListener(new QAListEmptyTouchListener(this));
        }

        super.onResume();
    }

}
