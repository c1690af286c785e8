/*
 * Connects permit actions on the home screen to PermitModel and sends the results back to the home
 * view and the main home presenter. Click handlers turn on a ProgressView and pass the request to
 * the model. The model then calls back into the update or realtime-dialog callbacks, where
 * progress is turned off and the view or main presenter is updated. Cached permits and permit
 * shops load on the IO scheduler and are observed on the main thread. Each load has its own
 * Disposable, which is disposed before a new load and again in disposeDisposable.
 */
package no.evralia.cardboard.main.home.presenter

import android.content.Context
import android.content.Intent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import no.evralia.cardboard.firebaseanalytics.AnalyticsTimestampStore
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.main.home.config.PermitCardConfig
import no.evralia.cardboard.main.home.config.PermitShopButtonConfig
import no.evralia.cardboard.main.home.model.PermitModel
import no.evralia.cardboard.main.payment.PaymentListActivity
import no.evralia.cardboard.main.product.group.PermitShop
import no.evralia.cardboard.main.product.permit.Permit
import no.evralia.cardboard.main.product.permit.PermitActionType
import no.evralia.cardboard.main.product.permit.PermitDialogMessage
import no.evralia.cardboard.main.product.permit.edit.PermitEditActivity
import no.evralia.cardboard.permit.PermitPageActivity
import no.evralia.cardboard.utils.PermitCategoryIconSelector
import no.evralia.cardboard.view.ProgressView
import no.evralia.cardboard.view.SlideToUnlockWidget

