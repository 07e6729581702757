/*
 * Positive button of the blank-email prompt. It holds the title, content and email captured when
 * the prompt opened and sends exactly those through CommitListener.sendReport, so edits made to
 * the form afterward are not picked up.
 */
package com.welberix.funnystickers.qa;

import android.content.DialogInterface;

final class ContinueListener implements DialogInterface.OnClickListener {
    private final String title;
    private final String content;
    private final String email;
    final CommitListener owner;

    ContinueListener(final CommitListener owner, final String title, final String content,
            final String email) {
        this.title = title;
        this.content = content;
        this.email = email;
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        owner.sendReport(title, content, email);
    }

}
