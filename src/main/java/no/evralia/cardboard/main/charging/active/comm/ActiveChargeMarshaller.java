/*
 * Converts charging transport responses into ActiveCharge domain objects. Each public entry point
 * unwraps its response and passes every TCharging through one private builder step. That step also
 * maps the status by name and derives a start time from the reported duration. The single-charge
 * entry points return null when the response or its charging is absent, while the list entry point
 * returns an empty list instead.
 */
package no.evralia.cardboard.main.charging.active.comm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.evralia.cardboard.main.charging.domain.ActiveCharge;
import no.evralia.cardboard.main.charging.domain.ChargingStatus;
import no.evralia.cardboard.transport.TCharging;
import no.evralia.cardboard.transport.TChargingListResponse;
import no.evralia.cardboard.transport.TChargingStatus;
import no.evralia.cardboard.transport.TChargingStatusResponse;
import no.evralia.cardboard.transport.TStartChargingResponse;

public class ActiveChargeMarshaller {
    public static ActiveCharge fromTStartChargingResponse(TStartChargingResponse tStartChargingResponse) {
        if (tStartChargingResponse != null && tStartChargingResponse.charging != null) {
            return fromTransport(tStartChargingResponse.charging);
        }

        return null;
    }

    public static ActiveCharge fromTChargingStatusResponse(TChargingStatusResponse tChargingStatusResponse) {
        if (tChargingStatusResponse != null && tChargingStatusResponse.charging != null) {
            return fromTransport(tChargingStatusResponse.charging);
        }
        return null;
    }

    /**
     * Returns a raw List whose ActiveCharge elements follow the order of the response array.
     */
    public static List fromTChargingListResponse(TChargingListResponse tChargingListResponse) {
        List<ActiveCharge> rc = new ArrayList<>();
        if (tChargingListResponse != null && tChargingListResponse.chargingList != null) {
            for (TCharging t : tChargingListResponse.chargingList) {
                rc.add(fromTransport(t));
            }
        }
        return rc;
    }

    private static ChargingStatus fromTransport(TChargingStatus transport) {
        if (transport == null) {
            return null;
        }
        // Maps by name: the text from the transport value's toString() is looked up as a
        // ChargingStatus constant name.
        return ChargingStatus.valueOf(transport.toString());
    }

    private static ActiveCharge fromTransport(TCharging transport) {
        ActiveCharge.Builder builder = new ActiveCharge.Builder(transport.chargingRef, fromTransport(transport.status));
        builder.setConnectorId(transport.connectorId);
        builder.setRegNo(transport.regNo);
        // The start time is computed backwards from the duration at the moment of mapping, so it
        // depends on when this code runs, not on a server timestamp.
        builder.setStartTime(getStartTimeFromDuration(transport.chargingDuration));
        builder.setChargingDuration(transport.chargingDuration);
        builder.setFeeCents(transport.feeCents);
        return builder.build();
    }

    private static Date getStartTimeFromDuration(long chargingDuration) {
        // Negative durations are clamped to zero, so the start time is never later than the
        // current time.
        if (chargingDuration < 0) {
            chargingDuration = 0;
        }
        // The duration is treated as seconds. For example, 90 gives now minus 90,000 ms, and a
        // clamped -5 gives now.
        long startTime = System.currentTimeMillis() - (chargingDuration * 1000);
        return new Date(startTime);
    }

}
