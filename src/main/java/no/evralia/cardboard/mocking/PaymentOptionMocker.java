/*
 * Provides two fixed sample payment options, a masked payment card and an invoice, both under the
 * greenpark-moonpark0 id prefix. Both use the same user note built with null text.
 */
package no.evralia.cardboard.mocking;

import no.evralia.cardboard.main.history.domain.UserNote;
import no.evralia.cardboard.main.payment.DefaultPaymentOption;
import no.evralia.cardboard.main.payment.PaymentOption;
import no.evralia.cardboard.main.payment.PaymentOptionCategory;

@ParkoMockingClass
public final class PaymentOptionMocker {
    public static final PaymentOptionMocker INSTANCE = new PaymentOptionMocker();

    /**
     * The card sets both DefaultPaymentOption flags to true and the invoice sets both to false,
     * which is the only difference in their default settings.
     */
    private static final PaymentOption mockCreditCard = new PaymentOption("greenpark-moonpark0/11782552",
            "Moonpark",
            "333333XXXXXX3000",
            null,
            true,
            PaymentOptionCategory.PAYMENT_CARD,
            new UserNote(null, true),
            new DefaultPaymentOption(true, true));

    private static final PaymentOption mockInvoice = new PaymentOption("greenpark-moonpark0/invoice",
            "Moonpark",
            "Invoice",
            null,
            true,
            PaymentOptionCategory.INVOICE,
            new UserNote(null, true),
            new DefaultPaymentOption(false, false));


    private PaymentOptionMocker() {
    }
}
