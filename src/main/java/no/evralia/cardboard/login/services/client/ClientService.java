/*
 * Serializable base class holding a service type that is set once at construction.
 */
package no.evralia.cardboard.login.services.client;

import java.io.Serializable;

public class ClientService implements Serializable {

    public final ClientServiceType type;

    public ClientService(ClientServiceType type) {
        this.type = type;
    }

}
