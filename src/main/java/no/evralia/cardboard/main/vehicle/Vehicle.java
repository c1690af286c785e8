/*
 * Models a user's vehicle with an immutable id and creation time plus editable display fields.
 * Both factory methods assign a random UUID and the current time in milliseconds. Equality and
 * hashing rest on the id alone.
 */
package no.evralia.cardboard.main.vehicle;

import android.content.Context;

import java.io.Serializable;
import java.util.UUID;

import no.evralia.cardboard.main.vehicle.search.VehicleSearchFacade;

public class Vehicle implements Serializable {
    private final String id;
    private final Long createdAt;
    public String name;
    public String regNumber;
    public String rgbHexColor;
    public String info;

    /**
     * Each call yields a distinct id, so two vehicles created with identical fields are still
     * unequal.
     */
    public static Vehicle create(String name, String regNumber, String rgbHexColor, String info) {
        String vehicleId = UUID.randomUUID().toString();
        Long createdAt = System.currentTimeMillis();
        return new Vehicle(vehicleId, createdAt, name, regNumber, rgbHexColor, info);
    }

    public Vehicle(String id, Long createdAt, String name, String regNumber, String rgbHexColor, String info) {
        this.id = id;
        this.createdAt = createdAt;
        this.name = name;
        this.regNumber = regNumber;
        this.rgbHexColor = rgbHexColor;
        this.info = info;
    }

    /**
     * Leaves name and info null and takes the colour from VehicleSearchFacade.defaultVehicleColor.
     */
    public static Vehicle createDefault(Context context, String regNumber) {
        String defaultId = UUID.randomUUID().toString();
        Long createdAt = System.currentTimeMillis();
        return new Vehicle(defaultId, createdAt, null, regNumber, VehicleSearchFacade.defaultVehicleColor(context), null);
    }

    public String getId() {
        return id;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    /**
     * Only the id counts, so editing name, number, colour or info never changes equality. Two
     * vehicles that both have null ids compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Vehicle vehicle = (Vehicle) o;

        return id != null ? id.equals(vehicle.id) : vehicle.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
