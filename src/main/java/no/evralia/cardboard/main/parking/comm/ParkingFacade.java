/*
 * Drives the parking lifecycle against the server: fetching active parkings, starting, changing
 * permit, extending, stopping, editing, opening gates and checking status. Each operation builds a
 * request object, converts the transport response into a Parking through createDomainParking, and,
 * for most operations, writes the result into the shared ParkingStore cache and refreshes that
 * parking's notifications. checkParkingStatus is the main way the cache is brought in line with
 * the server: it updates a cached parking in place or adds a new one. fetchActive and stopParking
 * both call it along the way. The rx methods wrap synchronous network calls so that nothing runs
 * until the returned stream is subscribed.
 */
package no.evralia.cardboard.main.parking.comm;

import android.content.Context;
import android.util.Log;

import com.tortevio.aquarius_http.exception.RequestExecutorException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.evralia.cardboard.firebaseanalytics.FbAnalytics;
import no.evralia.cardboard.login.services.client.SettingsService;
import no.evralia.cardboard.login.services.client.store.ClientServicesStore;
import no.evralia.cardboard.main.parking.Parking;
import no.evralia.cardboard.main.parking.StoreFront;
import no.evralia.cardboard.main.parking.change.ParkingRestartCandidatePermit;
import no.evralia.cardboard.main.parking.comm.exception.ParkingEndedException;
import no.evralia.cardboard.main.parking.edit.EditParkingRequest;
import no.evralia.cardboard.main.parking.store.ParkingStore;
import no.evralia.cardboard.main.payment.PaymentOption;
import no.evralia.cardboard.main.product.comm.PermitShopMarshaller;
import no.evralia.cardboard.notify.NotificationFacade;
import no.evralia.cardboard.transport.TAcquiredParking;
import no.evralia.cardboard.transport.TActiveParking;
import no.evralia.cardboard.transport.TExtendParkingResponse;
import no.evralia.cardboard.transport.TParkingRestartCandidatePermit;
import no.evralia.cardboard.transport.TParkingStatusResponse;
import no.evralia.cardboard.transport.TStartParkingResponse;
import no.evralia.cardboard.transport.TStopParkingResponse;
import no.evralia.cardboard.transport.TStorefront;
import no.evralia.cardboard.utils.ParkoLog;

public class ParkingFacade {

	private final ParkoLog logger = new ParkoLog();
	private       NotificationFacade notificationFacade;
	private final Context            context;
	private final SettingsService    settingsService;
	private final ParkingStore       parkingStore;

	/**
	 * The settings service is fetched once here; its extensionPeriodMinutes is read again on every
	 * conversion, and the two getters at the end read its start mode and selector type.
	 */
	public ParkingFacade(Context context) {
		notificationFacade = new NotificationFacade(context);
		this.context = context;
		this.settingsService = new ClientServicesStore(context).getSettingsService();
		parkingStore = new ParkingStore();
	}

	/**
	 * Reads the local store only, with no network call.
	 */
	public List<Parking> getCachedParkings() {
		return parkingStore.getSortedParkings();
	}

	/**
	 * fromCallable runs fetchActive only on subscription, and any exception it throws reaches
	 * subscribers as onError.
	 */
	public Observable<List<Parking>> rxFetchActiveParkings() {
		return Observable.fromCallable(this::fetchActive);
	}

	/**
	 * Merges every server item into the store, then returns the store's whole sorted list rather
	 * than just the server's items; a null items array merges nothing but still triggers the sync
	 * below.
	 */
	public List<Parking> fetchActive() {
		ActiveParkingRequest activeParkingRequest = new ActiveParkingRequest(context);
		TActiveParking[] tActiveParkings = activeParkingRequest.execute().items;
		if (tActiveParkings != null) {
			for (TActiveParking tActiveParking : tActiveParkings) {
				Parking parking = toDomainParking(tActiveParking);
				parkingStore.addOrUpdate(parking);
			}
		}
		// Runs after the merge, so every parking the store now reports as active, including ones
		// just received, gets its own status request.
		syncActiveCache();
		return parkingStore.getSortedParkings();
	}

