/*
 * Robolectric tests that check FlurryAdapter's contract with the mediation SDK by recording every
 * listener callback as a short string in mEvents and comparing the sequence. Each test loads
 * settings into the shared FlurryConfig and then inits, so validation sees exactly those settings.
 * The tests cover valid and invalid settings, the callback order of one show and the session
 * limit. They also cover how FlurryConfig reads rewards and testMode, the targeting values read
 * back from Robolectric's captured log, and silence after release.
 */
package com.supersonic.adapters.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryAdapterTest {

    /**
     * JUnit makes a fresh instance for each test, so the list starts empty; tests clear it midway
     * to assert only on the callbacks that follow.
     */
    private final List<String> mEvents = new ArrayList<>();
    private Activity mActivity;
    private FlurryAdapter mAdapter;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mAdapter = FlurryAdapter.getInstance(FlurryConfig.PROVIDER_NAME, "");
        mAdapter.setRewardedVideoListener(new RewardedVideoManagerListener() {
            public void onRewardedVideoInitSuccess(AbstractAdapter adapter) { mEvents.add("initSuccess"); }
            public void onRewardedVideoInitFail(SupersonicError error, AbstractAdapter adapter) { mEvents.add("initFail " + error); }
            public void onVideoAvailabilityChanged(boolean available, AbstractAdapter adapter) { mEvents.add("available " + available); }
            public void onRewardedVideoAdOpened(AbstractAdapter adapter) { mEvents.add("opened"); }
            public void onVideoEnd(AbstractAdapter adapter) { mEvents.add("end"); }
            public void onRewardedVideoAdRewarded(int amount, AbstractAdapter adapter) { mEvents.add("rewarded " + amount); }
            public void onRewardedVideoAdClosed(AbstractAdapter adapter) { mEvents.add("closed"); }
        });
    }

    private void init(String settings) throws Exception {
        FlurryConfig.getConfigObj().setProviderSettings(new JSONObject(settings));
        mAdapter.initRewardedVideo(mActivity, "appKey", "user");
    }

    @Test
    public void initWithValidSettingsMakesVideoAvailable() throws Exception {
        // org.json accepts this relaxed form with unquoted keys and single quotes; only the two
        // keys the invalid cases treat as required are given.
        init("{apiAccessCode:'key', adSpace:'space'}");
        // Order is checked exactly: success comes before availability.
        assertEquals(Arrays.asList("initSuccess", "available true"), mEvents);
        assertTrue(mAdapter.isRewardedVideoAvailable());
    }

    @Test
    public void initWithAnInvalidValueFailsNamingTheKey() throws Exception {
        // Each pair holds the key the error must name and settings that break it: missing, empty,
        // a number instead of a string, non-boolean text, a JSON boolean instead of a string, a
        // reward below 1 and a non-numeric limit.
        String[][] cases = {
                {"adSpace", "{apiAccessCode:'key'}"},
                {"apiAccessCode", "{apiAccessCode:'', adSpace:'space'}"},
                {"apiAccessCode", "{apiAccessCode:5, adSpace:'space'}"},
                {"testMode", "{apiAccessCode:'key', adSpace:'space', testMode:'yes'}"},
                {"testMode", "{apiAccessCode:'key', adSpace:'space', testMode:true}"},
                {"rewards", "{apiAccessCode:'key', adSpace:'space', rewards:0}"},
                {"maxVideosPerSession", "{apiAccessCode:'key', adSpace:'space', maxVideosPerSession:'abc'}"},
        };
        for (String[] c : cases) {
            mEvents.clear();
            init(c[1]);
            // Exactly one callback is expected, so a failed init must not also report
            // availability.
            assertEquals(c[1], 1, mEvents.size());
            // Matching the key in single quotes relies on ErrorBuilder's message form, for example
            // "... invalid value for key 'adSpace': ...".
            assertTrue(c[1], mEvents.get(0).startsWith("initFail") && mEvents.get(0).contains("'" + c[0] + "'"));
        }
    }

    @Test
    public void showPlaysRewardsAndFetchesTheNextVideo() throws Exception {
        init("{apiAccessCode:'key', adSpace:'space', rewards:5}");
        mEvents.clear();
        mAdapter.showRewardedVideo();
        // One show yields this order: opened, availability off while playing, end, a reward equal
        // to the rewards setting of 5, closed, then availability back on once the next video is
        // ready.
        assertEquals(Arrays.asList("opened", "available false", "end", "rewarded 5", "closed", "available true"), mEvents);
    }

    @Test
    public void sessionLimitEndsAvailability() throws Exception {
        // With a limit of 1 the first show reaches it, so availability stays false and a second
        // show must produce no callback at all.
        init("{apiAccessCode:'key', adSpace:'space', maxVideosPerSession:1}");
        mAdapter.showRewardedVideo();
        assertFalse(mAdapter.isRewardedVideoAvailable());
        mEvents.clear();
        mAdapter.showRewardedVideo();
        assertEquals(new ArrayList<String>(), mEvents);
        assertFalse(mAdapter.isRewardedVideoAvailable());
    }

    @Test
    public void configReadsRewardsAndTestMode() throws Exception {
        FlurryConfig config = FlurryConfig.getConfigObj();
        // rewards 0 is read as 1 and testMode as true regardless of case; testMode 'yes' or no
        // testMode reads false, and missing rewards also gives 1.
        config.setProviderSettings(new JSONObject("{rewards:0, testMode:'TRUE'}"));
        assertEquals(1, config.getRewards());
        assertTrue(config.isEnabledTestMode());
        config.setProviderSettings(new JSONObject("{testMode:'yes'}"));
        assertEquals(1, config.getRewards());
        assertFalse(config.isEnabledTestMode());
        config.setProviderSettings(new JSONObject());
        assertFalse(config.isEnabledTestMode());
    }

    @Test
    public void targetingReachesFlurry() {
        // Four genders but three expected log lines: male sends 1, female 0, unknown -1, and other
        // is expected to send nothing.
        mAdapter.setGender("male");
        mAdapter.setGender("female");
        mAdapter.setGender("unknown");
        mAdapter.setGender("other");
        mAdapter.setAge(30);
        List<String> logged = new ArrayList<>();
        // Robolectric's ShadowLog captures android.util.Log calls, so the targeting calls can be
        // read back by their tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryStandIn")) {
            logged.add(item.msg);
        }
        assertEquals(Arrays.asList("setGender(1)", "setGender(0)", "setGender(-1)", "setAge(30)"), logged);
    }

    @Test
    public void releaseStopsCallbacks() throws Exception {
        init("{apiAccessCode:'key', adSpace:'space'}");
        mEvents.clear();
        // After release, a show must reach the listener with no callback at all, not even a
        // failure.
        mAdapter.release(mActivity);
        mAdapter.showRewardedVideo();
        assertEquals(new ArrayList<String>(), mEvents);
    }
}
