/*
 * Asks for a single-use code for a phone number, passing a challenge token along.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TMsisdnSingleUseCodeRequest implements Serializable {
    public String phoneNumber;
    public String challengeToken;
}
