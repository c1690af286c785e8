/*
 * Base type of every event the location stream emits, from connection states to fixes.
 */
package com.tortevio.rxwrapper.location.events;

public abstract class LocationEvent {

}