	/**
	 * A status notification is shown only for active parkings, but reminder and ended
	 * notifications are scheduled for every parking in the returned list.
	 */
	public void updateNotificationsForActiveParkings() {
		List<Parking> activeParkings = fetchActive();

		for (Parking parking : activeParkings) {
			if (parking.isActive()) {
				notificationFacade.showParkingStatusNotification(parking);
			}
			notificationFacade.scheduleParkingReminderNotification(parking);
			notificationFacade.scheduleParkingEndedNotification(parking);
		}
	}

	/**
	 * Each status check rewrites the cached entry and its notifications; an exception from one
	 * check propagates and stops the loop for the remaining parkings.
	 */
	private void syncActiveCache() {
		List<Parking> cachedActiveParkings = parkingStore.getActiveParkings();
		for (Parking parking : cachedActiveParkings) {
			checkParkingStatus(parking.parkingId);
		}
	}

	/**
	 * Copies fields one to one, converting restart candidate permits and gates into domain objects
	 * on the way.
	 */
	private Parking toDomainParking(TActiveParking tActiveParking) {
		return createDomainParking(
				tActiveParking.parkingId,
				tActiveParking.regNo,
				tActiveParking.zoneId,
				tActiveParking.zoneDisplayId,
				tActiveParking.totalSecondsRemaining,
				tActiveParking.secondsPassed,
				tActiveParking.source,
				tActiveParking.canBeExtended,
				tActiveParking.canBeRestarted,
				tActiveParking.priceContext,
				getParkingRestartCandidatePermits(tActiveParking.restartCandidatePermits),
				tActiveParking.canEditRegNo,
				tActiveParking.canBeStopped,
				tActiveParking.startTime,
				tActiveParking.endTime,
				PermitShopMarshaller.toGates(tActiveParking.gates));
	}

	/**
	 * Public overload; a null input gives null rather than an exception.
	 */
	public Parking toDomainParking(TAcquiredParking tAcquiredParking) {
		if (tAcquiredParking == null) {
			return null;
		}


		return createDomainParking(
				tAcquiredParking.parkingId,
				tAcquiredParking.regNo,
				tAcquiredParking.zoneId,
				tAcquiredParking.zoneDisplayId,
				tAcquiredParking.totalSecondsRemaining,
				tAcquiredParking.secondsPassed,
				tAcquiredParking.source,
				tAcquiredParking.canBeExtended,
				tAcquiredParking.canBeRestarted,
				tAcquiredParking.priceContext,
				getParkingRestartCandidatePermits(tAcquiredParking.restartCandidatePermits),
				tAcquiredParking.canEditRegNo,
				tAcquiredParking.canBeStopped,
				tAcquiredParking.startTime,
				tAcquiredParking.endTime,
				PermitShopMarshaller.toGates(tAcquiredParking.gates));
	}

	/**
	 * Store front, start dates, remaining time, extension period from settings and all flags are
	 * applied here, so every conversion path yields the same shape of Parking; the permit and gate
	 * lists are raw Lists.
	 */
	private Parking createDomainParking(String parkingId, String regNumber, String zoneId,
	                                    String displayZoneId,
	                                    Long totalSecondsRemaining,
	                                    long secondsPassed,
	                                    TStorefront source,
	                                    boolean canBeExtended,
	                                    boolean canBeRestarted,
	                                    String priceContext,
	                                    List restartCandidatePermit,
	                                    boolean canEditRegNo,
	                                    boolean canBeStopped, String startTime, String endTime, List gates) {

		Parking parking = new Parking(parkingId, regNumber, zoneId, toStoreFront(source));
		parking.displayZoneId = displayZoneId;
		parking.secondsPassed = secondsPassed;
		parking.priceContext = priceContext;
		// Only autopark parkings get the extra autopark start date; the ordinary start date below
		// is set for every source.
		if (source == TStorefront.AUTOPARK) {
			parking.setAutoparkStartDateBasedOnSecondsPassed(secondsPassed);
		}
		parking.setStartDateBasedOnSecondsPassed(secondsPassed);
		parking.setTotalSecondsRemaining(totalSecondsRemaining);
		parking.setExtensionPeriodMinutes(settingsService.extensionPeriodMinutes);
		parking.setCanBeExtended(canBeExtended);
		parking.setCanBeRestarted(canBeRestarted);
		parking.setPermitCandidates(restartCandidatePermit);
		parking.setCanBeEdited(canEditRegNo);
		parking.setCanBeStopped(canBeStopped);
		parking.setDisplayedStartTime(startTime);
		parking.setDisplayedEndTime(endTime);
		parking.setGates(gates);
		return parking;
	}

