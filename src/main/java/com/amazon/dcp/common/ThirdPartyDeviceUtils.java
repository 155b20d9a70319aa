package com.amazon.dcp.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This class can be used to get Serial number on third party devices.
 *
 */
public final class ThirdPartyDeviceUtils {
    private static final String SERIAL_NUMBER_NAME = "serial.number";
    private static final String THIRD_PARTY_DEVICE_STATE_PREFS = "dcp.third.party.device.state";
    private static final String TAG = ThirdPartyDeviceUtils.class.getName();
    
    /**
     *  This is in memory cache of a serial number from persistent storage.
     **/
    private static String sSerialNumber;
    
    private ThirdPartyDeviceUtils() {
    }

    /**
     * Loads the persisted serial, creating and storing one on first use. The value is a random
     * UUID with its four dashes removed, giving 32 hex characters.
     */
    static String generateSerialNumber(final Context context) {
        SharedPreferences state = context.getSharedPreferences(THIRD_PARTY_DEVICE_STATE_PREFS, Context.MODE_PRIVATE);
        sSerialNumber = state.getString(SERIAL_NUMBER_NAME, null);
        if (sSerialNumber == null) {
            sSerialNumber = (UUID.randomUUID()).toString().replace("-", "");
            SharedPreferences.Editor stateEditor = state.edit();
            // apply() writes asynchronously, so the in-memory value is usable before the write
            // reaches storage.
            stateEditor.putString(SERIAL_NUMBER_NAME, sSerialNumber).apply();
        }
        return sSerialNumber;
    }

    /**
     * This API returns serial number for applications to use.
     * 
     * @return serial number of third party device.
     */
    public static synchronized String getSerialNumber(final Context context) {
        // Cached after the first call, so preferences are read at most once per process through
        // this method.
        if (sSerialNumber == null) {
            sSerialNumber = generateSerialNumber(context);
        }
        
        return sSerialNumber;
    }
}
