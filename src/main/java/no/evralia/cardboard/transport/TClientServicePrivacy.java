/*
 * Privacy section settings with a name, text and account-deletion path.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServicePrivacy implements Serializable {

    public String name;
    public String description;
    public String pathToDeleteAccount;
}
