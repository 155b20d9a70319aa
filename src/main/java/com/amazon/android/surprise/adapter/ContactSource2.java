/*
 * Contact origins; ContactListAdapter uses them to choose thumbnails and limits.
 */
package com.amazon.android.surprise.adapter;

public enum ContactSource2 {
    DEVICE_CONTACTS, FACEBOOK_CONTACTS, REMOVE_CONTACTS

}
