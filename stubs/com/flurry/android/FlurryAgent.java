// Stand-in for the Flurry ads SDK: keeps the key and logs each call.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

    static final String TAG = "FlurryStandIn";

    // Members
    static String mApiKey;

    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init(" + apiKey + ")");
        mApiKey = apiKey;
    }

    public static void setAge(int age) {
        Log.i(TAG, "setAge(" + age + ")");
    }

    public static void setGender(byte gender) {
        Log.i(TAG, "setGender(" + gender + ")");
    }
}
