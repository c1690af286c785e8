/*
 * Carries the ConnectionResult the client reported when a connection attempt failed.
 */
package com.tortevio.rxwrapper.location.events;

import com.google.android.gms.common.ConnectionResult;

public class ConnectionFailed extends LocationEvent {
    private final ConnectionResult connectionResult;

    public ConnectionFailed(ConnectionResult connectionResult) {

        this.connectionResult = connectionResult;
    }
}
