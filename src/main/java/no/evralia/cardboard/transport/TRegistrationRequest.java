/*
 * Sends registration details to a parking service: name, address, email, regNo, extRef and extra
 * form values.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TRegistrationRequest implements Serializable {
    public String parkingServiceId;
    public String name;
    public String zip;
    public String city;
    public String streetAddress;
    public String email;
    public String regNo;
    public String extRef;
    public TFormFieldValue[] fields;
}
