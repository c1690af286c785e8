/*
 * Holds one row of the VEHICLES table. DBVehicleDao builds it through the six-argument constructor
 * when reading a cursor and reads the fields back through the getters when binding. id is the text
 * primary key and must be set before the entity is stored.
 */
package no.evralia.cardboard.db;

/**
 * A stored vehicle (licence plate) of the user.
 */
public class DBVehicle {

    private String id;
    /**
     * Boxed, so a missing value stays null and is stored as NULL rather than 0.
     */
    private Long createdAt;
    private String name;
    private String regNumber;
    private String rgbHexColor;
    private String info;

    /**
     * The parameters follow column order, id through info, which is the order readEntity passes
     * them in.
     */
    public DBVehicle(String id, Long createdAt, String name, String regNumber, String rgbHexColor, String info) {
        this.id = id;
        this.createdAt = createdAt;
        this.name = name;
        this.regNumber = regNumber;
        this.rgbHexColor = rgbHexColor;
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
    }

    public String getRgbHexColor() {
        return rgbHexColor;
    }

    public void setRgbHexColor(String rgbHexColor) {
        this.rgbHexColor = rgbHexColor;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
