/*
 * Holds one restart candidate permit, whose selected flag is a primitive defaulting to false.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingRestartCandidatePermit implements Serializable {
    public String id;
    public String scope;
    public String name;
    public String regNo;
    public boolean selected;
}
