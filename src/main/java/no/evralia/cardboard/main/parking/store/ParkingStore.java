/*
 * Persists parkings in the local greenDAO table and maps rows to and from the domain Parking.
 * Every read loads all rows through the DAO and rebuilds fresh Parking objects. Reads then filter,
 * sort or search in memory, so changes to a returned Parking are stored only when passed back to
 * addOrUpdate. Writes and deletes are keyed by parkingId.
 */
package no.evralia.cardboard.main.parking.store;

import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.evralia.cardboard.db.DBParking;
import no.evralia.cardboard.db.DBParkingDao;
import no.evralia.cardboard.db.GreenDaoSessionProvider;
import no.evralia.cardboard.main.parking.Parking;
import no.evralia.cardboard.main.parking.StoreFront;
import no.evralia.cardboard.main.parking.active.ParkingComparator;

public class ParkingStore {

    /**
     * Defines the order used by getSortedParkings; other read methods keep the order returned by
     * loadAll.
     */
    private final ParkingComparator parkingComparator = new ParkingComparator();

    /**
     * Fetches the DAO from the shared session on every call instead of caching it.
     */
    private static DBParkingDao getDao() {
        return GreenDaoSessionProvider.getSession().getDBParkingDao();
    }

    /**
     * Sorts the freshly built list in place, so the result can be modified freely by the caller.
     */
    public List<Parking> getSortedParkings() {
        List parkings = getParkings();
        Collections.sort(parkings, parkingComparator);
        return parkings;
    }

    /**
     * A null result from loadAll is treated like an empty table, so callers always get a list.
     */
    private List getParkings() {
        List<DBParking> dbParkings = getDao().loadAll();
        List parkings = new ArrayList();
        if (dbParkings != null) {
            for (DBParking dbParking : dbParkings) {
                parkings.add(toDomainParking(dbParking));
            }
        }
        return parkings;
    }

    /**
     * Copies every stored field onto a new Parking. Null canBeExtended defaults to true and null
     * canBeRestarted defaults to false, so rows without these flags still give a usable value.
     * Elapsed time and absolute end date are written by toDbParking but are not read here.
     */
    private Parking toDomainParking(DBParking dbParking) {
        Parking parking = new Parking(dbParking.getParkingId(),
                dbParking.getRegNumber(),
                dbParking.getZoneId(),
                toDomainStoreFront(dbParking.getStoreFront()));
        parking.displayZoneId = dbParking.getDisplayZoneId();
        parking.price = dbParking.getPrice();
        parking.priceContext = dbParking.getPriceContext();
        parking.secondsPassed = dbParking.getSecondsPassed();
        parking.secondsRemaining = dbParking.getSecondsRemaining();
        parking.startDate = dbParking.getStartDate();
        parking.endDate = dbParking.getEndDate();
        parking.setExtensionPeriodMinutes(dbParking.getExtensionMinutes());
        parking.setAutoparkStartDate(dbParking.getAutoparkStartDate());
        parking.setExpiryConfirmed(dbParking.getExpiryConfirmed());
        parking.setStopConfirmed(dbParking.getStopConfirmed());
        parking.setCanBeExtended(dbParking.getCanBeExtended() != null ? dbParking.getCanBeExtended() : true);
        parking.setCanBeRestarted(dbParking.getCanBeRestarted() != null ? dbParking.getCanBeRestarted() : false);
        parking.setPermitCandidates(dbParking.getCandidateAgreements());
        parking.setCanBeEdited(dbParking.getCanBeEdited());
        parking.setCanBeStopped(dbParking.getCanBeStopped());
        parking.setDisplayedStartTime(dbParking.getStartTime());
        parking.setDisplayedEndTime(dbParking.getEndTime());
        parking.setGates(dbParking.getGates());
        return parking;
    }

