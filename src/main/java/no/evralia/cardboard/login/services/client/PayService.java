/*
 * Client service of type PAY with an agreement URL and a list of payment methods, which starts
 * empty rather than null.
 */
package no.evralia.cardboard.login.services.client;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.main.payment.PaymentMethod;

public class PayService extends ClientService {

    public String agreementUrl;
    public List<PaymentMethod> paymentMethods = new ArrayList<>();

    public PayService() {
        super(ClientServiceType.PAY);
    }

}
