/*
 * Client verification request carrying a single uuid.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientVerificationRequest implements Serializable {
    public String uuid;
}
