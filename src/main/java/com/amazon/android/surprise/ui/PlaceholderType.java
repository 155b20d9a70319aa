/*
 * Placeholder kinds. CardPlaceholderSwitchMap gives every constant except UNKNOWN a case number
 * from 1 to 8.
 */
package com.amazon.android.surprise.ui;

enum PlaceholderType {
    UNKNOWN,
    AUDIOEDITPLACEHOLDER,
    EDITONLYPLACEHOLDER,
    GIFTPLACEHOLDER,
    PHOTOVIDEOPLACEHOLDER,
    SIGNATUREPLACEHOLDER,
    FRONTEDITONLYPLACEHOLDER,
    RIGHTEDITONLYPLACEHOLDER,
    RIGHT_VALUE_EDITONLYPLACEHOLDER
}