	/**
	 * Any source not listed, including null, maps to UNKNOWN; for example, changeParkingAgreement
	 * passes null and so always gets UNKNOWN.
	 */
	private StoreFront toStoreFront(TStorefront source) {
		if (source == TStorefront.PARKO_APP) {
			return StoreFront.PARKO_APP;
		} else if (source == TStorefront.USER_WEB) {
			return StoreFront.USER_WEB;
		} else if (source == TStorefront.ADMIN_WEB) {
			return StoreFront.ADMIN_WEB;
		} else if (source == TStorefront.BUSINESS_WEB) {
			return StoreFront.BUSINESS_WEB;
		} else if (source == TStorefront.AGENT_WEB) {
			return StoreFront.AGENT_WEB;
		} else if (source == TStorefront.KIOSK_WEB) {
			return StoreFront.KIOSK_WEB;
		} else if (source == TStorefront.AUTOPARK) {
			return StoreFront.AUTOPARK;
		} else if (source == TStorefront.SMS) {
			return StoreFront.SMS;
		} else {
			return StoreFront.UNKNOWN;
		}
	}

	/**
	 * The result is assembled from the caller's own inputs plus the server's id and remaining
	 * seconds: zero seconds passed, app store front, extendable and stoppable, not restartable or
	 * editable. This method neither stores the parking nor schedules notifications; addOrUpdate
	 * and launchStartParkingNotifications do that separately.
	 */
	private Parking startParking(Context context, String zoneId, String displayZoneId,
	                             String regNumber,
	                             Long durationInMinutes,
	                             PaymentOption paymentOption) throws RequestExecutorException {

		StartParkingRequest request = new StartParkingRequest(context, zoneId, regNumber);
		TStartParkingResponse response = request.startParking(durationInMinutes, paymentOption);

		return createDomainParking(
				response.parkingId,
				regNumber,
				zoneId,
				displayZoneId,
				response.totalSecondsRemaining,
				0,
				TStorefront.PARKO_APP,
				true,
				false,
				null,
				null,
				false,
				true,
				null,
				null,
				null);
	}

	/**
	 * Only the parking id and the remaining and passed seconds come from the response; reg number
	 * and zone stay null, and the store front becomes UNKNOWN.
	 */
	private Parking changeParkingAgreement(Context context,
										   String parkingId,
										   String permitId) throws RequestExecutorException {

		StartParkingRequest request = new StartParkingRequest(context, "", "");
		TStartParkingResponse response = request.changeParkingAgreement(parkingId, permitId);

		return createDomainParking(
				response.parkingId,
				null,
				null,
				null,
				response.totalSecondsRemaining,
				response.secondsPassed,
				null,
				true,
				false,
				null,
				null,
				false,
				true,
				null,
				null,
				null);
	}

	public void addOrUpdate(Parking parking) {
		parkingStore.addOrUpdate(parking);
	}

	/**
	 * A non-null reminderMinutes only switches the reminder on; its value is not passed to the
	 * notification facade.
	 */
	public void launchStartParkingNotifications(Parking parking, Long reminderMinutes) {
		notificationFacade.showParkingStatusNotification(parking);
		notificationFacade.scheduleParkingEndedNotification(parking);

		if (reminderMinutes != null) {
			notificationFacade.scheduleParkingReminderNotification(parking);
		}
	}

	/**
	 * RequestExecutorException is emitted as an ordinary item, so subscribers must check whether
	 * each Object is a Parking or an exception; other exceptions still arrive as onError.
	 */
	public Observable<Object> rxStartParking(Context context, String zoneId, String displayZoneId,
	                                 String regNumber, Long durationInMinutes, PaymentOption paymentOption) {
		return Observable.defer(() -> {
			try {
				return Observable.just(startParking(context, zoneId, displayZoneId, regNumber, durationInMinutes, paymentOption));
			} catch (RequestExecutorException e) {
				return Observable.just(e);
			}
		});
	}

