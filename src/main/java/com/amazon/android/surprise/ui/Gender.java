package com.amazon.android.surprise.ui;

/**
 * Which gender addressing set is to be used.
 */
public enum Gender {
    /**
     * UNKNOWN is the starting value. Under it, RelationshipSelector offers no relationships.
     */
    UNKNOWN, MALE, FEMALE
}
