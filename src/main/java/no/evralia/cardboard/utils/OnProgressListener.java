/*
 * Callback pair for showing and hiding a progress indicator.
 */
package no.evralia.cardboard.utils;

public interface OnProgressListener {
    void showProgress();

    void hideProgress();
}
