/*
 * Subtype of DeleteUserException that only adds a distinct type for catching.
 */
package no.evralia.cardboard.privacy.domain

class UserPendingDeletionException(errorMessage: String): DeleteUserException(errorMessage)
