/*
 * Shows the gallery's message field while the linked checkbox is checked, and removes it from the
 * layout with GONE when unchecked.
 */
package com.welberix.funnystickers.gallery;

import android.view.View;
import android.widget.CompoundButton;

class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final LoadFilesTask loadTask;

    ToggleVisibilityListener(LoadFilesTask loadTask) {
        this.loadTask = loadTask;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if(checked) {
            this.loadTask.gallery.messageEdit.setVisibility(View.VISIBLE);
        } else {
            this.loadTask.gallery.messageEdit.setVisibility(View.GONE);
        }
    }
}
