/*
 * Holds six fixed sample payment methods as private constants: four under the moonpark id prefix
 * and two under alta. Each is built from an id, a PaymentOptionCategory, two strings, an agreement
 * path or URL, and a boolean flag. The invoice methods pass null for the path. Only INSTANCE is
 * visible outside the class.
 */
package no.evralia.cardboard.mocking;

import no.evralia.cardboard.main.payment.PaymentMethod;
import no.evralia.cardboard.main.payment.PaymentOptionCategory;

@ParkoMockingClass
public final class PaymentMethodMocker {
    public static final PaymentMethodMocker INSTANCE = new PaymentMethodMocker();

    private static final PaymentMethod methodCard =
            new PaymentMethod("greenpark-moonpark0", PaymentOptionCategory.PAYMENT_CARD, "Payment card", "Moonpark", "static/ccpay/agreement.html", false);
    private static final PaymentMethod methodInvoice =
            new PaymentMethod("greenpark-moonpark1", PaymentOptionCategory.INVOICE, "Invoice Agreement", "Moonpark", null, false);

    /**
     * The Alta card method sets the final flag to true, while the Moonpark card method sets it to
     * false.
     */
    private static final PaymentMethod methodCardAlta =
            new PaymentMethod("greenpark-alta", PaymentOptionCategory.PAYMENT_CARD, "Payment card", "Alta", "static/ccpay/agreement.html", true);
    private static final PaymentMethod methodInvoiceAlta =
            new PaymentMethod("greenpark-alta1", PaymentOptionCategory.INVOICE, "Invoice Agreement", "Alta", null, false);

    private static final PaymentMethod methodOther =
            new PaymentMethod("greenpark-moonpark3", PaymentOptionCategory.OTHER, "Other payment method", "Moonpark", "static/ccpay/agreement.html", true);

    /**
     * Unlike the relative static paths the other methods use, the business method carries an
     * absolute URL.
     */
    private static final PaymentMethod methodBusiness =
            new PaymentMethod("greenpark-moonpark4", PaymentOptionCategory.BUSINESS, "Business Agreement", "Moonpark", "https://www.example.com", false);

    private PaymentMethodMocker() {
    }
}
