/*
 * Serializable request carrying one string value for a user property lookup.
 */
package no.evralia.moondrive.transport;

import java.io.Serializable;

/**
 * <h1>TFindUserPropertyRequest</h1>
 */
public class TFindUserPropertyRequest implements Serializable {
    public String value;
}