	/**
	 * Uses the same item-or-exception pattern as rxStartParking.
	 */
	public Observable<Object> rxChangeParkingPermit(Context context, String parkingId, String permitId) {
		return Observable.defer(() -> {
			try {
				return Observable.just(changeParkingAgreement(context, parkingId, permitId));
			} catch (RequestExecutorException e) {
				return Observable.just(e);
			}
		});
	}

	/**
	 * An IllegalStateException from a mismatched id reaches subscribers as onError.
	 */
	public Observable<Parking> rxExtendParking(Parking parking, Long durationInMinutes) {
		return Observable.fromCallable(() -> extendParking(parking, durationInMinutes));
	}

	/**
	 * Mutates the caller's Parking in place with the server's remaining time and end time, then
	 * stores it and refreshes all three notifications.
	 */
	private Parking extendParking(Parking parking, Long durationInMinutes) {
		ExtendParkingRequest request = new ExtendParkingRequest(context, parking.parkingId);
		TExtendParkingResponse response = request.extend(durationInMinutes);
		// A response for a different parking is rejected before anything is stored or notified.
		if (response.parkingId.equals(parking.parkingId) == false) {
			throw new IllegalStateException("Inconsistent parkingId.");
		} else {
			parking.setTotalSecondsRemaining(response.totalSecondsRemaining);
			parking.setDisplayedEndTime(response.endTime);
			parkingStore.addOrUpdate(parking);
			notificationFacade.showParkingStatusNotification(parking);
			notificationFacade.scheduleParkingReminderNotification(parking);
			notificationFacade.scheduleParkingEndedNotification(parking);
			return parking;
		}
	}

	/**
	 * Only logs the result code; neither the Parking nor the store changes here, and a later
	 * checkParkingStatus copies the server's regNo into the cached entry.
	 */
	public void editParking(Parking parking, String newRegNumber) {
		Log.d("ParkingFacade", "Got response -> " + new EditParkingRequest(context).editParking(parking.parkingId, newRegNumber).resultCode.toString());
	}

	/**
	 * The unlock runs when the Completable is subscribed; it completes whatever the request
	 * returns and errors only if the request throws.
	 */
	public Completable rxOpenParkingFacilityGate(String parkingId, String gateId) {
		return Completable.fromAction(() -> new UnlockParkingFacilityGateRequest(context).unlockGate(parkingId, gateId));
	}

	public Observable<Parking> rxStopParking(Parking parking) {
		return Observable.fromCallable(() -> stopParking(parking));
	}

	/**
	 * Seconds passed are fetched before the stop request, through a status check that also
	 * rewrites the cached entry. If that check fails, the value is null and the parking's existing
	 * secondsPassed is kept.
	 */
	private Parking stopParking(Parking parking) {
		try {
			Long mostRecentSecondsPassed = fetchSecondsPassedForParking(parking.parkingId);
			StopParkingRequest request = new StopParkingRequest(context);
			TStopParkingResponse response = request.stopParking(parking.parkingId);
			// A parking with a start date gets an end date of now; without one, its remaining time
			// is zeroed instead.
			if (parking.startDate != null) {
				parking.endDate = new Date(System.currentTimeMillis());
			} else {
				parking.setTotalSecondsRemaining(0L);
			}
			if (mostRecentSecondsPassed != null) {
				parking.secondsPassed = mostRecentSecondsPassed;
			}
			parking.price = response.price;
			parking.setStopConfirmed(true);
			FbAnalytics.logDoStopParking(context, parking.price);
			return updateStoredParkingAndNotification(parking);
		} catch (ParkingEndedException e) {
			logger.d("Parking was already stopped. Checking status...");
			Parking parkingMetaInfo = checkParkingStatus(parking.parkingId);
			if (parkingMetaInfo != null) {
				parkingMetaInfo.setStopConfirmed(true);
				parking = updateStoredParkingAndNotification(parkingMetaInfo);
			}
			return parking;
		}
	}

