/*
 * Pairs a presenter and a view for the main screen. The presenter fetches permits and permit shops
 * and reports errors, and the view is told to refresh those lists or handle an error.
 */
package no.evralia.cardboard.main;

import android.content.Context;

import java.util.List;

public interface MainActivityContract {

    interface Presenter {

        void onError(Exception e);

        void fetchPermits();

        void onFetchPermitsSuccess(List permits);

        void fetchPermitShops(Context context);

        void onFetchPermitShopsSuccess(List permitShops);

        void registerFcmToken();

        void onDestroy();
    }

    interface View {

        void onHandleError(Exception e);

        void onUpdatePermits();

        void onUpdatePermitShops();
    }
}
