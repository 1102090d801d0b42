package com.supersonic.mediationsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings helpers
 */
public class SupersonicUtils {

    /**
     * Return the value as a String, or null when absent
     */
    public static String get(JSONObject json, String key) {
        return json.optString(key, null);
    }

    /**
     * Store the value; never throws
     */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
