/*
 * Two callbacks that let a caller react to a dialog's accept or deny choice.
 */
package no.evralia.cardboard.firebaseanalytics;

public interface AgreementDialogCallback {
    void onAcceptClicked();

    void onDenyClicked();
}
