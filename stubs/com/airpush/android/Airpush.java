package com.airpush.android;

import android.content.Context;

/**
 * Stand-in for the Airpush ad SDK, which cannot be had here. It only lets BootReceiver run: it
 * contacts no server and shows no ads.
 */
public class Airpush {

    public Airpush(Context context, String appId, String apiKey, boolean test) {
    }
}
