/*
 * Validates the feedback form when the commit button is tapped, then sends it as a report. onClick
 * checks title, then content, then email, and stops at the first problem with a focus change and
 * an alert. A blank email instead asks whether to continue, which routes to ContinueListener or
 * CancelListener. sendReport locks the form, builds a body with device and app details, and starts
 * a ServerRequestTask whose SubmitResultCallback reports the outcome.
 */
package com.welberix.funnystickers.qa;

import android.app.AlertDialog;
import android.os.Build;
import android.util.Patterns;
import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.update.RequestType;
import com.welberix.funnystickers.update.ServerRequestTask;

final class CommitListener implements View.OnClickListener {
    final FormActivity owner;

    CommitListener(final FormActivity owner) {
        this.owner = owner;
    }

    /**
     * Reached only after validation passes or the user accepts a blank email. The form stays
     * locked until ResetFormListener re-enables it after the result dialog, and any exception here
     * is swallowed.
     */
    final void sendReport(final String title, final String content, final String email) {
        // Lock the form and send the report together with device details.
        try {
            // The overlay carries a TouchBlocker, so it absorbs taps while the request runs.
            owner.waitingLayout.setVisibility(View.VISIBLE);
            owner.titleInput.setEnabled(false);
            owner.contentInput.setEnabled(false);
            owner.emailInput.setEnabled(false);
            owner.commitButton.setEnabled(false);

            String contentToSend = "";

            // Each piece is appended in its own try, so a failure on one line drops only that line
            // and the rest of the body is still built.
            try {
                contentToSend += "來自：" + email;
            } catch (Exception ex) {
            } catch (Error er) {
            }

            try {
                // The separator lines set the user's text apart from the sender line above and the
                // device details below.
                contentToSend += "\n=================================";
                contentToSend += "\n" + content;
            } catch (Exception ex) {
            } catch (Error er) {
            }

            try {
                contentToSend += "\n=================================";
                contentToSend += "\nSDK版本：" + Build.VERSION.SDK_INT;
            } catch (Exception ex) {
            } catch (Error er) {
            }
            try {
                contentToSend += "\n手機版本：" + Build.VERSION.RELEASE;
            } catch (Exception ex) {
            } catch (Error er) {
            }

            try {
                contentToSend += "\n手機名稱：" + Build.MODEL;
            } catch (Exception ex) {
            } catch (Error er) {
            }

            try {
                contentToSend += "\n製造商：" + Build.MANUFACTURER;
            } catch (Exception ex) {
            } catch (Error er) {
            }

            try {
                contentToSend += "\n主機板：" + Build.BOARD;
            } catch (Exception ex) {
            } catch (Error er) {
            }

            try {
                contentToSend += "\n品牌：" + Build.BRAND;
            } catch (Exception ex) {
            } catch (Error er) {
            }

            try {
                contentToSend += "\nAPP版本：" + AppConfig.appVersionName;
            } catch (Exception ex) {
            } catch (Error er) {
            }

            try {
                contentToSend += "\nAPP號碼：" + AppConfig.appVersionCode;
            } catch (Exception ex) {
            } catch (Error er) {
            }

            // The task is stored on the activity so onStop can dismiss its dialog. It posts
            // through the activity's Handler, and its callback keeps the email to choose the
            // thank-you wording.
            owner.task = new ServerRequestTask(owner, RequestType.HANDSHAKE);
            owner.task.handler = owner.handler;
            owner.task.listener = new SubmitResultCallback(this, email);
            // Arguments in order: waiting dialog title, waiting message, sender email, subject
            // with the title inserted, and the assembled body.
            owner.task.execute(new String[] {
                    owner.getString(R.string.waiting),
                    "正在送出您寶貴的意見，請稍後片刻...",
                    email,
                    "大頭寶寶表情貼圖問題反映 - " + title + "!",
                    contentToSend });

        } catch (Exception ex) {
        } catch (Error er) {
        }
    }

    @Override
    public void onClick(final View v) {
        try {
            // getText().toString() yields a string, so the null checks below are only guards; an
            // empty string is what stops each step.
            final String title = owner.titleInput.getText().toString();
            final String content = owner.contentInput.getText().toString();
            final String email = owner.emailInput.getText().toString();

            // Checks run in field order and stop at the first failure, e.g. an empty title with
            // content filled in shows only the title alert.
            if (title == null || title.equals("")) {
                owner.titleInput.requestFocus();
                // The dialog is skipped while the activity is finishing, so no window is shown on
                // an activity that is going away.
                if (!owner.isFinishing()) {
                    (new AlertDialog.Builder(owner))
                            .setTitle("尚未填入資料")
                            .setMessage("請填入您所遇到的問題概述。")
                            .setIcon(R.drawable.icon)
                            .setCancelable(false)
                            .setPositiveButton(R.string.sure, null).show();
                }
            } else if (content == null || content.equals("")) {
                owner.contentInput.requestFocus();
                if (!owner.isFinishing()) {
                    (new AlertDialog.Builder(owner))
                            .setTitle("尚未填入資料")
                            .setMessage("請詳細描述您所遇到的問題情況，以方便大頭寶寶製作團隊為您解決問題。")
                            .setIcon(R.drawable.icon)
                            .setCancelable(false)
                            .setPositiveButton(R.string.sure, null).show();
                }
            } else if (email == null || email.equals("")) {
                // A blank email is allowed after confirmation; if the activity is finishing there
                // is no dialog, so the report is sent at once.
                if (!owner.isFinishing()) {
                    (new AlertDialog.Builder(owner))
                            .setTitle("尚未填寫電子郵件")
                            .setMessage("若您希望我們回覆您的問題，您可以返回並輸入您的電子郵件！\n\n是否仍然要繼續？")
                            .setIcon(R.drawable.icon)
                            .setCancelable(false)
                            .setPositiveButton("繼續", new ContinueListener(this, title, content, email))
                            .setNegativeButton("返回", new CancelListener(this)).show();
                } else {
                    sendReport(title, content, email);
                }
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                // Reached only with a non-empty email; e.g. "abc" fails the Patterns.EMAIL_ADDRESS
                // match and is sent back for correction.
                owner.emailInput.requestFocus();
                if (!owner.isFinishing()) {
                    (new AlertDialog.Builder(owner))
                            .setTitle("電子郵件格式錯誤")
                            .setMessage("電子郵件格式錯誤，我們無法使用這個電子郵件與您聯絡！\n請再次檢查電子郵件是否正確。")
                            .setIcon(R.drawable.icon)
                            .setCancelable(false)
                            .setPositiveButton(R.string.sure, null).show();
                }
            } else {
                // All checks passed: title, content and a well-formed email.
                sendReport(title, content, email);
            }

        } catch (Exception ex) {
        } catch (Error er) {
        }
    }

}
