/*
 * Immutable wrapper around an error message; toString returns the bare message, so string
 * concatenation shows only the text.
 */
package com.supersonic.mediationsdk.logger;

/**
 * Error handed to the mediation SDK
 */
public class SupersonicError {

    // Members
    private final String mErrorMessage;

    public SupersonicError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return mErrorMessage;
    }
}
