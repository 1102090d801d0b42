package com.supersonic.mediationsdk.config;

import com.supersonic.mediationsdk.logger.SupersonicError;

/**
 * Result of validating an adapter config
 */
public class ConfigValidationResult {

    // Members
    private boolean mIsValid = true;
    private SupersonicError mError;

    public boolean isValid() {
        return mIsValid;
    }

    public void setInvalid(SupersonicError error) {
        mIsValid = false;
        mError = error;
    }

    public SupersonicError getSupersonicError() {
        return mError;
    }
}
