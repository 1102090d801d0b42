/*
 * Robolectric test that drives a FlurryAdapter the way the mediation SDK would and prints each
 * listener callback, so it works as a runnable example rather than as an assertion. It loads the
 * settings into the shared FlurryConfig before getting the adapter, sets targeting and inits. Next
 * it checks availability and shows a video, up to a set number of times, and ends with the pause,
 * resume and release calls. Settings and the show count come from system properties and fall back
 * to SAMPLE_SETTINGS and 2.
 */
package com.supersonic.adapters.flurry;

import android.app.Activity;

import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the mediation SDK's part: hands in the settings, inits the adapter and shows videos.
 * mvn -q test -Dtest=FlurryAdapterExample -Drobolectric.logging=stdout [-Dsettings=JSON] [-Dshows=N]
 */
@RunWith(RobolectricTestRunner.class)
public class FlurryAdapterExample {

    /**
     * The default of two shows stays below maxVideosPerSession 3; rewards 5 is the amount the
     * rewarded callback should print.
     */
    private static final String SAMPLE_SETTINGS = "{\"apiAccessCode\":\"SAMPLE_API_KEY\",\"adSpace\":\"REWARDED\","
            + "\"rewards\":5,\"maxVideosPerSession\":3,\"testMode\":\"true\"}";

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Settings go in before init, which is where the adapter checks them; a malformed
        // -Dsettings value throws JSONException here.
        FlurryConfig.getConfigObj().setProviderSettings(new JSONObject(System.getProperty("settings", SAMPLE_SETTINGS)));

        FlurryAdapter adapter = FlurryAdapter.getInstance(FlurryConfig.PROVIDER_NAME, "");
        adapter.setRewardedVideoListener(new RewardedVideoManagerListener() {
            public void onRewardedVideoInitSuccess(AbstractAdapter a) {
                System.out.println("init success: " + a.getProviderName());
            }

            public void onRewardedVideoInitFail(SupersonicError error, AbstractAdapter a) {
                System.out.println("init failure: " + error.getErrorMessage());
            }

            public void onVideoAvailabilityChanged(boolean available, AbstractAdapter a) {
                System.out.println("availability: " + available);
            }

            public void onRewardedVideoAdOpened(AbstractAdapter a) {
                System.out.println("opened");
            }

            public void onVideoEnd(AbstractAdapter a) {
                System.out.println("video end");
            }

            public void onRewardedVideoAdRewarded(int amount, AbstractAdapter a) {
                System.out.println("rewarded: " + amount);
            }

            public void onRewardedVideoAdClosed(AbstractAdapter a) {
                System.out.println("closed");
            }
        });
        adapter.setAge(30);
        adapter.setGender("female");
        adapter.initRewardedVideo(activity, "APP_KEY", "USER_ID");

        // Integer.getInteger gives 2 when the property is missing or not a number; each pass
        // checks availability first and shows only when it is true.
        for (int i = Integer.getInteger("shows", 2); i > 0; i--) {
            boolean available = adapter.isRewardedVideoAvailable();
            System.out.println("isRewardedVideoAvailable: " + available);
            if (available) {
                adapter.showRewardedVideo();
            }
        }
        adapter.onPause(activity);
        adapter.onResume(activity);
        adapter.release(activity);
    }
}
