/*
 * Adapts a throwable-consuming callback for a failed extend-parking request: the error is cast to
 * Exception and handed to the model's presenter, with the card view and progress button captured
 * at construction.
 */
package no.evralia.cardboard.main.home.model

import no.evralia.cardboard.main.parking.active.ActiveParkingCardView
import no.evralia.cardboard.view.ProgressButtonRounded

internal class ExtendParkingErrorHandler(private val model: ParkingModel,
                                         private val activeParkingCardView: ActiveParkingCardView,
                                         private val progressButton: ProgressButtonRounded) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        model.presenter.onExtendParkingError(t as Exception, activeParkingCardView, progressButton)
    }
}
