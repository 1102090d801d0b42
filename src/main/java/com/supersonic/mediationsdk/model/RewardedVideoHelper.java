package com.supersonic.mediationsdk.model;

/**
 * Session limit and availability of an adapter's rewarded video
 */
public class RewardedVideoHelper {

    // Members
    private int mCurrentVideo;
    private int mMaxVideo;
    private boolean mIsVideoAvailable;

    public RewardedVideoHelper() {
        reset();
    }

    /**
     * No video shown, not available, no limit
     */
    public void reset() {
        mCurrentVideo = 0;
        mMaxVideo = Integer.MAX_VALUE;
        mIsVideoAvailable = false;
    }

    public void setMaxVideo(int maxVideo) {
        mMaxVideo = maxVideo;
    }

    public boolean canShowVideoInCurrentSession() {
        return mCurrentVideo < mMaxVideo;
    }

    /**
     * @return true only when the availability changed
     */
    public boolean setVideoAvailability(boolean available) {
        boolean changed = mIsVideoAvailable != available;
        mIsVideoAvailable = available;
        return changed;
    }

    public boolean isVideoAvailable() {
        return mIsVideoAvailable;
    }

    /**
     * Count one shown video; at the limit the video becomes unavailable
     * @return true only when that changed the availability
     */
    public boolean increaseCurrentVideo() {
        mCurrentVideo++;
        return !canShowVideoInCurrentSession() && setVideoAvailability(false);
    }
}
