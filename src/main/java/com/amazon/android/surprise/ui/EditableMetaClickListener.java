/*
 * Click handler for an editable text area's remove control. In simple-surprise mode it first
 * records a clickstream metric. It then gives runAction an EditableMetaCompletion, which empties
 * the layout's text and swaps view visibility.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.model.EditableMetaLayout;
import com.amazon.android.surprise.ui.widgets.ShrinkTextView;

final class EditableMetaClickListener implements View.OnClickListener {
    final CardCustomizationActivity activity;
    final EditableMetaLayout layout;
    final View clickedView;
    final ShrinkTextView shrinkTextView;

    EditableMetaClickListener(CardCustomizationActivity cardCustomizationActivity, EditableMetaLayout editableMetaLayout, View view, ShrinkTextView textView) {
        this.activity = cardCustomizationActivity;
        this.layout = editableMetaLayout;
        this.clickedView = view;
        this.shrinkTextView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.activity.isSimpleSurprise) {
            MetricsHelper.recordClickstreamRef("gc_su_si_gm_re", "SimpleSurprise", "pageTouch");
        }
        // The clicked view v is passed on, so the completion hides that view and shows the stored
        // clickedView. Nothing changes until runAction calls onComplete.
        CardCustomizationActivity.runAction(this.activity, new EditableMetaCompletion(this, v));
    }
}
