/*
 * Single flag on whether charging is available, false unless set.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceCharging implements Serializable {

    public boolean chargingIsAvailable;
}
