/*
 * Serializable request carrying an array of TUserProperty key-value pairs to update.
 */
package no.evralia.moondrive.transport;

import java.io.Serializable;

/**
 * <h1>TUpdateUserPropertiesRequest</h1>
 */
public class TUpdateUserPropertiesRequest implements Serializable {
    public TUserProperty[] properties;
}
