/*
 * Wraps a list of contacts so it can be passed as one Parcelable. The parcel holds the count
 * followed by each contact in CompositeContact's own layout, and the Parcel constructor reads them
 * back in the same order.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable list of contacts.
 */
public class ContactsList implements Parcelable {
    private List<CompositeContact> contacts;

    public static final Parcelable.Creator<ContactsList> CREATOR = new ContactsListCreator();

    public ContactsList(final Parcel source) {
        this.contacts = new ArrayList<CompositeContact>();

        int size = source.readInt();
        for (int i = 0; i < size; i++) {
            this.contacts.add(new CompositeContact(source));
        }
    }

    public ContactsList(final List<CompositeContact> contacts) {
        // Keeps the given list itself, so later changes to it show through getContacts and
        // writeToParcel.
        this.contacts = contacts;
    }

    public final List<CompositeContact> getContacts() {
        return this.contacts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.contacts.size());

        for (CompositeContact contact : this.contacts) {
            contact.writeToParcel(dest, flags);
        }
    }
}
