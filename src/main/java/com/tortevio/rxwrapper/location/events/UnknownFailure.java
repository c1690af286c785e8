/*
 * Reports a problem as text, such as disabled GPS or an unrecognized suspension cause.
 */
package com.tortevio.rxwrapper.location.events;

public class UnknownFailure extends LocationEvent {
    private final String message;

    public UnknownFailure(String message) {

        this.message = message;
    }
}
