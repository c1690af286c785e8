/*
 * Realtime facility settings holding only a version, which defaults to 1.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceRealtimeFacilities implements Serializable {

   public int version = 1;
}
