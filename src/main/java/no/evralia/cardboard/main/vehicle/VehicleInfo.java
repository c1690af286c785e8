/*
 * Holds a vehicle description and a hex colour string as public fields.
 */
package no.evralia.cardboard.main.vehicle;

public class VehicleInfo {
    public String vehicleDescription;
    public String vehicleHexColor;
}
