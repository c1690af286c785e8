/*
 * Pairs the view and the presenter of the start charging screen. The presenter handles clicks on
 * the zone and vehicle pickers and activity results, and it starts charging. The view shows
 * progress, shows the chosen connector and vehicle or an error for either, and finishes with the
 * started charge and its connector. Both extend the card lifecycle interfaces.
 */
package no.evralia.cardboard.main.charging;

import android.app.Activity;
import android.content.Intent;

import no.evralia.cardboard.main.charging.active.card.Lifecycle;
import no.evralia.cardboard.main.charging.domain.ActiveCharge;
import no.evralia.cardboard.main.charging.domain.Connector;
import no.evralia.cardboard.main.vehicle.Vehicle;

public interface StartChargingContract {
	interface View extends Lifecycle.View {

		void showProgressStartCharging();

		void dismissProgress();

		void setConnector(Connector connector);

		void setVehicle(Vehicle vehicle);

		void setVehicleError();

		void setChargingZoneError();

		Activity getActivity();

		Vehicle getVehicle();

		void finishWithActiveCharge(ActiveCharge activeCharge, Connector connector);

		void startActivityForResult(Intent intent, int requestCode);
	}

	interface Presenter extends Lifecycle.ViewModel {
		void onChargingZonePickerClicked(Activity activity);

		void onVehiclePickerClicked(Activity activity);

		void startCharging();

		void onActivityResult(int requestCode, int resultCode, Intent data);
	}
}
