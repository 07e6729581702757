/*
 * Opens the feedback form from the main menu and submits it through its commit button, reading
 * each outcome from the latest alert dialog. Validation dialogs appear at once. A sent report
 * arrives later, so waitForResult polls until a dialog with the expected title is the latest one.
 * The server rule keeps each accepted report as a file under content.data/reports, and counting
 * those files tells whether anything went out. Expected texts are the app's own Chinese messages,
 * compared word for word.
 */
package com.welberix.funnystickers.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welberix.funnystickers.AppTestSupport;
import com.welberix.funnystickers.HttpClientRunner;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.option.ShowOptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The feedback form: its checks, and the report sent through the server's key handshake. */
@RunWith(HttpClientRunner.class)
public class FeedbackTest {
	@Rule
	public AppTestSupport.ServerRule content = new AppTestSupport.ServerRule();
	/**
	 * Rebuilt in setUp from the intent that BtnResponse starts, so every test has a fresh, empty
	 * form.
	 */
	private FormActivity form;

	@Before
	public void setUp() throws Exception {
		ShowOptionActivity menu = Robolectric.buildActivity(ShowOptionActivity.class).setup().get();
		menu.findViewById(R.id.BtnResponse).performClick();
		form = Robolectric.buildActivity(FormActivity.class, AppTestSupport.nextStarted()).setup().get();
	}

	private AlertDialog submit(String title, String text, String email) throws Exception {
		form.titleInput.setText(title);
		form.contentInput.setText(text);
		form.emailInput.setText(email);
		form.commitButton.performClick();
		AppTestSupport.settle(50);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title(AlertDialog dialog) {
		// String.valueOf turns a null title into the text "null" instead of throwing.
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	private File[] reports() {
		File[] files = new File(content.data, "reports").listFiles();
		// listFiles returns null until the reports directory exists, and that counts as no
		// reports.
		return files == null ? new File[0] : files;
	}

	private void waitForResult(final String title) throws Exception {
		// The title is matched, not just the presence of a dialog, because an earlier dialog from
		// the same form may still be the latest one.
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(title(ShadowAlertDialog.getLatestAlertDialog())));
	}

	@Test
	public void fullFormGoesThroughTheHandshakeAndTheFormResets() throws Exception {
		submit("閃退", "打開就關掉", "me@example.com");
		waitForResult("您的問題已經寄出");
		assertEquals(1, reports().length);
		String stored = new String(Files.readAllBytes(reports()[0].toPath()), "UTF-8");
		// The stored report begins with the email and a tab, and contains both the title and the
		// text.
		assertTrue(stored.startsWith("me@example.com\t"));
		assertTrue(stored.contains("閃退") && stored.contains("打開就關掉"));

		// Confirming the success dialog clears the title and content fields. The email field is
		// not checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle(50);
		assertEquals("", form.titleInput.getText().toString());
		assertEquals("", form.contentInput.getText().toString());
	}

	@Test
	public void missingFieldsAndABadEmailSendNothing() throws Exception {
		// An empty title is reported in the dialog's message, while empty content and a malformed
		// email are reported in the title. None of the three sends anything.
		assertEquals("請填入您所遇到的問題概述。", String.valueOf(shadowOf(submit("", "內容", "")).getMessage()));
		assertEquals("尚未填入資料", title(submit("標題", "", "")));
		assertEquals("電子郵件格式錯誤", title(submit("標題", "內容", "not-an-email")));
		AppTestSupport.settle(300);
		assertEquals(0, reports().length);
	}

	@Test
	public void emptyEmailAsksAndReturnOrContinue() throws Exception {
		AlertDialog ask = submit("標題", "內容", "");
		assertEquals("尚未填寫電子郵件", title(ask));
		// The negative button returns focus to the email field and sends nothing. Submitting again
		// with the positive button sends the report without an email.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppTestSupport.settle(300);
		assertTrue(form.emailInput.hasFocus());
		assertEquals(0, reports().length);

		submit("標題", "內容", "").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForResult("您的問題已經寄出");
		assertEquals(1, reports().length);
	}

	@Test
	public void serverDownSaysTheConnectionIsUnstable() throws Exception {
		// With the server stopped before submitting, the failure dialog and its message are
		// expected, and no report is stored.
		content.server.stop();
		submit("標題", "內容", "me@example.com");
		waitForResult("您的問題尚未寄出");
		assertEquals("連線不穩定，暫時無法傳送您的問題，請稍後再試。",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(reports().length > 0);
	}
}
