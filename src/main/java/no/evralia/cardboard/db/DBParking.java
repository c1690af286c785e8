/*
 * Holds the state of one parking as a plain serializable bean: identifiers and zone, price,
 * several dates, time counters, confirmation and capability flags, and two lists of related
 * objects. It has no logic of its own. Each field is set either by the all-fields constructor or
 * by its setter, and its getter returns it unchanged.
 */
package no.evralia.cardboard.db;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import no.evralia.cardboard.main.parking.change.ParkingRestartCandidatePermit;
import no.evralia.cardboard.main.product.permit.Gate;

public class DBParking implements Serializable
{
    /**
     * Java serialization compares this id when reading, so keeping it fixed while fields change
     * lets older serialized forms still load, with fields they lack left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String parkingId;
    private String regNumber;
    private String zoneId;
    private String displayZoneId;
    private Double price;
    private Long elapsedTime;
    private Date startDate;
    private Date endDate;
    private Date absoluteEndDate;
    private Date autoparkStartDate;
    private Integer extensionMinutes;
    private Boolean expiryConfirmed;
    private Boolean stopConfirmed;
    private String storeFront;
    private Long secondsPassed;
    private Long secondsRemaining;
    private Boolean canBeExtended;
    private String priceContext;
    private Boolean canBeRestarted;
    /**
     * Java serialization writes these lists and their elements, so serializing a DBParking throws
     * NotSerializableException if a list or any element in it is not serializable.
     */
    private List<ParkingRestartCandidatePermit> candidateAgreements;
    /**
     * Unlike the boxed flags, which can be null, these two are primitives and are false unless
     * set.
     */
    private boolean canBeEdited;
    private boolean canBeStopped;
    private String startTime;
    private String endTime;
    private List<Gate> gates;

    /**
     * Leaves every reference field null and the two primitive flags false.
     */
    public DBParking() {

    }

    /**
     * The zoneKey parameter is stored in zoneId. Many neighbouring parameters share a type (four
     * Dates, several Booleans and Longs), so swapped arguments still compile, and callers must
     * follow this exact order.
     */
    public DBParking(String parkingId, String regNumber, String zoneKey, String displayZoneId, Double price, Long elapsedTime, Date startDate, Date endDate, Date absoluteEndDate, Date autoparkStartDate, Integer extensionMinutes, Boolean expiryConfirmed, Boolean stopConfirmed, String storeFront, Long secondsPassed, Long secondsRemaining, Boolean canBeExtended, String priceContext, Boolean canBeRestarted, List<ParkingRestartCandidatePermit> candidateAgreements, boolean canBeEdited, boolean canBeStopped, String startTime, String endTime, List<Gate> gates) {
        this.parkingId = parkingId;
        this.regNumber = regNumber;
        this.zoneId = zoneKey;
        this.displayZoneId = displayZoneId;
        this.price = price;
        this.elapsedTime = elapsedTime;
        this.startDate = startDate;
        this.endDate = endDate;
        this.absoluteEndDate = absoluteEndDate;
        this.autoparkStartDate = autoparkStartDate;
        this.extensionMinutes = extensionMinutes;
        this.expiryConfirmed = expiryConfirmed;
        this.stopConfirmed = stopConfirmed;
        this.storeFront = storeFront;
        this.secondsPassed = secondsPassed;
        this.secondsRemaining = secondsRemaining;
        this.canBeExtended = canBeExtended;
        this.priceContext = priceContext;
        this.canBeRestarted = canBeRestarted;
        // The lists and Dates are kept as passed, not copied, so later changes made by the caller
        // show through this object.
        this.candidateAgreements = candidateAgreements;
        this.canBeEdited = canBeEdited;
        this.canBeStopped = canBeStopped;
        this.startTime = startTime;
        this.endTime = endTime;
        this.gates = gates;
    }
   
