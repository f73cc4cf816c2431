// Stand-in for the Flurry SDK (not served by any registry here): sessions and events go to the Android log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    static final String TAG = "FlurryAgent";

    public static void logEvent(String eventId) {
        // Only logs the event, unlike Flurry, which records it for upload.
        Log.i(TAG, eventId);
    }

    public static class Builder {
        public void build(Context context, String apiKey) {
            Log.i(TAG, "session started for " + context.getPackageName() + " with key " + apiKey);
        }
    }
}
