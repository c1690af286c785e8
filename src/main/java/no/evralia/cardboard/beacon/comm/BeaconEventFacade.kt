package no.evralia.cardboard.beacon.comm

import android.content.Context

import com.tortevio.beacon.requirements.BeaconScannerException

import java.util.ArrayList

import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.beacon.domain.BeaconEventType
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.transport.TBeaconEvent
import no.evralia.cardboard.transport.TBeaconEventType
import no.evralia.cardboard.transport.TBeaconEventsResponse

object BeaconEventFacade {

    /** @throws BeaconScannerException if the beacons service has no service path */
    @Throws(BeaconScannerException::class)
    fun getBeaconEvents(context: Context, beaconId: String): List<BeaconEvent> {
        val clientServicesStore = ClientServicesStore(context)
        // Because this is `.let` and not `?.let`, the block also runs when beaconsFeature is null,
        // so a missing feature and a missing path both throw.
        clientServicesStore.beaconsFeature?.servicePath.let {
            if (it != null) {
                val beaconEventsRequest = BeaconEventRequest(context, it)
                val beaconEventsResponse = beaconEventsRequest.fetchBeaconEvents(beaconId)
                // This return is non-local: it returns from getBeaconEvents, not just from the
                // inline let block.
                return toDomain(beaconId, beaconEventsResponse)
            } else {
                throw BeaconScannerException("BeaconService had no servicePath.")
            }
        }
    }

    /**
     * A null response or a null events list gives an empty list. Otherwise each transport event
     * maps to one domain event in the same order, so three events give a list of three.
     */
    private fun toDomain(beaconId: String, beaconEventsResponse: TBeaconEventsResponse?): List<BeaconEvent> {
        if (beaconEventsResponse?.events != null) {
            val tEvents = beaconEventsResponse.events!!
            val beaconEvents = ArrayList<BeaconEvent>(tEvents.size)
            for (event in tEvents) {
                beaconEvents.add(toDomain(beaconId, event))
            }
            return beaconEvents
        } else {
            return emptyList()
        }
    }

    /**
     * The beaconId comes from the caller and is stamped on every event, not read from the
     * transport object.
     */
    private fun toDomain(beaconId: String, tBeaconEvent: TBeaconEvent): BeaconEvent {
        val subject = tBeaconEvent.subject
        val text = tBeaconEvent.text
        val eventType = toDomain(tBeaconEvent.type)
        val productVariantId = tBeaconEvent.productVariantId
        return BeaconEvent(beaconId, subject, text, eventType, productVariantId)
    }

    /**
     * The `when` has no else branch, so it must cover every TBeaconEventType constant, and adding
     * a constant will not compile until it is mapped here.
     */
    private fun toDomain(type: TBeaconEventType) = when (type) {
        TBeaconEventType.PRODUCT_OFFER -> BeaconEventType.PRODUCT_OFFER
    }

}
