package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

/**
 * Rewarded video calls that the mediation SDK makes on an adapter
 */
public interface RewardedVideoAdapterApi {

    void initRewardedVideo(Activity activity, String appKey, String userId);

    void showRewardedVideo();

    boolean isRewardedVideoAvailable();

    void setRewardedVideoListener(RewardedVideoManagerListener rewardedVideoManagerListener);
}
