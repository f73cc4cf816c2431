// Stand-in for the Flurry SDK (not served by any registry here): remote config read from the local JSON
// file that the system property flurry.config names, an object of key to value, in place of the server.
package com.flurry.android;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlurryConfig {
    private static final String CONFIG_FILE_PROPERTY = "flurry.config";
    private static FlurryConfig instance;

    private final List<FlurryConfigListener> listeners = new ArrayList<>();
    private JSONObject fetched;
    private JSONObject active = new JSONObject();

    public static synchronized FlurryConfig getInstance() {
        if (instance == null) {
            instance = new FlurryConfig();
        }
        return instance;
    }

    public void registerListener(FlurryConfigListener listener) {
        listeners.add(listener);
    }

    public void fetchConfig() {
        try {
            // With the property unset, the path names the working directory, which can't be read as a file.
            byte[] config = Files.readAllBytes(Paths.get(System.getProperty(CONFIG_FILE_PROPERTY, "")));
            fetched = new JSONObject(new String(config, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w(FlurryAgent.TAG, "config fetch failed", e);
            for (FlurryConfigListener listener : listeners) {
                listener.onFetchError(false);
            }
            return;
        }
        // Never calls onFetchNoChange, which Flurry calls when the config is unchanged.
        for (FlurryConfigListener listener : listeners) {
            listener.onFetchSuccess();
        }
    }

    public void activateConfig() {
        if (fetched != null) {
            active = fetched;
        }
        for (FlurryConfigListener listener : listeners) {
            listener.onActivateComplete(false);
        }
    }

    /** The current value as text (an array or object as its JSON text), or defaultValue when absent. */
    public String getString(String key, String defaultValue) {
        Object value = active.opt(key);
        return value == null ? defaultValue : value.toString();
    }
}
