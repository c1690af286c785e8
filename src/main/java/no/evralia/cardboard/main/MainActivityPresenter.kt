/*
 * Relays main-screen requests to three models and passes their results back to the view. Each
 * model receives this presenter as its callback, so the models answer through the success methods
 * or onError. The success callbacks ignore the returned lists and only tell the view to refresh.
 * onDestroy releases all three models' disposables together.
 */
package no.evralia.cardboard.main

import android.content.Context

import no.evralia.cardboard.main.model.FcmTokenModel
import no.evralia.cardboard.main.model.PermitModel
import no.evralia.cardboard.main.model.PermitShopModel

class MainActivityPresenter(context: Context, private val view: MainActivityContract.View) : MainActivityContract.Presenter {

    private val fcmTokenModel = FcmTokenModel(context, this)
    private val permitShopModel = PermitShopModel(context, this)
    private val permitModel = PermitModel(context, this)
    override fun registerFcmToken() {
        fcmTokenModel.requestRegisterToken()
    }

    override fun fetchPermits() {
        permitModel.requestPermits()
    }

    /**
     * The list is not forwarded; the view is expected to read the updated permits on its own.
     */
    override fun onFetchPermitsSuccess(permits: List<*>) {
        view.onUpdatePermits()
    }

    override fun fetchPermitShops(context: Context) {
        permitShopModel.requestPermitShops(context)
    }

    override fun onFetchPermitShopsSuccess(productGroups: List<*>) {
        view.onUpdatePermitShops()
    }

    override fun onError(e: Exception) {
        e.printStackTrace()
        view.onHandleError(e)
    }

    /**
     * Call this when the view is torn down, so every model's pending work is released.
     */
    override fun onDestroy() {
        fcmTokenModel.disposeFcmTokenDisposable()
        permitModel.disposePermitDisposable()
        permitShopModel.disposePermitShopDisposable()
    }
}
