/*
 * A locale split into language, country and variant strings.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class Ti18nLocale implements Serializable {

    public String language;
    public String country;
    public String variant;

}
