/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.tortevio.beacon.bluetooth;

public interface BluetoothAdapterCallback {
}
