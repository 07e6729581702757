package com.welberix.funnystickers.gallery;

import android.widget.CompoundButton;

/**
 * Shows the message box only while the check box is ticked.
 */
class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final LoadFilesTask holder;

    ToggleVisibilityListener(LoadFilesTask holder) {
        this.holder = holder;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if(checked) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            this.holder.gallery.messageEdit.setVisibility(0);
        } else {
            this.holder.gallery.messageEdit.setVisibility(8);
        }
    }
}
