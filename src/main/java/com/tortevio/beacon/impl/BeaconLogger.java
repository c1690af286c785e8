/*
 * Singleton whose one operation, enableLogging, has no effect; INSTANCE is the only object.
 */
package com.tortevio.beacon.impl;

public final class BeaconLogger {

    public static final BeaconLogger INSTANCE = new BeaconLogger();

    private BeaconLogger() {
        // Defeat instantiation.
    }

    public void enableLogging() {
        // Intentionally does nothing.
    }
}
