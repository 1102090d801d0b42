/*
 * Callbacks by which an adapter reports back to the mediation SDK; each one passes the adapter
 * itself, so the receiver can tell which provider spoke.
 */
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.logger.SupersonicError;

/**
 * Rewarded video callbacks that an adapter sends to the mediation SDK
 */
public interface RewardedVideoManagerListener {

    void onRewardedVideoInitSuccess(AbstractAdapter adapter);

    void onRewardedVideoInitFail(SupersonicError error, AbstractAdapter adapter);

    /**
     * AbstractAdapter's init timeout sends false through this callback.
     */
    void onVideoAvailabilityChanged(boolean available, AbstractAdapter adapter);

    void onRewardedVideoAdOpened(AbstractAdapter adapter);

    void onVideoEnd(AbstractAdapter adapter);

    void onRewardedVideoAdRewarded(int amount, AbstractAdapter adapter);

    void onRewardedVideoAdClosed(AbstractAdapter adapter);
}
