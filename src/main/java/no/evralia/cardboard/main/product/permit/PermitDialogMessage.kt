/*
 * Carries a dialog's title and its large and small text, any of which may be null.
 */
package no.evralia.cardboard.main.product.permit

import java.io.Serializable

data class PermitDialogMessage(val title : String?, val bigContent: String?, val smallContent: String?) : Serializable
