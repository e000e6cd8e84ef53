package com.google.android.gms.gcm;

/**
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging constants, which no registry serves.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
