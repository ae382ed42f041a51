/*
 * Stand-in for the GoogleCloudMessaging client of Google Play services, written for this project
 * (the library is not served by the registries here). There is no push service behind it: the
 * message type is read from the received intent, and register() makes the device's registration id
 * itself, the same one on every call for the same install and sender ids.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    /** Extra of a received intent that carries its message type. */
    static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static final String PREFS = "gcm_stand_in";
    private static final String KEY_DEVICE = "device_id";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** The intent's message type; a plain message when it names none. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }

    /**
     * The registration id of this install for the given sender ids. The install's id is made once
     * and kept in this stand-in's own preferences; an IOException tells that it could not be kept.
     */
    public synchronized String register(String... senderIds) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            if (!prefs.edit().putString(KEY_DEVICE, deviceId).commit()) {
                throw new IOException("Could not store the device id");
            }
        }
        String key = deviceId + "|" + Arrays.toString(senderIds);
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
