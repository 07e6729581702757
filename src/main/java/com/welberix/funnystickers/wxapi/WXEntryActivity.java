/*
 * Activity opened from a WeChat intent that lets the user pick a file from a JPG or PNG gallery or
 * an MP4 list and returns it. onCreate reads the extras, starts InitRunnable and passes the
 * intent, with this activity as the g implementation, to AppConfig.wxApi.a. Button taps run a
 * launch method on a worker thread. onActivityResult reads the file path stored under
 * BHBGALLERYTEMPINTENTFP, wraps the file in a WXMediaMessage, returns it through wxApi and
 * finishes.
 */
package com.welberix.funnystickers.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.gallery.BHBGalleryList;
import com.welberix.funnystickers.gallery.BHBInnerGalleryTabhost;

import java.io.File;

public class WXEntryActivity extends Activity implements com.tencent.mm.sdk.openapi.g {
	private TextView			galleryTitle	= null;
	private LinearLayout		galleryLayout		= null;
	/**
	 * Waiting overlay: shown while a launch or send is in progress and hidden again on each send
	 * error.
	 */
	RelativeLayout				waitingLayout	= null;
	/**
	 * Extras of the current intent. InitRunnable and getTransaction read them, and onNewIntent
	 * replaces them.
	 */
	Bundle						extras;
	/**
	 * Current launch thread. ButtonClickListener starts a new one only when this is null or no
	 * longer alive.
	 */
	Thread						workerThread	= null;
	/**
	 * Created with the activity, so runnables posted from worker threads run on the thread that
	 * built the activity.
	 */
	Handler						handler			= new Handler();

	Button						imgButton		= null;
	Button						pngButton		= null;
	private Button				actButton		= null;
	Button						mp4Button		= null;
	private View.OnClickListener	buttonClickListener	= new ButtonClickListener(this);

	private Intent intent;

	/**
	 * Runs on every resume. Views are looked up again, the overlay, gallery list and title are
	 * hidden, and the listeners are attached again.
	 */
	private void initViews() {
		// 初始化VIEW
		galleryTitle = (TextView) this.findViewById(R.id.GalleryListTitle);
		galleryLayout = (LinearLayout) this.findViewById(R.id.bhbgalleryLLgallerylist);

		waitingLayout = (RelativeLayout) this.findViewById(R.id.waitingRL);
		waitingLayout.setVisibility(View.GONE);
		waitingLayout.setOnTouchListener(new WaitingTouchListener(this));

		galleryLayout.setVisibility(View.GONE);
		galleryTitle.setVisibility(View.GONE);

		// 初始化按鈕
		imgButton = (Button) this.findViewById(R.id.IMG_IMG);
		pngButton = (Button) this.findViewById(R.id.PNG_IMG);
		actButton = (Button) this.findViewById(R.id.ACT_IMG);
		mp4Button = (Button) this.findViewById(R.id.MP4_IMG);

		imgButton.setOnClickListener(buttonClickListener);
		pngButton.setOnClickListener(buttonClickListener);
		actButton.setOnClickListener(buttonClickListener);
		mp4Button.setOnClickListener(buttonClickListener);

	}

