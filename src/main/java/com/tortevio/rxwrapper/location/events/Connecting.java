/*
 * Emitted on subscription, just before the client is asked to connect.
 */
package com.tortevio.rxwrapper.location.events;

public class Connecting extends LocationEvent {
}
