/*
 * Carries a fix that passed the accuracy filter, exposed as a public field.
 */
package com.tortevio.rxwrapper.location.events;

import android.location.Location;

public class LocationUpdate extends LocationEvent {

    public final Location location;

    public LocationUpdate(Location location) {
        this.location = location;
    }
}
