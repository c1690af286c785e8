/*
 * Emitted once the client connects, just before updates are requested.
 */
package com.tortevio.rxwrapper.location.events;

public class Connected extends LocationEvent {
}