    /**
     * Matches the stored enum name exactly. A null or unrecognised name, such as a misspelled or
     * lowercase value, maps to UNKNOWN rather than throwing.
     */
    private StoreFront toDomainStoreFront(String storeFrontName){
        if(storeFrontName == null){
            return StoreFront.UNKNOWN;
        }else if(StoreFront.PARKO_APP.name().equals(storeFrontName)){
            return StoreFront.PARKO_APP;
        }else if(StoreFront.USER_WEB.name().equals(storeFrontName)){
            return StoreFront.USER_WEB;
        }else if(StoreFront.ADMIN_WEB.name().equals(storeFrontName)){
            return StoreFront.ADMIN_WEB;
        }else if(StoreFront.BUSINESS_WEB.name().equals(storeFrontName)){
            return StoreFront.BUSINESS_WEB;
        }else if(StoreFront.AGENT_WEB.name().equals(storeFrontName)){
            return StoreFront.AGENT_WEB;
        }else if(StoreFront.KIOSK_WEB.name().equals(storeFrontName)){
            return StoreFront.KIOSK_WEB;
        }else if(StoreFront.AUTOPARK.name().equals(storeFrontName)){
            return StoreFront.AUTOPARK;
        }else if(StoreFront.SMS.name().equals(storeFrontName)){
            return StoreFront.SMS;
        }else {
            return StoreFront.UNKNOWN;
        }
    }

    /**
     * insertOrReplace overwrites the whole row for an existing parkingId. Every field therefore
     * comes from this Parking, and any null here replaces the stored value.
     */
    public void addOrUpdate(Parking parking) {
        getDao().insertOrReplace(toDbParking(parking));
    }

    private DBParking toDbParking(Parking parking) {
        DBParking dbParking = new DBParking();
        dbParking.setParkingId(parking.parkingId);
        dbParking.setRegNumber(parking.regNumber);
        dbParking.setZoneId(parking.zoneId);
        dbParking.setDisplayZoneId(parking.displayZoneId);
        dbParking.setPrice(parking.price);
        dbParking.setSecondsPassed(parking.secondsPassed);
        dbParking.setSecondsRemaining(parking.secondsRemaining);
        dbParking.setElapsedTime(parking.secondsPassed);
        dbParking.setStartDate(parking.startDate);
        dbParking.setEndDate(parking.endDate);
        dbParking.setAbsoluteEndDate(parking.getAbsoluteEndDate());
        dbParking.setAutoparkStartDate(parking.autoparkStartDate);
        dbParking.setExtensionMinutes(parking.getExtensionMinutes());
        dbParking.setExpiryConfirmed(parking.isExpiryConfirmed());
        dbParking.setStopConfirmed(parking.isStopConfirmed());
        dbParking.setStoreFront(parking.storeFront.name());
        dbParking.setCanBeExtended(parking.getCanBeExtended());
        dbParking.setPriceContext(parking.priceContext);
        dbParking.setCanBeRestarted(parking.getCanBeRestarted());
        dbParking.setCandidateAgreements(parking.getPermitCandidates());
        dbParking.setCanBeEdited(parking.getCanBeEdited());
        dbParking.setCanBeStopped(parking.getCanBeStopped());
        dbParking.setStartTime(parking.getDisplayedStartTime());
        dbParking.setEndTime(parking.getDisplayedEndTime());
        dbParking.setGates(parking.getGates());
        return dbParking;
    }

    /**
     * Loads every parking and deletes, one at a time by key, those whose isOldShouldRemove is
     * true.
     */
    public void deleteOldEndedParkings() {
        for (Parking parking : (List<Parking>) getParkings()) {
            if (parking.isOldShouldRemove()) {
                delete(parking);
            }
        }
    }

    public void delete(Parking parking) {
        getDao().deleteByKey(parking.parkingId);
    }

    /**
     * An unreadable table counts as empty, because count reports 0 on SQLiteException.
     */
    public boolean isEmpty() {
        return count() <= 0;
    }

    /**
     * Swallows SQLiteException and returns 0, so a database error looks the same as a table with
     * no rows.
     */
    public long count() {
        try {
            return getDao().count();
        } catch (SQLiteException e) {
            return 0;
        }
    }

    /**
     * Filters the unsorted full load on isActive; it does not apply the comparator.
     */
    public List<Parking> getActiveParkings() {
        List<Parking> activeParkings = new ArrayList<>();
        for (Parking p : (List<Parking>) getParkings()) {
            if (p.isActive()) activeParkings.add(p);
        }
        return activeParkings;
    }

    /**
     * Linear scan over a full load; returns the first matching parkingId, or null when none
     * matches.
     */
    public Parking findParking(String id) {
        for (Parking p : (List<Parking>) getParkings()) {
            if (p.parkingId.equals(id)) {
                return p;
            }
        }
        return null;
    }
}
