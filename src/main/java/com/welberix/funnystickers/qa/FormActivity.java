/*
 * Feedback form screen whose views are bound in onResume, where the commit button gets a
 * CommitListener and the form is cleared. CommitListener stores the running ServerRequestTask in
 * task and hands it the Handler; onStop dismisses that task's dialog. Static helpers turn text
 * into bytes by Base64 encoding and XORing with two keys, and turn such bytes back into text.
 */
package com.welberix.funnystickers.qa;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.update.ServerRequestTask;

public class FormActivity extends Activity {

    /**
     * Null until onResume looks them up; the listener classes in this package read them directly.
     */
    EditText titleInput = null;
    EditText contentInput = null;
    EditText emailInput = null;
    ImageButton commitButton = null;
    Handler handler = new Handler();
    RelativeLayout waitingLayout = null;

    public static String decryptToText(final byte[] bytes) {
        return decryptWithKeys(
                bytes,
                "DECRYPTION_KEY_1_PLACEHOLDER",
                "DECRYPTION_KEY_2_PLACEHOLDER");
    }

    /**
     * Reverses encryptWithKeys: XOR with key1, then with key2, then decode the Base64 text to a
     * string. An exception in any step falls through to the empty-string return.
     */
    public static String decryptWithKeys(final byte[] bytes, final String key1, final String key2) {
        try {
            byte[] result1 = FileUtils.xorBytes(bytes, FileUtils.getUtf8Bytes(key1));
            if (result1 == null)
                return "";
            byte[] result2 = FileUtils.xorBytes(result1, FileUtils.getUtf8Bytes(key2));
            if (result2 == null)
                return null;
            try {
                return FileUtils.decodeBase64ToString(result2);
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }
        return "";
    }

    ServerRequestTask task = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutform);
    }

    /**
     * Clears title and content and hides the waiting overlay; the email is kept so the user need
     * not retype it.
     */
    final void resetForm() {
        titleInput.setText("");
        contentInput.setText("");
        waitingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {

        // Dismissing here keeps the task's dialog from outliving the activity window; clearing the
        // reference prevents a second dismiss.
        if (task != null) {
            if (task.alertDialog != null) {
                try {
                    task.alertDialog.dismiss();
                    task.alertDialog = null;
                } catch (Exception ex) {
                } catch (Error er) {
                }
            }
        }

        super.onStop();
    }

    @Override
    protected void onResume() {

        // Each view is looked up once and reused on later resumes, and the touch blocker is
        // attached only on the first lookup.
        if (titleInput == null) {
            titleInput = (EditText) findViewById(R.id.title);
        }

        if (contentInput == null) {
            contentInput = (EditText) findViewById(R.id.content);
        }

        if (emailInput == null) {
            emailInput = (EditText) findViewById(R.id.email);
        }

        if (commitButton == null) {
            commitButton = (ImageButton) findViewById(R.id.commit);
        }

        if (waitingLayout == null) {
            waitingLayout = (RelativeLayout) findViewById(R.id.waitingRL);
            waitingLayout.setOnTouchListener(new TouchBlocker(this));
        }

        // A fresh listener is set on every resume and reads the fields bound just above.
        commitButton.setOnClickListener(new CommitListener(this));

        resetForm();

        super.onResume();
    }

    public static byte[] encryptText(final String inputText) {
        return encryptWithKeys(
                inputText,
                "ENCRYPTION_KEY_1_PLACEHOLDER",
                "ENCRYPTION_KEY_2_PLACEHOLDER");
    }

    /**
     * Base64-encodes the text, takes its UTF-8 bytes and XORs them with key1, then key2. A null
     * from the first XOR, or an exception during XOR, gives null.
     */
    public static byte[] encryptWithKeys(final String inputText, final String key1,
            final String key2) {
        byte[] finalResult = null;
        String encodedText = FileUtils.encodeBase64(inputText);
        try {
            byte[] tmpResult = FileUtils.xorBytes(FileUtils.getUtf8Bytes(encodedText),
                    FileUtils.getUtf8Bytes(key1));
            if (tmpResult == null)
                return null;
            finalResult = FileUtils.xorBytes(tmpResult, FileUtils.getUtf8Bytes(key2));
        } catch (Exception ex) {
        }
        return finalResult;
    }
}
