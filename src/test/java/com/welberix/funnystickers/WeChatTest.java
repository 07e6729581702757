/*
 * Drives WXEntryActivity the way WeChat would, with Robolectric standing in for the framework. A
 * request bundle starts the activity. The tests then act out the gallery by writing the pick into
 * AppConfig prefs and delivering RESULT_OK. Finally they read the answer as the next activity
 * started in the application. Statics are reset before each test, and every sticker file lives in
 * a per-test TemporaryFolder, so no test sees another's files.
 */
package com.welberix.funnystickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welberix.funnystickers.gallery.BHBGallery;
import com.welberix.funnystickers.gallery.BHBInnerGalleryTabhost;
import com.welberix.funnystickers.gallery.PickerTest;
import com.welberix.funnystickers.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** WeChat asks for a sticker, shows a message, and registers the app (WeChat's side played here). */
@RunWith(HttpClientRunner.class)
@Config(shadows = { TabShadows.LayoutTabActivity.class, TabShadows.NoTabUntilAdded.class })
public class WeChatTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void reset() throws Exception {
		AppTestSupport.resetStatics();
	}

	// setup() runs the whole create-start-resume lifecycle, so the returned activity has already
	// inflated its layout and read the extras copied from request.
	private static WXEntryActivity startFromWeChat(Bundle request) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(request);
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	// Builds the bundle the picking tests start from: wx_type 3 plus a transaction id, which every
	// answer is expected to echo back in wx_transaction.
	private static Bundle getMessageRequest(String transaction) {
		Bundle request = new Bundle();
		request.putInt("wx_type", 3);
		request.putString("wx_transaction", transaction);
		return request;
	}

	/** Plays the gallery's side: the picked file and the message go through the prefs, then RESULT_OK. */
	private static void pick(WXEntryActivity activity, File file, boolean leaveMessage, String message) {
		// commit() writes synchronously, so the path, the message flag and the text are stored
		// before the result below arrives and WXEntryActivity reads them.
		AppConfig.mainPrefsEditor.putString("BHBGALLERYTEMPINTENTFP", file.getPath())
				.putBoolean("BHBGALLERYISLEFTMESSAGE", leaveMessage).putString("BHBGALLERYMESSAGE", message).commit();
		// getNextStartedActivity consumes the gallery intent queued by askAndTapJpg. The result
		// carries an empty Intent, so the prefs are the only source of the pick.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
	}

	private WXEntryActivity askAndTapJpg() throws Exception {
		final WXEntryActivity activity = startFromWeChat(getMessageRequest("tx-1"));
		activity.findViewById(R.id.IMG_IMG).performClick();
		// The gallery may be started after the click returns, so the test polls until an intent is
		// queued; peek leaves it in place for pick() or the caller to take.
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(BHBInnerGalleryTabhost.class.getName(),
				shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
		return activity;
	}

	private File sticker(String name, byte[] bytes) throws Exception {
		File file = temp.newFile(name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	// Ten-byte file bodies for sticker(); the left-message test checks that PNG comes back
	// unchanged in wx_appextend_filedata.
	private static final byte[] JPG = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F' };
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0 };

	@Test
	public void stickerPickedInTheGalleryGoesBackToWeChatAsEmoji() throws Exception {
		PickerTest.placePack("img", "Happy_Pics");
		WXEntryActivity activity = askAndTapJpg();
		Intent tabbed = shadowOf(activity).getNextStartedActivity();
		// Walks the real gallery: list tab, first folder row, first thumbnail, then OK. The
		// gallery's own result intent is then delivered as the answer to the tabbed intent the
		// activity started.
		BHBGallery gallery = PickerTest.openFolderAndTapFirst(PickerTest.row(PickerTest.openListTab(tabbed).getListView(), 0));
		gallery.findViewById(R.id.btnPickOK).performClick();
		AppTestSupport.waitFor(gallery::isFinishing);
		shadowOf(activity).receiveResult(tabbed, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

		// The chosen file is read back from the same prefs key pick() writes by hand. This shows
		// the real gallery stores it there too, and in the Happy_Pics folder under appRootDir.
		File picked = new File(AppConfig.mainPrefs.getString("BHBGALLERYTEMPINTENTFP", ""));
		assertEquals(new File(AppConfig.appRootDir, "Happy_Pics").getPath(), picked.getParent());
		byte[] bytes = Files.readAllBytes(picked.toPath());
		Intent response = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", response.getPackage());
		assertEquals("tx-1", response.getStringExtra("wx_transaction"));
		assertEquals("emoji", response.getStringExtra("wx_object"));
		assertArrayEquals(bytes, response.getByteArrayExtra("wx_emoji_data"));
		assertArrayEquals(bytes, response.getByteArrayExtra("wx_thumbdata"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leftMessageGoesAsAppExtendWithText() throws Exception {
		WXEntryActivity activity = askAndTapJpg();
		File file = sticker("b.png", PNG);
		// A true leaveMessage switches the answer from emoji to appextend. The text goes as the
		// description, and the file is sent both as bytes and as its path.
		pick(activity, file, true, "晚安");

		Intent response = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("appextend", response.getStringExtra("wx_object"));
		assertEquals("晚安", response.getStringExtra("wx_description"));
		assertArrayEquals(PNG, response.getByteArrayExtra("wx_appextend_filedata"));
		assertEquals(file.getPath(), response.getStringExtra("wx_appextend_filepath"));
	}

	@Test
	public void aSecondRequestIsAnsweredWithItsOwnTransaction() throws Exception {
		WXEntryActivity activity = askAndTapJpg();
		// A second request arrives while the gallery is still open; the answer must carry that
		// request's transaction, tx-3, not the tx-1 the activity started with.
		activity.onNewIntent(new Intent().putExtras(getMessageRequest("tx-3")));
		pick(activity, sticker("e.png", PNG), false, "");
		assertEquals("tx-3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("wx_transaction"));
	}

	@Test
	public void unsendableFilesShowTheirDialogAndSendNothing() throws Exception {
		// Three failing cases, matched to the messages below by index: a .gif file, an empty .jpg,
		// and a path that was never created.
		File[] files = { sticker("c.gif", "GIF89a....".getBytes()), sticker("d.jpg", new byte[0]),
				new File(temp.getRoot(), "missing.jpg") };
		String[] messages = { "資料格式不支援或無法判別。", "資料長度為0。", "資料內容無法取得或不存在。" };
		for (int i = 0; i < files.length; i++) {
			// Each round starts its own activity and consumes that activity's gallery intent in
			// pick(), so a null next-started activity means nothing was sent to WeChat.
			WXEntryActivity activity = askAndTapJpg();
			pick(activity, files[i], false, "");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("無法傳送", shadowOf(dialog).getTitle().toString());
			assertEquals(messages[i], shadowOf(dialog).getMessage().toString());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}

	@Test
	public void showMessageFromWeChatOpensDialogAndDismissFinishes() throws Exception {
		Bundle request = new Bundle();
		// wx_type 4 carries a message for the app to show; the thumbnail bytes are read from the
		// sample server data, relative to the working directory.
		request.putInt("wx_type", 4);
		request.putString("wx_transaction", "tx-2");
		request.putString("wx_object", "appextend");
		request.putString("wx_description", "一起來玩");
		request.putByteArray("wx_thumbdata",
				Files.readAllBytes(new File("stubs/server/data/img/Happy_Pics/01.jpg").toPath()));
		WXEntryActivity activity = startFromWeChat(request);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.app_lngname),
				((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("一起來玩", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertTrue(((android.widget.ImageView) dialog.findViewById(R.id.img)).getDrawable() != null);
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void registerBroadcastRegistersTheAppIdBeforeAnyScreenRan() throws Exception {
		// Clearing first puts the refresh broadcast sent next at index 0, so the app's
		// registration reply lands at index 1 once settle() has let the receiver run.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		AppTestSupport.settle(100);
		Intent register = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
		assertEquals("com.tencent.mm", register.getPackage());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pf13), register.getStringExtra("wx_appid"));
	}
}
