/*
 * Callbacks for a slide button: a completed slide, plus lock and unlock notifications.
 */
package no.evralia.cardboard.view;

public interface SlideButtonListener {

    void handleSlide();

    void onLocked();

    void onUnlocked();
}
