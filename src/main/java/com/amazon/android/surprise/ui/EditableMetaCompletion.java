/*
 * Resets an editable text area once the action started by EditableMetaClickListener completes.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class EditableMetaCompletion implements ActionCallback {
    final EditableMetaClickListener listener;
    final View view;

    EditableMetaCompletion(EditableMetaClickListener editableMetaClickListener, View view) {
        this.listener = editableMetaClickListener;
        this.view = view;
    }

    @Override // com.amazon.android.surprise.ui.ActionCallback
    public final void onComplete() {
        // Both the current text and the default text are emptied.
        this.listener.layout.setText("");
        this.listener.layout.setDefaultText("");
        // The clicked view becomes INVISIBLE (it keeps its space), the listener's stored view
        // becomes VISIBLE, and the text view becomes GONE (it takes no space).
        this.view.setVisibility(View.INVISIBLE);
        this.listener.clickedView.setVisibility(View.VISIBLE);
        this.listener.shrinkTextView.setVisibility(View.GONE);
    }
}
