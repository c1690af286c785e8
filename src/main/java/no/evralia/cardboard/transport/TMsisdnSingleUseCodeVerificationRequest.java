/*
 * Sends a phone number together with the single-use code to check for it.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TMsisdnSingleUseCodeVerificationRequest implements Serializable {
    public String phoneNumber;
    public String code;
}
