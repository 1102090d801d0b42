// Stand-in for the Flurry ads SDK: no ad server; a fetch holds one ad for its space, a display
// plays it. Callbacks run at once, on the calling thread.
package com.flurry.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class FlurryAds {

    // Members
    private static FlurryAdListener mListener;
    private static final Set<String> mHeldAds = new HashSet<>();

    public static void setAdListener(FlurryAdListener listener) {
        Log.i(FlurryAgent.TAG, "setAdListener()");
        mListener = listener;
    }

    public static void enableTestAds(boolean enabled) {
        // Only logs the flag in this stub, whereas the Flurry SDK then serves test ads; here
        // testMode changes no fetch or display.
        Log.i(FlurryAgent.TAG, "enableTestAds(" + enabled + ")");
    }

    public static void fetchAd(Context context, String adSpace, ViewGroup viewGroup, FlurryAdSize size) {
        Log.i(FlurryAgent.TAG, "fetchAd(" + adSpace + ", " + size + ")");
        if (!TextUtils.isEmpty(FlurryAgent.mApiKey) && !TextUtils.isEmpty(adSpace)) {
            mHeldAds.add(adSpace);
            mListener.spaceDidReceiveAd(adSpace);
        } else {
            mListener.spaceDidFailToReceiveAd(adSpace);
        }
    }

    public static void displayAd(Context context, String adSpace, ViewGroup viewGroup) {
        Log.i(FlurryAgent.TAG, "displayAd(" + adSpace + ")");
        if (!mHeldAds.contains(adSpace)) {
            mListener.onRenderFailed(adSpace);
        } else if (mListener.shouldDisplayAd(adSpace, FlurryAdType.VIDEO)) {
            mHeldAds.remove(adSpace);
            mListener.onAdOpened(adSpace);
            mListener.onVideoCompleted(adSpace);
            mListener.onAdClosed(adSpace);
        }
    }
}
