package com.amazon.android.surprise.ui;

/**
 * Base of the alert dialogs. BaseActivity exempts these from the offline and pending-profile
 * redirects, so an alert can still be shown and closed in those states.
 */
public abstract class DialogAlertBase extends DialogActivity {
}
