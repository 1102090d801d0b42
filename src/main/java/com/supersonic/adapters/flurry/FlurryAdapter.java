/*
 * Bridges the Flurry ads SDK into the mediation layer as a single rewarded video adapter.
 * initRewardedVideo validates the Flurry config and starts a load timeout. It then, on the UI
 * thread, initializes Flurry, registers this object as Flurry's ad listener, reports init success
 * and fetches a fullscreen ad. Flurry callbacks then drive a RewardedVideoHelper that tracks
 * availability and the videos watched this session, and forward events to the manager listener.
 * Each Flurry callback checks that listener for null and drops the event while it is unset.
 */
package com.supersonic.adapters.flurry;

import android.app.Activity;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.events.EventsHelper;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.model.RewardedVideoHelper;
import com.supersonic.mediationsdk.sdk.RewardedVideoAdapterApi;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;

import java.util.ArrayList;

/**
 * Flurry Adapter
 */

class FlurryAdapter extends AbstractAdapter implements RewardedVideoAdapterApi, FlurryAdListener {

    // Constants
    private final String VERSION = "1.1.0";
    /**
     * Prefix for the native-tag log line written in onRenderFailed.
     */
    private String TAG = FlurryAdapter.class.getSimpleName();
    /**
     * Passed as the space name when loadAd reports failure itself because the helper refuses
     * another video this session.
     */
    private final String MAX_VIDEOS_LIMIT_ERROR = "Max videos value reached";

    // Members
    private static FlurryAdapter mInstance;
    /**
     * Replaced by init, onResume and onPause and nulled by release; every fetch and display call
     * uses whatever it holds at that moment.
     */
    private Activity mActivity;
    /**
     * Receives each event this adapter forwards; callbacks that arrive after release find it null
     * and are dropped.
     */
    private RewardedVideoManagerListener mRewardedVideoManager;
    /**
     * Container Flurry renders into; it is created inside the UI-thread runnable, so a fetch or
     * show before that runnable runs passes null.
     */
    private FrameLayout mAdLayout;
    /**
     * Holds availability and the session video count; its setters return a flag that gates each
     * onVideoAvailabilityChanged call in this class.
     */
    private RewardedVideoHelper mRewardedVideoHelper = new RewardedVideoHelper();

    /**
     * C'tor
     */
    private FlurryAdapter(String providerName, String providerUrl) {
        super(providerName, providerUrl);
    }

    /**
     * Return Adapter instance
     */
    public static FlurryAdapter getInstance(String providerName, String providerUrl) {
        // Only the first call's provider name and URL are used; later calls return the existing
        // instance and ignore their arguments.
        if (mInstance == null) {
            mInstance = new FlurryAdapter(providerName, providerUrl);
        }
        return mInstance;
    }

    /**
     * Return Adapter version
     */
    @Override
    public String getVersion() {
        return VERSION;
    }

    /**
     * Init rewarded video
     */
    @Override
    public void initRewardedVideo(final Activity activity, String appKey, String userId) {

        // Register own events
        EventsHelper.getInstance().notifyInitRewardedVideoEvent(getProviderName());

        // Reset happens before validation, so even an init that fails validation leaves the helper
        // cleared from any earlier session.
        mRewardedVideoHelper.reset();

        // Validate mandatory parameters before init
        ConfigValidationResult validationResult = validateConfigBeforeInitAndCallInitFailForInvalid(FlurryConfig.getConfigObj(), mRewardedVideoManager);
        // Invalid config stops init here; the validation call is handed the listener to report the
        // failure, so setRewardedVideoListener should be called first.
        if (!validationResult.isValid()) {
            return;
        }

        // Calling start timer for timeout
        startTimer(mRewardedVideoManager);

        // Debugging Properties
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName()
                        + ":init(userId:" + userId
                        + " , apiKey:" + FlurryConfig.getConfigObj().getApiKey()
                        + " , adSpace:" + FlurryConfig.getConfigObj().getAdSpace()
                        + " , testMode:" + FlurryConfig.getConfigObj().isEnabledTestMode()
                        + " , rewards:" + FlurryConfig.getConfigObj().getRewards() + ")"
                , 1);

