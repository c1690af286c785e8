/*
 * Carries a consent text and a location flag as a Serializable value. shouldShowConsent returns
 * true only for bike parking when a location service confirmation exists.
 */
package no.evralia.cardboard.input.field

import android.content.Context
import no.evralia.cardboard.main.product.comm.ProductFacade
import no.evralia.cardboard.permit.domain.PermitCategoryType
import java.io.Serializable

data class ConsentFormDefinition(val consentText: String, val requiresLocation: Boolean) :
    Serializable {
    companion object {
        @JvmStatic
        fun shouldShowConsent(
            context: Context,
            permitType: PermitCategoryType
        ): Boolean {
            return (ProductFacade(context).locationServiceConfirmation != null &&
                    permitType === PermitCategoryType.BIKE_PARKING)
        }
    }
}
