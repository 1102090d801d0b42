/*
 * Holds the Flurry provider settings as a lazily created singleton over the inherited JSON
 * settings, with typed getters and setters for the API key, ad space, test mode and reward amount.
 * The API key and ad space are listed as mandatory, and max videos, test mode and rewards as
 * optional. Each key is validated by type: integers for max videos and rewards, strings for the
 * rest. Any exception while reading a key marks the result invalid with an invalid-value error
 * naming that key.
 */
package com.supersonic.adapters.flurry;

import android.text.TextUtils;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.logger.SupersonicLoggerManager;
import com.supersonic.mediationsdk.utils.ErrorBuilder;
import com.supersonic.mediationsdk.utils.SupersonicUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FlurryConfig extends AbstractAdapterConfig {

    // Provider Name
    public static final String PROVIDER_NAME = "Flurry";

    // Keys
    public static final String KEY_API_KEY = "apiAccessCode";
    /**
     * Also checked by the adapter just before each show.
     */
    public static final String KEY_AD_SPACE = "adSpace";
    /**
     * Stored as a string; setTestMode writes String.valueOf(value), so both the String cast in
     * validation and isEnabledTestMode can read it.
     */
    public static final String KEY_TEST_MODE = "testMode";
    public static final String KEY_REWARD_AMOUNT = "rewards";

    // Members
    private static FlurryConfig mInstance;

    /**
     * C'tor
     */
    private FlurryConfig() {
    }

    /**
     * Return singleton instance of Flurry Config
     */
    public static synchronized FlurryConfig getConfigObj() {
        // Synchronized creation means every caller, including the adapter's init and callbacks,
        // shares one settings object.
        if (mInstance == null) {
            mInstance = new FlurryConfig();
        }

        return mInstance;
    }

    /**
     * Return Flurry api key
     */
    public String getApiKey() {
        return SupersonicUtils.get(mJsonSettings, KEY_API_KEY);
    }

    /**
     * Return Flurry ad space
     */
    public String getAdSpace() {
        return SupersonicUtils.get(mJsonSettings, KEY_AD_SPACE);
    }

    /**
     * Return true if test mode is enabled
     * Return false otherwise
     */
    public boolean isEnabledTestMode() {
        String testMode = SupersonicUtils.get(mJsonSettings, KEY_TEST_MODE);
        // Missing or empty means off; otherwise Boolean.parseBoolean accepts only "true" ignoring
        // case, so "TRUE" enables and "yes" or "1" disables.
        return !TextUtils.isEmpty(testMode) && Boolean.parseBoolean(testMode);
    }

    /**
     * Return max videos to display in one session
     */
    int getMaxVideos() {
        // Package-private alias for the inherited max-videos value, used by the adapter to set the
        // helper's session cap.
        return getMaxVideosToPresent();
    }

    /**
     * Return reward amount
     */
    public int getRewards() {
        int rewards;

        try {
            // A missing or non-integer key yields the -1 default. Example: rewards 5 returns 5,
            // while 0, -2 or an absent key log a warning and return 1.
            rewards = mJsonSettings.optInt(KEY_REWARD_AMOUNT, -1);
            if (rewards <= 0) {
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.ADAPTER_API,
                        "Rewards amount doesn't exist in configuration, value was set to 1. Edit configurations file in order to change the value",
                        2);
                rewards = 1;
            }
        } catch (Exception e) {
            // Any other failure while reading also falls back to 1, so callers always get a
            // positive amount.
            rewards = 1;

        }

        return rewards;
    }

    /**
     * Modify api key
     *
     * @param value new api key
     */
    public void setApiKey(String value) {
        SupersonicUtils.put(mJsonSettings, KEY_API_KEY, value);
    }

    /**
     * Modify ad space
     *
     * @param value new ad space
     */
    public void setAdSpace(String value) {
        SupersonicUtils.put(mJsonSettings, KEY_AD_SPACE, value);
    }

    /**
     * Modify test mode
     *
     * @param value new test mode
     */
    public void setTestMode(boolean value) {
        SupersonicUtils.put(mJsonSettings, KEY_TEST_MODE, String.valueOf(value));
    }

    /**
     * Modify reward amount
     *
     * @param value new reward amount
     */
    public void setRewards(int value) {
        // Stored as a JSON integer, matching the getInt read in validation.
        SupersonicUtils.put(mJsonSettings, KEY_REWARD_AMOUNT, value);
    }

    /*
    * Abstract Methods
    */

    @Override
    protected String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        ArrayList<String> mandatoryFields = new ArrayList<>();

        // Both must be strings; validateMandatoryField casts each value to String before the
        // non-empty check.
        mandatoryFields.add(KEY_API_KEY);
        mandatoryFields.add(KEY_AD_SPACE);

        return mandatoryFields;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> optionalFields = new ArrayList<>();

        // KEY_MAX_VIDEOS is inherited from the base config.
        optionalFields.add(KEY_MAX_VIDEOS);
        optionalFields.add(KEY_TEST_MODE);
        optionalFields.add(KEY_REWARD_AMOUNT);

        return optionalFields;
    }

    @Override
    protected void validateOptionalField(JSONObject providerSettings, String key, ConfigValidationResult validationResult) {
        try {
            if (KEY_MAX_VIDEOS.equals(key)) {
                // getInt throws JSONException when the value is missing or not numeric, which
                // leads to the invalid-value error below.
                int maxVideos = providerSettings.getInt(key);
                validateMaxVideos(maxVideos, validationResult);
            } else if (KEY_REWARD_AMOUNT.equals(key)) {
                int value = providerSettings.getInt(key);
                validateRewards(value, validationResult);
            } else if (KEY_TEST_MODE.equals(key)) {
                // A JSON boolean true fails this cast with ClassCastException, which the Throwable
                // branch marks invalid; only string values reach validateBoolean.
                String value = (String) providerSettings.get(key);
                validateTestMode(value, validationResult);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(),
                    null));
        } catch (Throwable e) {
            // Catches cast failures and any other error, so a bad value never escapes validation
            // and always marks the key invalid.
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(),
                    null));
        }
    }

    @Override
    protected void validateMandatoryField(JSONObject providerSettings, String key, ConfigValidationResult validationResult) {
        try {
            // A non-string value, such as a numeric ad space, fails this cast and is marked
            // invalid.
            String value = (String) providerSettings.get(key);

            if (KEY_API_KEY.equals(key)) {
                validateApiKey(value, validationResult);
            } else if (KEY_AD_SPACE.equals(key)) {
                validateAdSpace(value, validationResult);
            }

        } catch (JSONException e) {
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(),
                    null));
            e.printStackTrace();
        } catch (Throwable e) {
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(),
                    null));
        }
    }

    @Override
    protected void adapterPostValidation(JSONObject providerSettings, ConfigValidationResult validationResult) {
        // Unsupported Method
    }

    /*
    * Private Methods
    */

    private void validateTestMode(String testMode, ConfigValidationResult result) {
        validateBoolean(KEY_TEST_MODE, testMode, result);
    }

    private void validateApiKey(String apiKey, ConfigValidationResult result) {
        // A missing or empty API key fails the inherited non-empty check under the apiAccessCode
        // key name.
        validateNonEmptyString(KEY_API_KEY, apiKey, result);
    }

    private void validateAdSpace(String adSpace, ConfigValidationResult result) {
        validateNonEmptyString(KEY_AD_SPACE, adSpace, result);
    }
}
