/*
 * Client service of type TERMS holding the terms URL.
 */
package no.evralia.cardboard.login.services.client;

public class TermsService extends ClientService {

    public String termsUrl;

    public TermsService() {
        super(ClientServiceType.TERMS);
    }

}
