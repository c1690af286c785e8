/*
 * Function object for a successful extend-parking request: it passes the returned Parking to the
 * model's presenter, together with the card view and progress button captured at construction.
 */
package no.evralia.cardboard.main.home.model

import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.active.ActiveParkingCardView
import no.evralia.cardboard.view.ProgressButtonRounded

internal class ExtendParkingSuccessHandler(private val model: ParkingModel,
                                           private val activeParkingCardView: ActiveParkingCardView,
                                           private val progressButton: ProgressButtonRounded) : (Parking) -> Unit {
    override fun invoke(parking: Parking) {
        model.presenter.onExtendParkingSuccess(parking, activeParkingCardView, progressButton)
    }
}
