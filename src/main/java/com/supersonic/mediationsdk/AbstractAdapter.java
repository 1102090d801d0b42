/*
 * Base class for mediation adapters. It keeps the provider name, sends log lines through the
 * shared logger and offers two helpers that report to a RewardedVideoManagerListener.
 * validateConfigBeforeInitAndCallInitFailForInvalid runs the config's validation and sends the
 * init-fail callback with its error. startTimer and cancelTimer share mHandler and mTimeoutTask,
 * so at most one timeout is pending per adapter; it reports the video as unavailable after 60
 * seconds.
 */
package com.supersonic.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.logger.SupersonicLoggerManager;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;

/**
 * Base of the adapters that the mediation SDK loads
 */
public abstract class AbstractAdapter {

    // Constants
    private static final long INIT_TIMEOUT_MILLIS = 60000;

    // Members
    private final String mProviderName;
    /**
     * Main-looper handler, created anew by each startTimer; cancelTimer reads it only while
     * mTimeoutTask is non-null, so it is never read before it is set.
     */
    private Handler mHandler;
    /**
     * Pending timeout, or null when none is pending; running the task does not clear it, so a
     * later cancelTimer removes a task that already ran, which removes nothing.
     */
    private Runnable mTimeoutTask;

    public AbstractAdapter(String providerName, String providerUrl) {
        mProviderName = providerName;
    }

    public String getProviderName() {
        return mProviderName;
    }

    public abstract String getVersion();

    public abstract void release(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void setAge(int age);

    public abstract void setGender(String gender);

    protected void log(SupersonicLogger.SupersonicTag tag, String message, int level) {
        SupersonicLoggerManager.getLogger().log(tag, message, level);
    }

    /**
     * Validate the config; when invalid, tell the listener that init failed
     */
    protected ConfigValidationResult validateConfigBeforeInitAndCallInitFailForInvalid(AbstractAdapterConfig config, RewardedVideoManagerListener listener) {
        ConfigValidationResult result = config.validateConfig();
        // Init-fail goes out only for an invalid result with a non-null listener; the result is
        // returned either way so the caller can decide whether to go on.
        if (!result.isValid() && listener != null) {
            listener.onRewardedVideoInitFail(result.getSupersonicError(), this);
        }
        return result;
    }

    /**
     * Start the init timeout; when it runs out the listener hears that no video is available
     */
    protected void startTimer(final RewardedVideoManagerListener listener) {
        // Cancelling first keeps a single timeout; without it a second call would leave the
        // earlier task queued to fire as well.
        cancelTimer();
        // The main looper makes the timeout callback run on the UI thread whichever thread called
        // startTimer.
        mHandler = new Handler(Looper.getMainLooper());
        mTimeoutTask = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAvailabilityChanged(false, AbstractAdapter.this);
                }
            }
        };
        mHandler.postDelayed(mTimeoutTask, INIT_TIMEOUT_MILLIS);
    }

    protected void cancelTimer() {
        if (mTimeoutTask != null) {
            mHandler.removeCallbacks(mTimeoutTask);
            mTimeoutTask = null;
        }
    }
}
