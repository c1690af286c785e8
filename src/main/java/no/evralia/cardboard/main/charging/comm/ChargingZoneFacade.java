/*
 * Wraps the charging-zone lookup for callers. It issues a GetChargingPointsRequest and maps the
 * reply with ChargingPointsResponseMapper, either synchronously or through an RxJava Observable.
 */
package no.evralia.cardboard.main.charging.comm;

import android.content.Context;

import com.tortevio.aquarius_http.exception.RequestExecutorException;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.List;

import no.evralia.cardboard.transport.TChargingZonesResponse;

public class ChargingZoneFacade {
    /**
     * Holds the context weakly so the facade does not keep it reachable. The reference is read
     * again on each lookup.
     */
    private final WeakReference contextWeakReference;

    public ChargingZoneFacade(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    public List getChargingZoneList(Double latitude, Double longitude) throws RequestExecutorException {
        // A new request object, and with it a new executor, is created on every lookup.
        GetChargingPointsRequest getChargingPointsRequest = new GetChargingPointsRequest((Context) contextWeakReference.get());
        TChargingZonesResponse tChargingZonesResponse = getChargingPointsRequest.execute(latitude, longitude);
        return ChargingPointsResponseMapper.fromTransport(tChargingZonesResponse);
    }

    public Observable rxGetChargingZoneList(final Double latitude, final Double longitude) {
        // defer holds back the blocking request until subscription and runs it again for each
        // subscriber.
        return Observable.defer(() -> {
            try {
                List zones = getChargingZoneList(latitude, longitude);
                // The mapper never returns null, so this branch emits the list, which may be
                // empty.
                if (zones != null) {
                    return Observable.just(zones);
                }
                return Observable.empty();
            } catch (RequestExecutorException e) {
                // The failure is emitted as an item instead of an error signal
                return Observable.just(e);
            }
        });
    }

}
