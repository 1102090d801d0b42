/*
 * Carries at most one error; the result counts as valid exactly while no error is set, and each
 * setInvalid replaces the previous error.
 */
package com.supersonic.mediationsdk.config;

import com.supersonic.mediationsdk.logger.SupersonicError;

/**
 * Result of validating an adapter config
 */
public class ConfigValidationResult {

    // Members
    private SupersonicError mError;

    public boolean isValid() {
        return mError == null;
    }

    public void setInvalid(SupersonicError error) {
        mError = error;
    }

    public SupersonicError getSupersonicError() {
        return mError;
    }
}
