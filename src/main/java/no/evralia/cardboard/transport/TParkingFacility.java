/*
 * Describes a parking facility with nullable lat and lon, image, trend, notification and product
 * offer. Capacity and availability are nullable Integers, and the facility also carries an offer
 * type and price text.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingFacility implements Serializable {
    public String name;
    public String address;
    public Double lat;
    public Double lon;
    public String description;
    public String imageUrl;
    public TParkingFacilityTrend trend;
    public String notification;
    public TFacilityProductOffer productOffer;
    public Integer capacity;
    public Integer availability;
    public TPermitCategoryType offerType;
    public String priceInformation;
}
