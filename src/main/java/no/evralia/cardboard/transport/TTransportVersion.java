/*
 * Declares the transport name and version bounds as static constants, so instances carry no
 * serialized state.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TTransportVersion implements Serializable {
    public static final String TRANSPORT_NAME = "Cardboard";
    public static final String MINIMUM_VERSION = "1.2";
    public static final String CURRENT_VERSION = "1.3.39";
    public static final String MAXIMUM_VERSION = "1.3.999";
}
