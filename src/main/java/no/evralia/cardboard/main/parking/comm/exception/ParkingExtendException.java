/*
 * Wraps a message in a ServiceErrorException subtype, so this error can be caught apart from other
 * service errors.
 */
package no.evralia.cardboard.main.parking.comm.exception;

import com.tortevio.aquarius_http.exception.ServiceErrorException;

public class ParkingExtendException extends ServiceErrorException {
  public ParkingExtendException(String errorMessage) {
    super(errorMessage);
  }
}
