/*
 * Gives every caller the same SupersonicLogger, created once when the class loads.
 */
package com.supersonic.mediationsdk.logger;

/**
 * Holds the one logger
 */
public class SupersonicLoggerManager {

    // Members
    private static final SupersonicLogger mLogger = new SupersonicLogger();

    public static SupersonicLogger getLogger() {
        return mLogger;
    }
}
