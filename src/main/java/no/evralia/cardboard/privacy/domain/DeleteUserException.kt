package no.evralia.cardboard.privacy.domain

import com.tortevio.aquarius_http.exception.RequestExecutorException

/**
 * Base class for user deletion exceptions
 */
open class DeleteUserException(errorMessage: String): RequestExecutorException(errorMessage)
