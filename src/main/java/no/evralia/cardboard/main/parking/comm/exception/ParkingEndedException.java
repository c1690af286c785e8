/*
 * Wraps a message in a ServiceErrorException subtype, so callers can catch this case by its own
 * type.
 */
package no.evralia.cardboard.main.parking.comm.exception;

import com.tortevio.aquarius_http.exception.ServiceErrorException;

public class ParkingEndedException extends ServiceErrorException {
  public ParkingEndedException(String errorMessage) {
    super(errorMessage);
  }
}
