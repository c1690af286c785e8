/*
 * Registration form requirements: name, street address, zip and city are required by default,
 * while email, regNo and extRef are not, plus extra fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceRegistration implements Serializable {

    public boolean nameRequired = true;
    public boolean streetAddressRequired = true;
    public boolean zipRequired = true;
    public boolean cityRequired = true;
    public boolean emailRequired = false;
    public boolean regNoRequired = false;
    public boolean extRefRequired = false;
    public TFormField[] fields;
}
