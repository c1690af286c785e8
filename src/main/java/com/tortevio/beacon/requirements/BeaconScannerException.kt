/*
 * Declares an open base exception that carries only a message, so specific scanner failures can
 * subclass it.
 */
package com.tortevio.beacon.requirements

open class BeaconScannerException(message: String) : Exception(message)
