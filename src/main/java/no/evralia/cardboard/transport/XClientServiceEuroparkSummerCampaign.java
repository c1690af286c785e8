/*
 * Holds one int field, year, set by its initializer on construction.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class XClientServiceEuroparkSummerCampaign implements Serializable {
    public int year = 2014;
}
