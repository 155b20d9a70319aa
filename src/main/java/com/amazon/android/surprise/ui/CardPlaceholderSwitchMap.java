/*
 * Turns each PlaceholderType constant into a dense case number from 1 to 8, so switch statements
 * over that enum can index by ordinal. UNKNOWN gets no entry, so its slot stays 0.
 */
package com.amazon.android.surprise.ui;

final class CardPlaceholderSwitchMap {
    /**
     * Indexed by ordinal(). For example, RIGHTEDITONLYPLACEHOLDER has ordinal 7, so index 7 holds
     * 3.
     */
    static final int[] $SwitchMap$com$amazon$android$surprise$ui$PlaceholderType;

    static {
        // Sized from values() at class load, so every constant present at runtime has a slot.
        int[] iArr = new int[PlaceholderType.values().length];
        $SwitchMap$com$amazon$android$surprise$ui$PlaceholderType = iArr;
        // Each store is wrapped in its own NoSuchFieldError catch, so a constant missing at
        // runtime leaves only its own slot at 0 instead of failing class initialization.
        try {
            iArr[PlaceholderType.AUDIOEDITPLACEHOLDER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$amazon$android$surprise$ui$PlaceholderType[PlaceholderType.FRONTEDITONLYPLACEHOLDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$amazon$android$surprise$ui$PlaceholderType[PlaceholderType.RIGHTEDITONLYPLACEHOLDER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$amazon$android$surprise$ui$PlaceholderType[PlaceholderType.RIGHT_VALUE_EDITONLYPLACEHOLDER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$amazon$android$surprise$ui$PlaceholderType[PlaceholderType.EDITONLYPLACEHOLDER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$amazon$android$surprise$ui$PlaceholderType[PlaceholderType.GIFTPLACEHOLDER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$amazon$android$surprise$ui$PlaceholderType[PlaceholderType.PHOTOVIDEOPLACEHOLDER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$amazon$android$surprise$ui$PlaceholderType[PlaceholderType.SIGNATUREPLACEHOLDER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
    }
}
