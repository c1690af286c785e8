/*
 * Callback for a view that shows or hides a progress indicator, with the flag choosing which.
 */
package no.evralia.cardboard.view;

public interface ProgressView {

    void showProgress(boolean b);
}
