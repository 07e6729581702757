/*
 * Dialog button handler for the blank-email prompt: choosing to go back puts focus on the form's
 * email field.
 */
package com.welberix.funnystickers.qa;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final CommitListener owner;

    CancelListener(final CommitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        owner.owner.emailInput.requestFocus();
    }
}
