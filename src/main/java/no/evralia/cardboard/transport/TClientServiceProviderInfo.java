/*
 * Provider identity with an extension period in minutes that defaults to 0.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceProviderInfo implements Serializable {

    public String id;
    public String name;
    public String orgNo;
    public int extensionPeriodMinutes = 0;
}
