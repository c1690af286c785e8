/*
 * Serializable transport holder pairing a string name with a string value.
 */
package no.evralia.houston.push.transport;

import java.io.Serializable;

/**
 * <h1>TPushCustomData</h1>
 */
public class TPushCustomData implements Serializable {
    public String name;
    public String value;
}
