/*
 * Emitted when the connection is suspended because the service disconnected.
 */
package com.tortevio.rxwrapper.location.events;

public class ServiceDisconnected extends LocationEvent {
}
