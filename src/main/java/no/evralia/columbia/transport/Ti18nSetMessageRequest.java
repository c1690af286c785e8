/*
 * Request that sets the message value for a key in one locale.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class Ti18nSetMessageRequest implements Serializable {

    public String key;
    public String value;
    public Ti18nLocale locale;
}
