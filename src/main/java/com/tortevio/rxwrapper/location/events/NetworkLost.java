/*
 * Emitted when the client connection is suspended because the network was lost.
 */
package com.tortevio.rxwrapper.location.events;

public class NetworkLost extends LocationEvent {
}
