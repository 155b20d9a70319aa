/*
 * Origin of the listed contacts; ContactsAdapter uses it for photos and select-all visibility.
 */
package com.amazon.android.surprise.adapter;

public enum ContactSource {
    DEVICE_CONTACTS, FACEBOOK_CONTACTS, REMOVE_CONTACTS
}
