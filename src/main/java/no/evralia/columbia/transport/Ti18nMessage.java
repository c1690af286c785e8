/*
 * Message text for one key, with a flag marking whether it is inherited.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class Ti18nMessage implements Serializable {

    public String key;
    public String value;
    public boolean inherited;

}
