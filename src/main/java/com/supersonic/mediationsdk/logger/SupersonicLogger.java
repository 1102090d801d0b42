package com.supersonic.mediationsdk.logger;

import android.util.Log;

/**
 * Writes log lines to android.util.Log under the tag's name
 */
public class SupersonicLogger {

    public enum SupersonicTag {
        ADAPTER_API,
        NATIVE
    }

    /**
     * @param level 0 debug, 1 info, 2 warning, 3 error
     */
    public void log(SupersonicTag tag, String message, int level) {
        switch (level) {
            case 0:
                Log.d(tag.name(), message);
                break;
            case 1:
                Log.i(tag.name(), message);
                break;
            case 2:
                Log.w(tag.name(), message);
                break;
            default:
                Log.e(tag.name(), message);
        }
    }
}