	/**
	 * Reads the message from getReq.b. Its mediaObject must be a WXAppExtendObject; otherwise the
	 * cast throws and the outer catch drops the request, so no dialog is shown.
	 */
	private void showWeChatMessage(com.tencent.mm.sdk.openapi.m getReq) {
		WXMediaMessage wxMsg = null;
		WXAppExtendObject obj = null;
		try {
			// 分析msg
			wxMsg = getReq.b;
			obj = (WXAppExtendObject) wxMsg.mediaObject;
			if (!WXEntryActivity.this.isFinishing()) {
				// 依照内容显示Dialog
				final Dialog dialog = new Dialog(this, R.style.MyDialog);

				dialog.setContentView(R.layout.showwxdialog);
				// Any dismissal finishes the activity, so the activity closes with this dialog.
				dialog.setOnDismissListener(new FinishOnDismissListener(this));
				dialog.getWindow().getAttributes().alpha = 0.95f; // 设置窗口的透明度

				Button okButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
				TextView title = (TextView) dialog.findViewById(R.id.title);
				TextView message = (TextView) dialog.findViewById(R.id.message);
				ImageView img = (ImageView) dialog.findViewById(R.id.img);

				title.setText(this.getString(R.string.app_lngname));
				message.setText(wxMsg.description);

				byte[] imgData = wxMsg.thumbData;

				try {
					String fileType = FileUtils.detectFileType(imgData);

					// The thumbnail size depends on the detected type: 512 by 512 for jpg and 300
					// by 300 for png. Any other type, or a failed detection or decode, leaves the
					// image empty.
					if (fileType.equals("jpg")) {
						img.setLayoutParams(new LinearLayout.LayoutParams(512, 512));
						Bitmap b = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

						img.setImageBitmap(b);

					} else if (fileType.equals("png")) {
						img.setLayoutParams(new LinearLayout.LayoutParams(300, 300));
						Bitmap b = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

						img.setImageBitmap(b);
					} else {
						img.setImageDrawable(null);
					}
				} catch (Exception e) {
					img.setImageDrawable(null);
				} catch (Error e) {
					img.setImageDrawable(null);
				}
				// OK dismisses the dialog, which also fires the dismiss listener, and then
				// finishes the activity.
				okButton.setOnClickListener(new DialogDismissClickListener(this, dialog));

				dialog.show();
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	/**
	 * Runs on the worker thread. It records JPG as the gallery type and current tab, then commits
	 * the editor, which also saves the CLEARTAB flag staged by the click. It then opens
	 * BHBInnerGalleryTabhost with IMG_IMG as the request code and posts the button re-enable
	 * through handler.
	 */
	final void launchJpgGallery() {
		try {
			Intent it = new Intent();
			it.setClass(this, BHBInnerGalleryTabhost.class);
			it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_TYPES", "JPG");
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_CURTAB", "JPG");
			AppConfig.mainPrefsEditor.commit();
			startActivityForResult(it, R.id.IMG_IMG);
			handler.post(new EnableJpgButtonRunnable(this));
		} catch (Exception e) {

		} catch (Error e) {

		}
	}

	/**
	 * Same flow as launchJpgGallery, with PNG as type and tab and PNG_IMG as the request code.
	 */
	final void launchPngGallery() {
		try {
			Intent it = new Intent();
			it.setClass(this, BHBInnerGalleryTabhost.class);
			it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_TYPES", "PNG");
			AppConfig.mainPrefsEditor.putString("BHBGalleryList_CURTAB", "PNG");
			AppConfig.mainPrefsEditor.commit();

			startActivityForResult(it, R.id.PNG_IMG);
			handler.post(new EnablePngButtonRunnable(this));
		} catch (Exception e) {

		} catch (Error e) {

		}
	}

	/**
	 * Passes the type and mode as intent extras instead of preferences. No commit happens here, so
	 * the staged CLEARTAB flag waits for a later commit.
	 */
	final void launchMp4Gallery() {
		try {
			Intent it = new Intent();
			it.setClass(this, BHBGalleryList.class);
			it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			it.putExtra("TYPE", "MP4");
			it.putExtra("MODE", "LIST");
			// onActivityResult ignores the request code, so all three launches share its handling.
			startActivityForResult(it, R.id.MP4_IMG);
			handler.post(new EnableMp4ButtonRunnable(this));
		} catch (Exception e) {

		} catch (Error e) {

		}
	}

	/**
	 * Builds a d from the current extras and returns its a field. Because onNewIntent replaces
	 * extras, the value follows the latest intent.
	 */
	private String getTransaction() {
		com.tencent.mm.sdk.openapi.d req = new com.tencent.mm.sdk.openapi.d(extras);

		return req.a;
	}

	/**
	 * Handles only requests whose a() returns 4, casting them to m for showWeChatMessage. All
	 * other values are ignored.
	 */
	@Override
	public void a(com.tencent.mm.sdk.openapi.a req) {
		switch (req.a()) {
		case 4:
			// 显示微信传来的讯息
			showWeChatMessage((com.tencent.mm.sdk.openapi.m) req);
			break; 
		default:
			break;
		}

	}

	@Override
	public void a(com.tencent.mm.sdk.openapi.b resp) {
	}

	/**
	 * Only RESULT_OK is handled; any other result goes straight to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			// 如设定尚未初始化，则初始化
			if (AppConfig.mainPrefs == null) {
				AppConfig.initialize(this);
			}
			if (waitingLayout == null) {
				this.waitingLayout = (RelativeLayout) this.findViewById(R.id.waitingRL);
				this.waitingLayout.setOnTouchListener(new ResultTouchListener(this));
			}

			if (waitingLayout != null) {
				this.waitingLayout.setVisibility(View.VISIBLE);
			}

			// These keys hold the temporary file path, the output path stored by InitRunnable, and
			// a message flag with its text. When the path is empty, no send is attempted.
			String tempFilePath = AppConfig.mainPrefs.getString("BHBGALLERYTEMPINTENTFP", "");

			String wxOutputUri = AppConfig.mainPrefs.getString("WXOUTPUTURI", "");

			Boolean leftMessage = AppConfig.mainPrefs.getBoolean("BHBGALLERYISLEFTMESSAGE", false);
			String message = AppConfig.mainPrefs.getString("BHBGALLERYMESSAGE", "");

			if (!tempFilePath.equals("")) {
				File tempFile = new File(tempFilePath);

				// 如有WX返回URL
				if (!wxOutputUri.equals("")) {
					// When an output path exists, the file is copied there before it is read, so
					// that location gets the same file that is sent.
					FileUtils.copyFile(tempFile, new File(wxOutputUri));
				}

				// 读文件
				byte[] bytes = FileUtils.readFileBytes(tempFile);

				// 读不到或长度为0
				if (bytes == null) {
					if (!WXEntryActivity.this.isFinishing()) {
						new AlertDialog.Builder(this)
								.setTitle("無法傳送")
								.setMessage("資料內容無法取得或不存在。")
								.setPositiveButton("確定", null)
								.setCancelable(false)
								.show();
					}
					// Each failure hides the overlay and returns without finishing, which leaves
					// the activity open.
					waitingLayout.setVisibility(View.GONE);
					return;
				}
				if (bytes.length == 0) {
					if (!WXEntryActivity.this.isFinishing()) {
						new AlertDialog.Builder(this)
								.setTitle("無法傳送")
								.setMessage("資料長度為0。")
								.setPositiveButton("確定", null)
								.setCancelable(false)
								.show();
					}
					waitingLayout.setVisibility(View.GONE);
					return;
				}

				WXMediaMessage wxmsg = null;
				WXEmojiObject imgobj = null;
				WXVideoObject mp4obj = null;
				WXAppExtendObject obj = null;

				try {
					// 建立讯息物件
					wxmsg = new WXMediaMessage();
					imgobj = new WXEmojiObject();
					mp4obj = new WXVideoObject();
					obj = new WXAppExtendObject();

					// 如非JPG/PNG则显示错误
					String fileType = FileUtils.detectFileType(bytes);

					// Any type other than jpg or png, whichever gallery it came from, ends with
					// the unsupported-format alert.
					if (!fileType.equals("jpg") && !fileType.equals("png")) {
						if (!WXEntryActivity.this.isFinishing()) {
							new AlertDialog.Builder(this)
									.setTitle("無法傳送")
									.setMessage("資料格式不支援或無法判別。")
									.setPositiveButton("確定", null)
									.setCancelable(false)
									.show();
						}
						waitingLayout.setVisibility(View.GONE);
						return;

					}

					// When the flag is set and the message has text, the file goes out as a
					// WXAppExtendObject with its bytes and path; otherwise it goes out as a
					// WXEmojiObject. For example, a set flag with no message text still sends an
					// emoji object.
					if (leftMessage && !message.equals("")) {
						obj.fileData = bytes;
						obj.extInfo = "";
						obj.filePath = tempFilePath;

						wxmsg.mediaObject = obj;
					}
					else {
						imgobj.emojiData = bytes;
						wxmsg.mediaObject = imgobj;
					}

					// 将讯息内容做设定, 并回传到微信
					wxmsg.thumbData = bytes;
					wxmsg.title = "";
					wxmsg.description = message;

					// The response carries the transaction from getTransaction and the built
					// message, whose thumbnail is the whole file.
					com.tencent.mm.sdk.openapi.e resp = new com.tencent.mm.sdk.openapi.e();
					resp.c_2 = getTransaction();
					resp.d = wxmsg;
					AppConfig.wxApi.a(resp);

					WXEntryActivity.this.finish();

				} catch (Exception e) {
					// Unlike the earlier alerts, this one finishes the activity when OK is
					// pressed.
					if (!WXEntryActivity.this.isFinishing()) {
						new AlertDialog.Builder(this)
								.setTitle("無法傳送")
								.setMessage("WeChat內部發生異常。")
								.setPositiveButton("確定",
										new FinishOnClickListener(this))
								.setCancelable(false)
								.show();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryoptionforwx);

		// AppConfig is prepared before InitRunnable starts, because it writes through
		// mainPrefsEditor and may delete tempDownloadDir.
		AppConfig.createStorageDirs();
		AppConfig.initialize(this);

		try {
			intent = getIntent();
			extras = intent.getExtras();
		} catch (Exception e) {
		} catch (Error e) {
		}

		// Starts after extras are read, because InitRunnable reads them.
		new Thread(new InitRunnable(this)).start();

		AppConfig.wxApi.a(getIntent(), this);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent and its extras replace the old ones, so later getTransaction calls use
		// them. InitRunnable is not run again, so WXOUTPUTURI keeps its value from start-up.
		setIntent(intent);
		this.intent = intent;
		extras = intent.getExtras();
		AppConfig.wxApi.a(intent, this);
	}

	@Override
	protected void onPause() {
		// Clearing the reference means the next tap always starts a new thread, even if an older
		// one is still running.
		workerThread = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 初始化VIEW
		this.initViews();

		super.onResume();
	}

}
