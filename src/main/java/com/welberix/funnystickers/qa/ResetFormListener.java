/*
 * OK button of the result dialog: re-enables the inputs and button that sendReport disabled, then
 * clears title and content and hides the overlay through resetForm.
 */
package com.welberix.funnystickers.qa;

import android.content.DialogInterface;

final class ResetFormListener implements
        DialogInterface.OnClickListener {
    final SubmitResultCallback owner;

    ResetFormListener(final SubmitResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        owner.owner.owner.titleInput.setEnabled(true);
        owner.owner.owner.contentInput.setEnabled(true);
        owner.owner.owner.emailInput.setEnabled(true);
        owner.owner.owner.commitButton.setEnabled(true);
        owner.owner.owner.resetForm();
    }
}
