/*
 * Gives one entry point to charging. It reads and writes the locally cached charges through
 * ActiveChargeStore and wraps the start, stop, status and list requests to the server in RxJava
 * Observables. Each wrapper is deferred, so its request runs only on subscription, runs again for
 * each subscriber, and runs on whatever scheduler the caller picks. For start, stop and status, a
 * RequestExecutorException is emitted as an ordinary item rather than through onError, so
 * subscribers get either a result or the exception in onNext.
 */
package no.evralia.cardboard.main.charging.active;

import android.content.Context;

import com.tortevio.aquarius_http.exception.RequestExecutorException;

import io.reactivex.Observable;

import java.util.List;

import no.evralia.cardboard.main.charging.active.comm.ActiveChargeMarshaller;
import no.evralia.cardboard.main.charging.active.comm.GetAllActiveChargeRequest;
import no.evralia.cardboard.main.charging.active.comm.StartChargeRequest;
import no.evralia.cardboard.main.charging.active.comm.StatusChargeRequest;
import no.evralia.cardboard.main.charging.active.comm.StopChargeRequest;
import no.evralia.cardboard.main.charging.domain.ActiveCharge;
import no.evralia.columbia.transport.TResultCode;

public class ChargeFacade {
    Context context;
    ActiveChargeStore activeChargeStore;

    public ChargeFacade(Context context, ActiveChargeStore activeChargeStore) {
        this.activeChargeStore = activeChargeStore;
        this.context = context;
    }

    public List<ActiveCharge> getCachedActiveCharge() {
        return activeChargeStore.getAll();
    }

    public void addOrUpdate(ActiveCharge activeCharge) {
        activeChargeStore.addOrUpdate(activeCharge);
    }

    public void deleteSavedActiveCharge(ActiveCharge activeCharge) {
        activeChargeStore.delete(activeCharge);
    }

    private ActiveCharge startCharge(String connectorId, String chargingPointId, String regNo, String zoneNo) throws RequestExecutorException {
        StartChargeRequest request = new StartChargeRequest(context);
        // The marshaller turns the server response into a domain charge; a null result makes
        // rxStartCharge complete without emitting.
        return ActiveChargeMarshaller.fromTStartChargingResponse(request.execute(connectorId, chargingPointId, regNo, zoneNo));
    }

    public Observable rxStartCharge(String connectorId, String chargingPointId, String regNo, String zoneNo) {
        // defer holds back the network call until someone subscribes.
        return Observable.defer(() -> {
            try {
                ActiveCharge activeCharge = startCharge(connectorId, chargingPointId, regNo, zoneNo);
                // A null charge becomes an empty Observable that only completes.
                if (activeCharge != null) {
                    return Observable.just(activeCharge);
                } else {
                    return Observable.empty();
                }
            } catch (RequestExecutorException e) {
                // The exception is emitted as a value, which is why the Observable is raw;
                // subscribers must check each item's type.
                return Observable.just(e);
            }
        });

    }

    private Boolean stopCharge(ActiveCharge activeCharge) throws RequestExecutorException {
        StopChargeRequest request = new StopChargeRequest(context);
        // True only when the result code is SUCCESS; any other code gives false rather than an
        // exception.
        return request.execute(activeCharge.getChargeId()).resultCode == TResultCode.SUCCESS;
    }

    public Observable rxStopCharge(ActiveCharge activeCharge) {
        return Observable.defer(() -> {
            try {
                Boolean stopCharge = stopCharge(activeCharge);
                // stopCharge boxes the result of ==, so this emits a single true or false unless
                // the request throws.
                if (stopCharge != null) {
                    return Observable.just(stopCharge);
                } else {
                    return Observable.empty();
                }
            } catch (RequestExecutorException e) {
                return Observable.just(e);
            }
        });
    }

    private ActiveCharge getChargingStatus(String chargeId) throws RequestExecutorException {
        StatusChargeRequest request = new StatusChargeRequest(context);
        // Same handling as start: the marshaller's result is emitted, and null leads to an empty
        // completion.
        return ActiveChargeMarshaller.fromTChargingStatusResponse(request.execute(chargeId));
    }

    public Observable rxGetChargingStatus(String chargeId) {
        return Observable.defer(() -> {
            try {
                ActiveCharge chargingStatus = getChargingStatus(chargeId);
                if (chargingStatus != null) {
                    return Observable.just(chargingStatus);
                } else {
                    return Observable.empty();
                }
            } catch (RequestExecutorException e) {
                return Observable.just(e);
            }
        });
    }

    private List<ActiveCharge> getAllActiveCharge() {
        GetAllActiveChargeRequest request = new GetAllActiveChargeRequest(context);
        return ActiveChargeMarshaller.fromTChargingListResponse(request.execute());
    }

    public Observable rxGetAllActiveCharge() {
        // fromCallable runs the request on subscription and catches nothing, so any exception goes
        // to onError; in RxJava 2 a null list is also signalled to onError, as a
        // NullPointerException.
        return Observable.fromCallable(this::getAllActiveCharge);
    }
}
