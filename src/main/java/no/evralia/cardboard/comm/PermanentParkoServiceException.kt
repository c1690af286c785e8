/*
 * Service error carrying the service's error code besides the message and optional error object.
 */
package no.evralia.cardboard.comm

import com.tortevio.aquarius_http.exception.ServiceErrorException

class PermanentParkoServiceException(
  errorMessage: String,
  val errorCode: String,
  errorObject: Any? = null
) : ServiceErrorException(errorMessage, errorObject)
