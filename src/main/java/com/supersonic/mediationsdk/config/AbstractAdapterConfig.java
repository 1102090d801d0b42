/*
 * Holds a provider's settings as a JSONObject and checks them in a fixed order against rules that
 * subclasses supply. validateConfig creates one ConfigValidationResult and passes it first through
 * every mandatory key, then through each optional key that is present, then through the subclass's
 * post-validation step. Because the result keeps a single error, a later failure replaces an
 * earlier one. The protected validate helpers mark the result invalid with an error naming the
 * key, the provider and the reason, and leave it untouched when the value passes.
 */
package com.supersonic.mediationsdk.config;

import android.text.TextUtils;

import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Provider settings as the mediation server sends them, and their validation
 */
public abstract class AbstractAdapterConfig {

    protected static final String KEY_MAX_VIDEOS = "maxVideosPerSession";

    // Members
    protected JSONObject mJsonSettings = new JSONObject();

    /**
     * Replace the provider settings
     */
    public void setProviderSettings(JSONObject providerSettings) {
        // Stores the given object itself rather than a copy, replacing the default empty one, so
        // later changes to it show in validation and in getMaxVideosToPresent.
        mJsonSettings = providerSettings;
    }

    /**
     * Validate mandatory fields, present optional fields, then the adapter's own rules
     */
    public ConfigValidationResult validateConfig() {
        ConfigValidationResult result = new ConfigValidationResult();
        // Mandatory keys are passed on whether or not they are present, so the subclass decides
        // how an absent key fails.
        for (String key : initializeMandatoryFields()) {
            validateMandatoryField(mJsonSettings, key, result);
        }
        // Absent optional keys are skipped; only present ones reach validateOptionalField.
        validateOptionalKeys(initializeOptionalFields(), result);
        // Runs last and receives the result with any error found so far, so rules that span
        // several keys can go here.
        adapterPostValidation(mJsonSettings, result);
        return result;
    }

    /**
     * Validate the listed keys that are present in the settings
     */
    public ConfigValidationResult validateOptionalKeys(ArrayList<String> keys) {
        // Starts from a fresh, valid result, so the answer covers only the given keys and not the
        // mandatory or post-validation checks.
        return validateOptionalKeys(keys, new ConfigValidationResult());
    }

    private ConfigValidationResult validateOptionalKeys(ArrayList<String> keys, ConfigValidationResult result) {
        for (String key : keys) {
            if (mJsonSettings.has(key)) {
                validateOptionalField(mJsonSettings, key, result);
            }
        }
        return result;
    }

    /**
     * Return max videos per session, or no limit when absent
     */
    protected int getMaxVideosToPresent() {
        // optInt also parses numeric strings and falls back to Integer.MAX_VALUE when the key is
        // missing or not a number; for example "3" gives 3 and "abc" gives the maximum.
        return mJsonSettings.optInt(KEY_MAX_VIDEOS, Integer.MAX_VALUE);
    }

    protected void validateMaxVideos(int maxVideos, ConfigValidationResult result) {
        // Zero and negatives fail, for example 0 or -2; 1 is the smallest accepted limit.
        if (maxVideos < 1) {
            setInvalid(KEY_MAX_VIDEOS, "must be at least 1", result);
        }
    }

    protected void validateRewards(int rewards, ConfigValidationResult result) {
        if (rewards < 1) {
            setInvalid("rewards", "must be at least 1", result);
        }
    }

    protected void validateBoolean(String key, String value, ConfigValidationResult result) {
        // Compared case-insensitively, so "TRUE" passes, while "yes" and a null value fail.
        if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
            setInvalid(key, "must be true or false", result);
        }
    }

    protected void validateNonEmptyString(String key, String value, ConfigValidationResult result) {
        // TextUtils.isEmpty treats null and "" as empty; a string of spaces passes.
        if (TextUtils.isEmpty(value)) {
            setInvalid(key, "must not be empty", result);
        }
    }

    private void setInvalid(String key, String reason, ConfigValidationResult result) {
        // The message reads as the provider name, then " - invalid value for key '", then the key,
        // then "': " and the reason.
        result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), reason));
    }

    /*
    * Abstract Methods
    */

    protected abstract String getProviderName();

    protected abstract ArrayList<String> initializeMandatoryFields();

    protected abstract ArrayList<String> initializeOptionalFields();

    protected abstract void validateOptionalField(JSONObject providerSettings, String key, ConfigValidationResult validationResult);

    protected abstract void validateMandatoryField(JSONObject providerSettings, String key, ConfigValidationResult validationResult);

    protected abstract void adapterPostValidation(JSONObject providerSettings, ConfigValidationResult validationResult);
}
