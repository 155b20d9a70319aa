package com.DraroRa.Identity.Common;

/**
 * Possible parsing states.
 */
enum ParseState {
    /**
     * Declared order fixes ordinal() and compareTo results, so reordering the constants changes
     * any comparison made on them.
     */
    Before_Parse,
    Begin_Parse,
    Parsing,
    Completed
}
