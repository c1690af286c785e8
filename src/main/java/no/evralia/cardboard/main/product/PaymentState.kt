/*
 * Turns transport responses from permit acquisition and permit payment into one sealed
 * PaymentState. The result is a pending order, a redirect URL, an acquired permit or parking with
 * an optional receipt, or Unknown when the response carries nothing. Each converter checks fields
 * in a fixed priority order, so the first non-null field decides the state. A response holding
 * only a receipt is rejected with IllegalStateException. Parking conversion needs a ParkingFacade
 * from the caller, while permit conversion goes through PermitShopMarshaller.
 */
package no.evralia.cardboard.main.product

import java.io.Serializable

import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.product.PaymentState.Acquired.AcquiredParking
import no.evralia.cardboard.main.product.PaymentState.Acquired.AcquiredPermit
import no.evralia.cardboard.main.product.comm.PermitShopMarshaller
import no.evralia.cardboard.main.product.permit.Permit
import no.evralia.cardboard.main.product.permit.PermitReceipt
import no.evralia.cardboard.transport.TPermitAquisitionResponse
import no.evralia.cardboard.transport.TPermitPaymentResponse

sealed class PaymentState : Serializable {
    /**
     * Receipt is nullable in both acquired kinds, so a consumer must handle an acquired permit or
     * parking that arrived without one.
     */
    sealed class Acquired(val receipt: PermitReceipt?) : PaymentState() {
        class AcquiredParking(receipt: PermitReceipt?, val parking: Parking) : Acquired(receipt)
        class AcquiredPermit(receipt: PermitReceipt?, val permit: Permit) : Acquired(receipt)
    }

    data class PendingPayment(val orderId: String) : PaymentState()
    data class Redirect(val redirectUrl: String) : PaymentState()

    object Unknown : PaymentState()

    companion object {

        @JvmStatic
        fun TPermitAquisitionResponse.toDomain(parkingFacade: ParkingFacade): PaymentState {
            val orderId = this.orderId
            // An orderId wins over permit and parking: a response with both an orderId and a
            // permit becomes PendingPayment, not AcquiredPermit.
            return if (orderId != null) {
                PendingPayment(orderId)
            } else if (this.permit != null) {
                toAcquiredPermit(this)
            } else if (this.parking != null) {
                toAcquiredParking(this, parkingFacade)
            } else if (this.permit != null || this.parking != null || orderId != null || this.receipt != null)
                throw IllegalStateException("Invalid TPermitAquisitionResponse")
            else {
                Unknown
            }
        }

        private fun toAcquiredPermit(acquisitionResponse: TPermitAquisitionResponse): AcquiredPermit {
            val receipt = PermitReceipt.toDomain(acquisitionResponse.receipt)
            val permit = PermitShopMarshaller.toPermit(acquisitionResponse.permit)
            return AcquiredPermit(receipt, permit)
        }

        private fun toAcquiredParking(acquisitionResponse: TPermitAquisitionResponse, parkingFacade: ParkingFacade): AcquiredParking {
            val receipt = PermitReceipt.toDomain(acquisitionResponse.receipt)
            val parking = parkingFacade.toDomainParking(acquisitionResponse.parking)!!
            return AcquiredParking(receipt, parking)
        }

        fun TPermitPaymentResponse.toDomain(): PaymentState {
            // Redirect is checked before permit, so a response carrying both a redirectUrl and a
            // permit becomes Redirect; as with acquisition, a receipt alone throws.
            return if (this.redirectUrl != null) {
                Redirect(this.redirectUrl)
            } else if (this.permit != null) {
                val receipt = PermitReceipt.toDomain(this.receipt)
                val permit = PermitShopMarshaller.toPermit(this.permit)
                AcquiredPermit(receipt, permit)
            } else if (this.redirectUrl != null || this.permit != null || this.receipt != null) {
                throw IllegalStateException("Invalid TPermitPaymentResponse")
            } else {
                Unknown
            }
        }

    }

}
