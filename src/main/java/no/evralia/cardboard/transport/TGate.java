/*
 * Identifies a gate by id and name, and TParkingUnlockGateRequest refers to it by gateId.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TGate implements Serializable {
    public String id;
    public String name;
}
