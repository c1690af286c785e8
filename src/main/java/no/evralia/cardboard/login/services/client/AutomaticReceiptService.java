/*
 * Client service of type AUTOMATIC_RECEIPT with a single automatic-receipt flag.
 */
package no.evralia.cardboard.login.services.client;

public class AutomaticReceiptService extends ClientService {

    public boolean hasAutomaticReceipt;

    public AutomaticReceiptService() {
        super(ClientServiceType.AUTOMATIC_RECEIPT);
    }

}
