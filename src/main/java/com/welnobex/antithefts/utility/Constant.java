/*
 * Holds one static helper that reads the device's Android id from the secure settings provider.
 */
package com.welnobex.antithefts.utility;

import android.content.Context;
import android.provider.Settings;

public class Constant {

    /** The device's Android id. */
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
