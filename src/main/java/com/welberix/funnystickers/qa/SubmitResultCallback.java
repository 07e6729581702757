/*
 * Turns the outcome of the report request into a dialog whose OK button resets the form through
 * ResetFormListener.
 */
package com.welberix.funnystickers.qa;

import android.app.AlertDialog;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.update.ResultListener;

final class SubmitResultCallback implements ResultListener {
    /**
     * Kept from submission time to choose the thank-you wording.
     */
    private final String email;
    final CommitListener owner;

    SubmitResultCallback(final CommitListener owner, final String email) {
        this.email = email;
        this.owner = owner;
    }

    @Override
    public void onResult(final Boolean isError, final String... args) {
        try {
            // No dialog is shown once the activity is finishing, which also leaves the form
            // locked.
            if (!owner.owner.isFinishing()) {
                String title, message;
                if (isError) {
                    title = "您的問題尚未寄出";
                    // An error whose first argument is "net" gets the connection message; any
                    // other error gets the general one.
                    if (args != null && args[0].equals("net")) {
                        message = "連線不穩定，暫時無法傳送您的問題，請稍後再試。";
                    } else {
                        message = "系統目前無法接收問題反映，請稍後再試！";
                    }
                } else {
                    title = "您的問題已經寄出";
                    // The thank-you mentions a reply only when an email was given.
                    if (email != null && email.length() > 0) {
                        message = "十分感謝您的來信，大頭寶寶製作團隊會盡快處理您的問題並將結果回覆給您，請您繼續支持我們！";
                    } else {
                        message = "十分感謝您的來信，大頭寶寶製作團隊會盡快處理您的問題，請您繼續支持我們！";
                    }
                }
                (new AlertDialog.Builder(owner.owner))
                        .setTitle(title)
                        .setMessage(message)
                        .setIcon(R.drawable.icon)
                        .setPositiveButton(R.string.sure, new ResetFormListener(this))
                        .setCancelable(false).show();
            }
        } catch (Exception ex) {
        } catch (Error er) {
        }
    }

}
