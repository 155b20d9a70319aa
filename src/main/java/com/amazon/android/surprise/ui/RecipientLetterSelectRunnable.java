/*
 * Posted runnable that selects, in the phone contacts list, the position findListPosition returns
 * for the first character of the stored name.
 */
package com.amazon.android.surprise.ui;

final class RecipientLetterSelectRunnable implements Runnable {

    final RecipientItemClickListener parent;

    final String name;

    RecipientLetterSelectRunnable(RecipientItemClickListener parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override
    public final void run() {
        parent.activity.contactsList.setSelection(parent.activity.findListPosition(name.charAt(0)));
    }
}
