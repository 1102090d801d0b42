/*
 * Eager singleton that turns each adapter event into one info-level log line under the ADAPTER_API
 * tag, built from an event name and the provider name.
 */
package com.supersonic.mediationsdk.events;

import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.logger.SupersonicLoggerManager;

/**
 * Records adapter events; there is no events server here, so each is one log line
 */
public class EventsHelper {

    // Members
    private static final EventsHelper mInstance = new EventsHelper();

    public static EventsHelper getInstance() {
        return mInstance;
    }

    public void notifyInitRewardedVideoEvent(String providerName) {
        record("initRewardedVideo", providerName);
    }

    public void notifyShowRewardedVideoEvent(String providerName) {
        record("showRewardedVideo", providerName);
    }

    public void notifyIsRewardedVideoAvailableEvent(String providerName, boolean available) {
        record("isRewardedVideoAvailable:" + available, providerName);
    }

    private void record(String event, String providerName) {
        // Level 1 maps to Log.i; for example, provider X with available false logs "event
        // isRewardedVideoAvailable:false provider:X".
        SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.ADAPTER_API,
                "event " + event + " provider:" + providerName, 1);
    }
}
