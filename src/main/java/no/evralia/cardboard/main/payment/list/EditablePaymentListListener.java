package no.evralia.cardboard.main.payment.list;

import no.evralia.cardboard.main.payment.PaymentOption;

/**
 * Receives the edit actions on the payment option cards: delete, make default and rename.
 */
public interface EditablePaymentListListener {
    /**
     * Each callback receives the option or reference id of the card that was tapped.
     */
    void onPaymentDeleteClicked(PaymentOption paymentOption);

    void onDefaultButtonClicked(PaymentOption paymentOption);

    /**
     * oldContent may be null; maxLength is how many characters fit on the card's note line.
     */
    void onUserNoteClicked(String referenceId, String oldContent, int maxLength);
}
