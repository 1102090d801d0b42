package com.supersonic.mediationsdk.utils;

import com.supersonic.mediationsdk.logger.SupersonicError;

/**
 * Builds the errors that adapters report
 */
public class ErrorBuilder {

    /**
     * Error for a provider setting that is missing or has an invalid value
     */
    public static SupersonicError buildInvalidKeyValueError(String key, String providerName, String reason) {
        return new SupersonicError(providerName + " - invalid value for key '" + key + "'"
                + (reason == null ? "" : ": " + reason));
    }
}
