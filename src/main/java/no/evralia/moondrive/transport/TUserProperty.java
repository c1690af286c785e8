/*
 * Serializable string key-value pair used by the user property requests and responses.
 */
package no.evralia.moondrive.transport;

import java.io.Serializable;

/**
 * <h1>TUserProperty</h1>
 */
public class TUserProperty implements Serializable {
    public String key;
    public String value;
}
