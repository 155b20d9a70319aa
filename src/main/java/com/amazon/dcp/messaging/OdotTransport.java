/*
 * Parcelable enum written as its constant name and read back with valueOf, so renaming a constant
 * breaks parcels while reordering does not; a name that matches no constant makes createFromParcel
 * throw IllegalArgumentException.
 */
package com.amazon.dcp.messaging;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The network a queued message may travel over (OdotContract$Outbox TRANSPORT_LAN / TRANSPORT_WAN).
 */
public enum OdotTransport implements Parcelable {
    Unknown, Lan, Wan;

    public static final Creator<OdotTransport> CREATOR = new Creator<OdotTransport>() {
        @Override
        public OdotTransport createFromParcel(Parcel source) {
            return valueOf(source.readString());
        }

        @Override
        public OdotTransport[] newArray(int size) {
            return new OdotTransport[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
