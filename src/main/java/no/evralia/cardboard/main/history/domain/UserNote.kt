/*
 * Serializable note whose text can change while its editable flag cannot.
 */
package no.evralia.cardboard.main.history.domain

import java.io.Serializable

data class UserNote(var text: String?, val editable: Boolean) : Serializable
