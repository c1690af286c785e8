/*
 * Service error that keeps the service's error code along with the message and optional error
 * object.
 */
package no.evralia.cardboard.comm

import com.tortevio.aquarius_http.exception.ServiceErrorException

class TemporaryParkoServiceException(
  errorMessage: String,
  val errorCode: String,
  errorObject: Any? = null
) : ServiceErrorException(errorMessage, errorObject)
