/*
 * Fetches the account status from the server and stores what it returns: the active parking
 * service id goes to the account persistor, and the first available parking service in the
 * response is stored through the login facade.
 */
package no.evralia.cardboard.main.account;

import android.content.Context;

import no.evralia.cardboard.login.account.AccountPersistor;
import no.evralia.cardboard.login.comm.LoginFacade;
import no.evralia.cardboard.login.services.ParkingService;
import no.evralia.cardboard.transport.TAccountStatusResponse;

public class AccountStatusFacade {

	private final Context context;
	private final AccountPersistor accountPersistor;

	public AccountStatusFacade(Context context) {
		this.context = context;
		accountPersistor = new AccountPersistor(context);
	}

	public void verifyAccount() {

		TAccountStatusResponse response = new VerifyAccountRequest(context).execute();
		// A null response ends the call with nothing stored, so earlier values stay in place.
		if (response == null) {
			return;
		}

		accountPersistor.setActiveServiceId(response.activeParkingServiceId);
		ParkingService parkingService = LoginFacade.getFirstAvailableParkingService(response.parkingServices);
		LoginFacade.storeServices(context, parkingService);
	}
}
