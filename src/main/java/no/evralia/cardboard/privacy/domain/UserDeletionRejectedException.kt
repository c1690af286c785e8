/*
 * Subtype of DeleteUserException that only adds a distinct type for catching.
 */
package no.evralia.cardboard.privacy.domain

class UserDeletionRejectedException(errorMessage: String): DeleteUserException(errorMessage)
