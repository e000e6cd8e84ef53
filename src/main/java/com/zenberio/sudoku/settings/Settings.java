/*
 * Holds two key strings and reads the device's ANDROID_ID value through the platform's secure
 * settings provider.
 */
package com.zenberio.sudoku.settings;

import android.content.Context;

public class Settings {
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    /**
     * The fully qualified android.provider.Settings name is needed because this class's own name,
     * Settings, shadows it.
     */
    public static String getUUID(final Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
}