class HomeFragmentPermitPresenter(
    private val context: Context,
    private val view: HomeFragmentContract.View,
    private val mainPresenter: HomeFragmentContract.Presenter
) : HomeFragmentPermitContract.Presenter {

    /**
     * The model gets this presenter as its callback target, so results of its requests arrive
     * through the onPermit… and onRealtimeDialog… methods below.
     */
    private val permitModel: PermitModel = PermitModel(context, this)
    private val timestampStore: AnalyticsTimestampStore = AnalyticsTimestampStore(context)
    /**
     * Holds the current cached-permit subscription, replaced on each addPermitCards call.
     */
    private var permitDisposable: Disposable? = null
    private var permitShopDisposable: Disposable? = null

    override fun onPermitUpdateSuccess(
        updatedPermit: Permit,
        oldPermit: Permit,
        actionType: PermitActionType,
        progressView: ProgressView
    ) {
        // Progress stops before the branch, so every action type, EDIT included, clears the
        // spinner.
        progressView.showProgress(false)
        when (actionType) {
            PermitActionType.UNLOCK -> FbAnalytics.logDoUnlockProduct(context)
            PermitActionType.CANCEL -> {
                FbAnalytics.logDoCancelProduct(context)
                // After a cancel, the returned permit is shown in place of the old card.
                handleResultPermit(updatedPermit)
            }
            PermitActionType.DELETE -> {
                FbAnalytics.logDoDeleteProduct(context)
                // After a delete, the main presenter is given the permit as it was before the
                // update.
                mainPresenter.onRemovePermit(oldPermit)
            }
            PermitActionType.UPDATE_PAYMENT_METHOD -> FbAnalytics.logDoPermitActionUpdatePaymentMethod(
                context
            )
            PermitActionType.DIALOG -> FbAnalytics.logDoPermitActionShowDialogMethod(context)
            PermitActionType.REALTIME_DIALOG -> FbAnalytics.logDoPermitActionShowRealtimeDialogMethod(
                context
            )
            // Edits are logged by PermitEditActivity.
            PermitActionType.EDIT -> {}
        }
    }

    /**
     * A non-null permit becomes a one-card config list, is written to the model's cache and is
     * sent with true. Null sends false with an empty list and then triggers a full loadPermits.
     */
    override fun handleResultPermit(permit: Permit?) {
        if (null != permit) {
            val config = ArrayList<PermitCardConfig>()
            val permitCardConfig = createPermitCardConfig(permit)
            config.add(permitCardConfig)
            permitModel.addOrUpdatePermitCardToCache(permit)
            mainPresenter.addOrUpdatePermitCard(true, config)
        } else {
            mainPresenter.addOrUpdatePermitCard(false, emptyList())
            mainPresenter.loadPermits()
        }
    }

    private fun createPermitCardConfig(permit: Permit): PermitCardConfig {
        val permitCardConfig = PermitCardConfig()
        permitCardConfig.permit = permit
        // This presenter is set as the card's listener, so edit, cancel, unlock and dialog taps on
        // the card return here.
        permitCardConfig.actionListener = this
        return permitCardConfig
    }

    override fun onPermitUpdateError(e: Exception, retryFunction: () -> Unit, progressView: ProgressView) {
        // A slide-to-unlock widget and the retry function go to the view, which handles the
        // widget's state. Any other progress view is stopped here, and only the error is shown.
        if (progressView is SlideToUnlockWidget) {
            view.handleUnlockError(e, retryFunction, progressView)
        } else {
            progressView.showProgress(false)
            view.handleError(e)
        }
    }

    override fun onRealtimeDialogSuccess(dialogMessage: PermitDialogMessage, progressView: ProgressView) {
        progressView.showProgress(false)
        view.showPermitRealtimeDialog(dialogMessage)
    }

    override fun onRealtimeDialogError(e: Exception, progressView: ProgressView) {
        progressView.showProgress(false)
        view.handleError(e)
    }

    override fun addPermitShop() {
        // Disposing first leaves at most one cached-shop load running, so repeated calls do not
        // deliver duplicate buttons.
        disposePermitShopDisposable()
        permitShopDisposable = permitModel.requestCachedProductGroups()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ permitShops: List<PermitShop> -> onFetchFromCacheSuccess(permitShops) }
            ) { e: Throwable? -> onFailedCache(e) }
    }

    private fun disposePermitShopDisposable() {
        permitShopDisposable?.dispose()
    }

    private fun onFetchFromCacheSuccess(cachedPermitShops: List<PermitShop>) {
        val config = ArrayList<PermitShopButtonConfig>()
        // An empty cache makes no call, so any shop buttons already shown stay as they are.
        if (cachedPermitShops.isNotEmpty()) {
            for (shop in cachedPermitShops) {
                config.add(createShopConfig(shop))
            }
            mainPresenter.onAddOrUpdatePermitShop(config)
        }
    }

    private fun onFailedCache(e: Throwable?) {
        // A cache failure is only printed and leaves the screen unchanged.
        e?.printStackTrace()
    }

    private fun createShopConfig(shop: PermitShop): PermitShopButtonConfig {
        return PermitShopButtonConfig(
            shop.startActionText ?: "",
            PermitCategoryIconSelector.getShopIconResource(shop.shopType),
            {
                // A shop without a path gives a button that does nothing. With a path, it opens
                // PermitPageActivity with request code 103 and records the session start time.
                if (shop.path != null) {
                    val intent = PermitPageActivity.createLaunchIntent(
                        context,
                        shop.path!!
                    )
                    view.startActivityWithExpectedResult(intent, 103, null, true)
                    timestampStore.setSessionStartedNow()
                }
            },
            shop
        )
    }

    override fun addPermitCards() {
        disposePermitDisposable()
        // A null result clears all cards and then sends an empty list. A non-null result first
        // syncs removed permits, then sends either an empty list or one config per permit. Errors
        // reach an empty handler, so a failed load leaves the cards as they were.
        permitDisposable = permitModel.requestCachedPermits()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ permits: List<Permit>? ->
                if (permits == null) {
                    mainPresenter.onClearPermitCards()
                    mainPresenter.addOrUpdatePermitCard(false, emptyList())
                } else {
                    mainPresenter.onSyncRemovedPermits()
                    val config = ArrayList<PermitCardConfig>()
                    if (permits.isEmpty()) {
                        mainPresenter.addOrUpdatePermitCard(false, emptyList())
                    } else {
                        for (permit in permits) {
                            config.add(createPermitCardConfig(permit))
                        }
                        mainPresenter.addOrUpdatePermitCard(false, config)
                    }
                }
            }) { }
    }

    private fun disposePermitDisposable() {
        permitDisposable?.dispose()
    }

    override fun onPermitEditClicked(permit: Permit) {
        val intent = PermitEditActivity.createLaunchIntent(context, permit)
        // The edit screen opens with request code 104 and false as the last flag, unlike the shop
        // page's true.
        view.startActivityWithExpectedResult(intent, 104, null, false)
    }

    override fun onPermitCancelClicked(permit: Permit, actionType: PermitActionType, progressView: ProgressView) {
        // The spinner stays on until the model calls onPermitUpdateSuccess or onPermitUpdateError.
        progressView.showProgress(true)
        permitModel.requestPermitUpdate(permit, actionType, progressView)
    }

    override fun onPermitShowRealtimeDialogClicked(permit: Permit, progressView: ProgressView) {
        progressView.showProgress(true)
        permitModel.requestRealtimeDialog(permit, progressView)
    }

    override fun onPermitUnlockClicked(permit: Permit, gateId: String?, progressView: ProgressView) {
        progressView.showProgress(true)
        // gateId may be null. It is passed to the model unchanged.
        permitModel.requestPermitGateUnlock(permit, gateId, progressView)
    }

    override fun onUpdatePaymentClicked() {
        val intent = PaymentListActivity.createLaunchIntent(context)
        view.startActivity(intent)
    }

    override fun onInsufficientLocationPermission(progressView: ProgressView) {
        // Only a SlideToUnlockWidget may be passed here; any other ProgressView fails the cast
        // with a ClassCastException.
        view.requestLocationPermission(progressView as SlideToUnlockWidget)
    }

    override fun onLocationServicesDisabled(progressView: ProgressView) {
        view.showLocationServicesDisabled(progressView as SlideToUnlockWidget)
    }

    /**
     * Stops the model's own subscriptions and both cached loads. No further callbacks from those
     * loads reach the view after this.
     */
    override fun disposeDisposable() {
        permitModel.disposeDisposable()
        disposePermitDisposable()
        disposePermitShopDisposable()
    }
}