        // Init params
        mActivity = activity;
        // Session cap taken from the config; loadAd asks the helper before every fetch whether
        // another video is allowed.
        mRewardedVideoHelper.setMaxVideo(FlurryConfig.getConfigObj().getMaxVideos());

        // Flurry init, listener registration, the success report and the first fetch all run later
        // on the UI thread, so this method returns before any of them happen.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Create the ad layout on the UI thread
                mAdLayout = new FrameLayout(mActivity);

                // Init
                FlurryAgent.init(activity, FlurryConfig.getConfigObj().getApiKey());
                // Without this registration no fetch result would reach the helper, the timer or
                // the manager listener.
                FlurryAds.setAdListener(FlurryAdapter.this);
                FlurryAds.enableTestAds(FlurryConfig.getConfigObj().isEnabledTestMode());

                // Calling init success
                if (mRewardedVideoManager != null) {
                    // Success is reported before any ad is fetched; availability is reported
                    // separately once a fetch result arrives.
                    mRewardedVideoManager.onRewardedVideoInitSuccess(FlurryAdapter.this);
                }

                // Load ad
                loadAd();
            }
        });
    }

    /**
     * Clear the activity, ad layout and listener references
     */
    @Override
    public void release(Activity activity) {
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":release()", 1);
        // Later Flurry callbacks stop reaching the manager, and a fetch or show before the next
        // init passes a null activity and layout.
        mActivity = null;
        mAdLayout = null;
        mRewardedVideoManager = null;
    }

    /**
     * Inform Flurry adapter that activity has resumed
     * @param activity the activity that resumed
     */
    @Override
    public void onResume(Activity activity) {
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":onResume()", 1);
        // Keeps the current activity for later fetch and display calls.
        mActivity = activity;
    }

    /**
     * Inform Flurry adapter that activity has paused.
     * @param activity the activity that triggered this adapter
     */
    @Override
    public void onPause(Activity activity) {
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":onPause()", 1);
        mActivity = activity;
    }

    /**
     * Set Age Parameter
     * Set Age in order to support targeting
     * @param age
     * Numeric age value
     */
    @Override
    public void setAge(int age) {
        FlurryAgent.setAge(age);
    }

    /**
     * Set Gender Parameter
     * Set the User Gender in order to support targeting
     * @param gender
     * can receive "male", "female" or "unknown"
     */
    @Override
    public void setGender(String gender) {
        // Flurry gender values: male = 1, female = 0, unknown = -1

        if ("male".equals(gender)) {
            // Any other gender string, including different capitalisation, leaves Flurry's gender
            // unchanged.
            FlurryAgent.setGender((byte) 1);
        } else if ("female".equals(gender)) {
            FlurryAgent.setGender((byte) 0);
        } else if ("unknown".equals(gender)) {
            FlurryAgent.setGender((byte) -1);
        }
    }

    /**
     * FlurryAdListener methods
     */

    @Override
    public void onAdClicked(String s) {
        // Unsupported Callback
    }

    @Override
    public void onAdClosed(String s) {
        // The close is forwarded first; the following loadAd refetches for the next show, or
        // reports unavailability once the session limit is reached.
        if (mRewardedVideoManager != null) {
            mRewardedVideoManager.onRewardedVideoAdClosed(FlurryAdapter.this);
        }

        // Cache video
        loadAd();
    }

    @Override
    public void onAdOpened(String s) {
        // Because of the short-circuit ||, setVideoAvailability(false) runs only when
        // increaseCurrentVideo returns false; either true result makes the listener hear the
        // helper's current availability after the opened event.
        boolean shouldNotify = mRewardedVideoHelper.increaseCurrentVideo() || mRewardedVideoHelper.setVideoAvailability(false);

        if (mRewardedVideoManager != null) {
            mRewardedVideoManager.onRewardedVideoAdOpened(FlurryAdapter.this);
            if (shouldNotify) {
                mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
            }
        }
    }

    @Override
    public void onApplicationExit(String s) {
        // Unsupported Callback
    }

    @Override
    public void onRenderFailed(String spaceName) {
        log(SupersonicLogger.SupersonicTag.NATIVE, TAG + " onRenderFailed(" + spaceName + ")", 0);
        // A render failure marks the video unavailable but starts no new fetch.
        boolean shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);
        if (shouldNotify && mRewardedVideoManager != null) {
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
        }
    }

    @Override
    public void onRendered(String s) {
        // Unsupported Callback
    }

    @Override
    public void onVideoCompleted(String s) {
        if (mRewardedVideoManager != null) {
            mRewardedVideoManager.onVideoEnd(FlurryAdapter.this);
            // The end is reported before the reward; the amount comes from getRewards, which falls
            // back to 1 when the configured value is missing or not positive.
            mRewardedVideoManager.onRewardedVideoAdRewarded(FlurryConfig.getConfigObj().getRewards(), FlurryAdapter.this);
        }
    }

    /**
     * Returning true lets Flurry show every ad it offers.
     */
    @Override
    public boolean shouldDisplayAd(String offerId, FlurryAdType type) {
        // Unsupported Callback
        return true;
    }

    @Override
    public void spaceDidFailToReceiveAd(String s) {
        // Ends the init load timeout; this method is also reached from loadAd when the session
        // limit blocks fetching.
        cancelTimer();
        boolean shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);

        if (shouldNotify && mRewardedVideoManager != null) {
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
        }
    }

    @Override
    public void spaceDidReceiveAd(String s) {
        cancelTimer();
        // A received ad cancels the timeout and marks the video available; the listener hears it
        // only when the helper returns true.
        boolean shouldNotify = mRewardedVideoHelper.setVideoAvailability(true);

        if (shouldNotify && mRewardedVideoManager != null) {
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
        }
    }

    private void loadAd() {
        // When the helper refuses another video, no fetch is made and failure is reported
        // directly, which cancels the timer and marks the video unavailable.
        if (mRewardedVideoHelper.canShowVideoInCurrentSession()) {
            FlurryAds.fetchAd(mActivity, FlurryConfig.getConfigObj().getAdSpace(), mAdLayout, FlurryAdSize.FULLSCREEN);
        } else {
            spaceDidFailToReceiveAd(MAX_VIDEOS_LIMIT_ERROR);
        }
    }

    /**
     * Show rewarded video
     */
    @Override
    public void showRewardedVideo() {

        // Register own events
        EventsHelper.getInstance().notifyShowRewardedVideoEvent(getProviderName());

        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":showRewardedVideo()", 1);

        // Validate optional parameters before show ad
        ArrayList<String> validateBeforeShow = new ArrayList<>();
        // Only the ad space key is checked before showing; display then uses the same config value
        // and the layout created during init.
        validateBeforeShow.add(FlurryConfig.KEY_AD_SPACE);
        FlurryConfig.getConfigObj().validateOptionalKeys(validateBeforeShow);

        // Show ad
        FlurryAds.displayAd(mActivity, FlurryConfig.getConfigObj().getAdSpace(), mAdLayout);
    }

    /**
     * Is Rewarded Video Ready
     *
     * @return true if Flurry has ad available
     */
    @Override
    public synchronized boolean isRewardedVideoAvailable() {
        // Reads the flag kept up to date by Flurry callbacks rather than asking Flurry, and
        // records each query as an event.
        boolean isAdAvailable = mRewardedVideoHelper.isVideoAvailable();

        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":isRewardedVideoAvailable():" + isAdAvailable, 1);
        EventsHelper.getInstance().notifyIsRewardedVideoAvailableEvent(getProviderName(), isAdAvailable);
        return isAdAvailable;
    }

    /**
     * Set Rewarded Video Listener
     *
     * @param rewardedVideoManagerListener listener receiving rewarded video events
     */
    @Override
    public void setRewardedVideoListener(RewardedVideoManagerListener rewardedVideoManagerListener) {
        // Should be set before initRewardedVideo, since the validation failure and init success
        // reports both go through this field.
        this.mRewardedVideoManager = rewardedVideoManagerListener;
    }
}
