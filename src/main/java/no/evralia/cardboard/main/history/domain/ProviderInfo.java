package no.evralia.cardboard.main.history.domain;

import java.io.Serializable;

/**
 * Name and organization number are fixed once built; the extension period stays mutable.
 */
public class ProviderInfo implements Serializable {

    public final String name;
    public final String orgNo;
    /**
     * A period given in minutes, for example 30 means half an hour.
     */
    public int extensionPeriodMinutes;

    /**
     * @param name Name of provider
     * @param orgNo Organization number for provider
     */
    public ProviderInfo(String name, String orgNo, int extensionPeriodMinutes) {
        this.name = name;
        this.orgNo = orgNo;
        this.extensionPeriodMinutes = extensionPeriodMinutes;
    }
}