    public String getParkingId() {
        return parkingId;
    }
    
    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }
    
    public String getRegNumber() {
        return regNumber;
    }
    
    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
    }
    
    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getDisplayZoneId() {
        return displayZoneId;
    }
    
    public void setDisplayZoneId(String displayZoneId) {
        this.displayZoneId = displayZoneId;
    }
    
    public Double getPrice() {
        return price;
    }
    
    public void setPrice(Double price) {
        this.price = price;
    }
    
    public Long getElapsedTime() {
        return elapsedTime;
    }
    
    public void setElapsedTime(Long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
    
    /**
     * Returns the stored Date itself, so calling setTime on the result changes this parking's
     * start date too.
     */
    public Date getStartDate() {
        return startDate;
    }
    
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
    
    public Date getEndDate() {
        return endDate;
    }
    
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getAbsoluteEndDate() {
        return absoluteEndDate;
    }

    public void setAbsoluteEndDate(Date absoluteEndDate) {
        this.absoluteEndDate = absoluteEndDate;
    }

    public Date getAutoparkStartDate() {
        return autoparkStartDate;
    }

    public void setAutoparkStartDate(Date autoparkStartDate) {
        this.autoparkStartDate = autoparkStartDate;
    }

    public Integer getExtensionMinutes() {
        return extensionMinutes;
    }

    public void setExtensionMinutes(Integer extensionMinutes) {
        this.extensionMinutes = extensionMinutes;
    }

    public Boolean getExpiryConfirmed() {
        return expiryConfirmed;
    }

    public void setExpiryConfirmed(Boolean expiryConfirmed) {
        this.expiryConfirmed = expiryConfirmed;
    }

    public Boolean getStopConfirmed() {
        return stopConfirmed;
    }

    public void setStopConfirmed(Boolean stopConfirmed) {
        this.stopConfirmed = stopConfirmed;
    }

    public String getStoreFront() {
        return storeFront;
    }

    public void setStoreFront(String storeFront) {
        this.storeFront = storeFront;
    }

    public Long getSecondsPassed() {
        return secondsPassed;
    }

    public void setSecondsPassed(Long secondsPassed) {
        this.secondsPassed = secondsPassed;
    }

    public Long getSecondsRemaining() {
        return secondsRemaining;
    }

    public void setSecondsRemaining(Long secondsRemaining) {
        this.secondsRemaining = secondsRemaining;
    }

    public Boolean getCanBeExtended() {
        return canBeExtended;
    }

    public void setCanBeExtended(Boolean canBeExtended) {
        this.canBeExtended = canBeExtended;
    }

    public String getPriceContext() {
        return priceContext;
    }

    public void setPriceContext(String priceContext) {
        this.priceContext = priceContext;
    }

    public Boolean getCanBeRestarted() {
        return canBeRestarted;
    }

    public void setCanBeRestarted(Boolean canBeRestarted) {
        this.canBeRestarted = canBeRestarted;
    }

    /**
     * Returns the stored list itself, which may be null; adding to it changes this object.
     */
    public List<ParkingRestartCandidatePermit> getCandidateAgreements() {
        return candidateAgreements;
    }

    public void setCandidateAgreements(List<ParkingRestartCandidatePermit> candidateAgreements) {
        this.candidateAgreements = candidateAgreements;
    }

    /**
     * False for an object built with the no-argument constructor until it is set.
     */
    public boolean getCanBeEdited() {
        return canBeEdited;
    }

    public void setCanBeEdited(boolean canBeEdited) {
        this.canBeEdited = canBeEdited;
    }

    public boolean getCanBeStopped() {
        return canBeStopped;
    }

    public void setCanBeStopped(boolean canBeStopped) {
        this.canBeStopped = canBeStopped;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored gate list directly, so it shares the caller-visible state described for
     * the constructor and can be null.
     */
    public List<Gate> getGates() {
        return gates;
    }

    /**
     * Keeps the given list without copying, and null is accepted.
     */
    public void setGates(List<Gate> gates) {
        this.gates = gates;
    }
}