	/**
	 * Any exception, including an id mismatch, is recorded to Crashlytics and turned into null, so
	 * a failed lookup never blocks the stop.
	 */
	private Long fetchSecondsPassedForParking(String parkingId) {
		Long secondsPassed = null;
		try {
			Parking parking = checkParkingStatus(parkingId);
			if (parking != null) {
				secondsPassed = parking.secondsPassed;
			}

		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return secondsPassed;
	}

	/**
	 * Stores first and then derives notifications from the stored object.
	 */
	private Parking updateStoredParkingAndNotification(Parking parking) {
		parkingStore.addOrUpdate(parking);
		createOrReplaceParkingNotification(parking);
		return parking;
	}

	/**
	 * Inactive parkings get their status and reminder notifications cancelled; the scheduled ended
	 * notification is left untouched in this branch.
	 */
	private void createOrReplaceParkingNotification(Parking parking) {
		if (parking.isActive()) {
			notificationFacade.showParkingStatusNotification(parking);
			notificationFacade.scheduleParkingReminderNotification(parking);
			notificationFacade.scheduleParkingEndedNotification(parking);
		} else {
			notificationFacade.cancelParkingStatusNotification(parking);
			notificationFacade.cancelParkingReminderNotification(parking);
		}
	}

	/**
	 * Counts active parkings in the local cache only.
	 */
	public int getCachedNumberOfActiveParkings() {
		return parkingStore.getActiveParkings().size();
	}

	/**
	 * Throws if the server answers for another id. A cached parking is updated in place for reg
	 * number, time, price, flags and gates, keeping its zone, source, displayed times and permits.
	 * An uncached one is built fresh from the full response; both paths store the result and
	 * refresh its notifications.
	 */
	public Parking checkParkingStatus(String parkingId) {
		StatusParkingRequest request = new StatusParkingRequest(context);
		TParkingStatusResponse response = request.checkStatus(parkingId);

		if (!response.parkingId.equals(parkingId)) {
			throw new IllegalStateException("Local parking ID " + parkingId + "did not match server's parking ID " + response.parkingId);
		}
		Parking parking = parkingStore.findParking(parkingId);

		if (parking != null) {
			parking.regNumber = response.regNo;
			parking.setTotalSecondsRemaining(response.totalSecondsRemaining);
			parking.price = response.price;
			parking.secondsPassed = response.secondsPassed;
			parking.priceContext = response.priceContext;
			parking.setCanBeRestarted(response.canBeRestarted);
			parking.setCanBeExtended(response.canBeExtended);
			parking.setCanBeStopped(response.canBeStopped);
			parking.setCanBeEdited(response.canEditRegNo);
			parking.setGates(PermitShopMarshaller.toGates(response.gates));
			return updateStoredParkingAndNotification(parking);
		} else {
			return updateStoredParkingAndNotification(toDomainParking(response));
		}
	}

	private Parking toDomainParking(TParkingStatusResponse response) {
		return createDomainParking(
				response.parkingId,
				response.regNo,
				response.zoneId,
				response.zoneDisplayId,
				response.totalSecondsRemaining,
				response.secondsPassed,
				response.source,
				response.canBeExtended,
				response.canBeRestarted,
				response.priceContext,
				getParkingRestartCandidatePermits(response.restartCandidatePermits),
				response.canEditRegNo,
				response.canBeStopped,
				response.startTime,
				response.endTime,
				PermitShopMarshaller.toGates(response.gates));
	}

	/**
	 * A null array gives an empty list, never null.
	 */
	private List getParkingRestartCandidatePermits(TParkingRestartCandidatePermit[] restartCandidatePermit) {
		List permitsCandidates = new ArrayList();
		if (restartCandidatePermit != null) {
			for (TParkingRestartCandidatePermit candidatePermit : restartCandidatePermit) {
				permitsCandidates.add(new ParkingRestartCandidatePermit(candidatePermit.id, candidatePermit.regNo, candidatePermit.selected, candidatePermit.name, candidatePermit.scope));
			}
		}
		return permitsCandidates;
	}

	/**
	 * Which parkings count as old is decided by the store.
	 */
	public void deleteOldParkings() {
		parkingStore.deleteOldEndedParkings();
	}

	public void deleteParking(Parking parking) {
		parkingStore.delete(parking);
	}

	public SettingsService.START_PARKING_DURATION getStartParkingMode() {
		return settingsService.startParkingDuration;
	}

	public SettingsService.TIME_SELECTOR_TYPE getTimeSelectorType() {
		return settingsService.timeSelectorType;
	}
}
