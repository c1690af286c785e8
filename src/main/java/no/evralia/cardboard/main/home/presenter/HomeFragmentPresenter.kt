/*
 * Runs the home screen's card list. It sets up a RecyclerView with a CardViewListAdapter and fills
 * it with action buttons, info cards, service messages, parkings, charges, permits, beacon cards
 * and an exact-alarm banner. Data comes in through callback overrides called by the models and the
 * parking and permit sub-presenters, which are all built with this presenter as a constructor
 * argument. It also comes in through activity results, push events and bundles that the fragment
 * forwards. init must run first, because recyclerView, serviceListAdapter and layoutManager are
 * lateinit and are set there; onStart and onResume refresh data and permission state, and onStop
 * disposes pending work.
 */
package no.evralia.cardboard.main.home.presenter

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.evralia.cardboard.alarms.ExactAlarmPermissionActivity
import no.evralia.cardboard.alarms.ExactAlarmStore
import no.evralia.cardboard.beacon.BeaconNotificationManager
import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.services.client.store.ChargingFeatureStore
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.login.services.client.store.ParkingFeatureStore
import no.evralia.cardboard.main.NoContentView
import no.evralia.cardboard.main.ToolbarCallback
import no.evralia.cardboard.main.charging.ChargingBundleManager
import no.evralia.cardboard.main.charging.active.ActiveChargeStore
import no.evralia.cardboard.main.charging.active.ChargeFacade
import no.evralia.cardboard.main.charging.active.ChargingComparator
import no.evralia.cardboard.main.charging.active.card.ActiveChargeCardRemoveListener
import no.evralia.cardboard.main.charging.domain.ActiveCharge
import no.evralia.cardboard.main.home.CardViewListAdapter
import no.evralia.cardboard.main.home.DataUpdaterViewModel
import no.evralia.cardboard.main.home.config.ActionButtonType
import no.evralia.cardboard.main.home.config.BeaconCardConfig
import no.evralia.cardboard.main.home.config.ExactAlarmBannerCardConfig
import no.evralia.cardboard.main.home.config.ImageCardConfig
import no.evralia.cardboard.main.home.config.InfoCardConfig
import no.evralia.cardboard.main.home.config.NoContentConfig
import no.evralia.cardboard.main.home.config.PermitCardConfig
import no.evralia.cardboard.main.home.config.PermitShopButtonConfig
import no.evralia.cardboard.main.home.model.ChargingModel
import no.evralia.cardboard.main.home.model.PaymentOptionModel
import no.evralia.cardboard.main.home.model.ProfileModel
import no.evralia.cardboard.main.home.model.ServiceMessageModel
import no.evralia.cardboard.main.home.viewholder.HomeFragmentParkingContract
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.change.ChangePermitCandidateActivity
import no.evralia.cardboard.main.parking.start.ParkingBundleManager
import no.evralia.cardboard.main.parking.store.ParkingStore
import no.evralia.cardboard.main.parking.zone.comm.ParkingZonesFacade
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.main.payment.PaymentListActivity
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentOptionBundleManager
import no.evralia.cardboard.main.product.configuration.ProductConfigurationActivity
import no.evralia.cardboard.main.product.permit.Permit
import no.evralia.cardboard.main.product.permit.PermitBundleManager
import no.evralia.cardboard.main.servicemessage.card.ServiceMessageActionListener
import no.evralia.cardboard.main.servicemessage.domain.ServiceMessage
import no.evralia.cardboard.main.vehicle.store.VehicleStore
import no.evralia.cardboard.notify.NotificationFacade
import no.evralia.cardboard.push.message.ChargingPushEvent
import no.evralia.cardboard.push.message.ParkingPushEvent
import no.evralia.cardboard.utils.Action
import no.evralia.cardboard.utils.ExactAlarmManager
import no.evralia.cardboard.view.action_button.ActionContentPagerAdapter
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.waitlist.view.WaitlistReservationsActivity
import no.evralia.parko.fredrikstad.R

/**
 * Implements the presenter contract and the charge-card removal, service-message action and
 * toolbar listener interfaces, so the adapter and collaborators can call back into one object.
 */
class HomeFragmentPresenter(
    private val context: Context,
    private val view: HomeFragmentContract.View,
    private val clientServicesStore: ClientServicesStore,
    private val dataUpdaterModel: DataUpdaterViewModel
) : HomeFragmentContract.Presenter,
    ActiveChargeCardRemoveListener,
    ServiceMessageActionListener,
    ToolbarCallback {

    /**
     * The three eager models take this presenter as their second argument, so they can report
     * results back through its override methods.
     */
    private val serviceMessageModel = ServiceMessageModel(
        context,
        this
    )
    private val chargingModel = ChargingModel(
        context,
        this
    )
    private val paymentOptionModel = PaymentOptionModel(
        context,
        this
    )
    /**
     * Built lazily, on first use. That is either in onStart when a profile feature is configured,
     * or in onStop through cancelJob, which creates it there if onStart never did.
     */
    private val profileModel by lazy {
        ProfileModel(
            context,
            this
        )
    }

    /**
     * Assigned in configureProductList. Reading it before init runs throws
     * UninitializedPropertyAccessException, and so do the two fields below.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var serviceListAdapter: CardViewListAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private val exactAlarmStore = ExactAlarmStore(context)
    /**
     * Cached so that the same instance is added to and later removed from the adapter. It stays
     * null until createPaymentInfoCardConfig runs, which happens only when the client has a pay
     * service.
     */
    private var paymentInfoCardConfig: InfoCardConfig? = null

    /**
     * The non-null assertion throws at construction if the system service is unavailable. The
     * manager is used only to check the exact-alarm permission.
     */
    private val alarmManager =
        ContextCompat.getSystemService(context, AlarmManager::class.java)!!
    /**
     * The parking and permit sub-presenters share the fragment's view and get this presenter as
     * their callback. This presenter forwards lifecycle, result and push work to them.
     */
    private val parkingPresenter: HomeFragmentParkingContract.Presenter =
        HomeFragmentParkingPresenter(
            context,
            view,
            this
        )
    private val permitPresenter: HomeFragmentPermitContract.Presenter =
        HomeFragmentPermitPresenter(
            context,
            view,
            this
        )

    /**
     * Order matters here. configureProductList must create the adapter and layout manager before
     * any later step touches them. Static and dynamic cards follow, and then the active charges
     * and permits are requested.
     */
    fun init(
        recyclerView: RecyclerView,
        noContentView: NoContentView
    ) {
        configureProductList(recyclerView)
        configureEmptyView(noContentView)
        addStaticListContent()
        addDynamicListContent()
        chargingModel.requestAllActiveCharge()
        loadPermits()
    }

    /**
     * Wires the adapter with this presenter, the parking sub-presenter and stores. It attaches the
     * adapter and a scroll listener to the list.
     */
    private fun configureProductList(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        layoutManager = LinearLayoutManager(context)
        // Builds its own ClientServicesStore from the context to get the zones service, rather
        // than using the injected clientServicesStore.
        val zonesFacade = ParkingZonesFacade(
            context,
            ClientServicesStore(context).getZonesService()
        )
        serviceListAdapter =
            CardViewListAdapter(this, this, VehicleStore(), ParkingStore(), zonesFacade)
        serviceListAdapter.setActiveParkingListener(parkingPresenter)
        serviceListAdapter.setRemoveChargingListener(this)
        serviceListAdapter.setServiceMessageActionListener(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = serviceListAdapter
        // The header's alpha depends on scroll position, so it is recalculated on every scroll
        // step and on every scroll-state change.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                serviceListAdapter.reCalculateHeaderAlpha()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                serviceListAdapter.reCalculateHeaderAlpha()
            }
        })
    }

    /**
     * Fills the empty-state view shown when there are no products. Whether it is visible is
     * decided later in onRemoveNoProductsView.
     */
    private fun configureEmptyView(view: NoContentView) {
        val noProductsConfig = NoContentConfig(
            context.getString(R.string.no_products_view_header_text),
            context.getString(R.string.no_products_view_body_text),
            ContextCompat.getDrawable(
                context,
                R.drawable.bg_empty_main
            ),
            true
        )
        view.populateContent(noProductsConfig)
    }

    private fun addStaticListContent() {
        addBrandLogo()
    }

    /**
     * The brand logo is set as the adapter's header card, separate from the dynamic content
     * cleared in addDynamicListContent.
     */
    private fun addBrandLogo() {
        val imageCardConfig = ImageCardConfig(R.drawable.ic_logo_wrapper_main)
        serviceListAdapter.setHeaderCardConfig(imageCardConfig)
    }

    /**
     * Clears the adapter's dynamic content first, so rebuilding does not leave stale cards. It
     * then adds actions, info cards, the alarm banner, service messages from cache, cached
     * parkings, cached charges and permits, in that order.
     */
    private fun addDynamicListContent() {
        serviceListAdapter.clearDynamicContent()
        addActions()
        addInfoCards()
        addOrRemoveExactAlarmBanner()
        addServiceMessageCards()
        parkingPresenter.addActiveParkingCards()
        addActiveChargingCards()
        permitPresenter.addPermitCards()
    }

    /**
     * Builds zero, one or two buttons from the parking and charging feature flags. When the pager
     * has no adapter, the nullable cast yields null and nothing is added.
     */
    private fun addActions() {
        val parkingOptions = mutableListOf<ParkoFloatingActionButton>()
        if (hasParkingFeature()) {
            parkingOptions.add(createStartParkingButton())
        }
        if (hasChargingFeature()) {
            parkingOptions.add(createStartChargingButton())
        }
        val actionPagerAdapter =
            view.getActionContentViewPager().adapter as ActionContentPagerAdapter?
        actionPagerAdapter?.addParkingAndChargingButtons(parkingOptions)
    }

    private fun createStartParkingButton(): ParkoFloatingActionButton {
        val startParkingButton = ParkoFloatingActionButton(context)
        startParkingButton.setText(context.getString(R.string.parking_service_start_parking_title))
        startParkingButton.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_btn_start_parking
            )
        )
        // Clicking asks the fragment's view to open the start-parking screen; the result comes
        // back through handleActivityResult.
        startParkingButton.setClickListener { view.startParkingActivity() }
        startParkingButton.buttonType = ActionButtonType.START_PARKING
        return startParkingButton
    }

    private fun createStartChargingButton(): ParkoFloatingActionButton {
        val startChargingButton = ParkoFloatingActionButton(context)
        startChargingButton.setText(context.getString(R.string.charging_service_title))
        startChargingButton.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_btn_start_charging
            )
        )
        // Clicking opens the start-charging screen; its result is handled in handleChargingResult
        // once the view forwards it.
        startChargingButton.setClickListener { view.startChargingActivity() }
        startChargingButton.buttonType = ActionButtonType.START_CHARGING
        return startChargingButton
    }

    private fun addInfoCards() {
        if (shouldShowPaymentCardInfoCard()) {
            addPaymentInfoCard()
        }
    }

    /**
     * True when the app supports the payment list and the model knows of no payment options, so
     * the card prompts the user to add one.
     */
    private fun shouldShowPaymentCardInfoCard(): Boolean {
        return PaymentListActivity.paymentServiceSupported(context) && !paymentOptionModel.hasPaymentOptions()
    }

    /**
     * Creates the config once, on the first call where a pay service exists, and reuses it
     * afterwards. If no pay service exists and no config was ever made, null is passed to
     * addInfoCard.
     */
    private fun addPaymentInfoCard() {
        if (paymentInfoCardConfig == null && clientServicesStore.getPayService() != null) {
            createPaymentInfoCardConfig()
        }
        serviceListAdapter.addInfoCard(paymentInfoCardConfig)
    }

    /**
     * Safe calls are used because the field is a nullable var, even though it was just assigned.
     */
    private fun createPaymentInfoCardConfig() {
        paymentInfoCardConfig = InfoCardConfig()
        paymentInfoCardConfig?.title = context.getString(R.string.payment_list_empty_card_title)
        paymentInfoCardConfig?.content = context.getString(R.string.payment_list_empty_card_content)
        paymentInfoCardConfig?.buttonText = context.getString(R.string.payment_list_add)
        paymentInfoCardConfig?.closeButtonText = context.getString(R.string.card_hide_cap)
        paymentInfoCardConfig?.buttonAction = Action { onAddPaymentSelected() }
        // The close action removes this same cached config object from the adapter.
        paymentInfoCardConfig?.buttonClose =
            Action { serviceListAdapter.removeInfoCard(paymentInfoCardConfig) }
        paymentInfoCardConfig?.closeButtonTextColor = ContextCompat.getColor(context, R.color.black)
        paymentInfoCardConfig?.actionButtonTextColor = ContextCompat.getColor(context, R.color.black)
        paymentInfoCardConfig?.iconDrawable =
            ContextCompat.getDrawable(context, R.drawable.ic_illu_empty_payment)
    }

    /**
     * Opens the payment list; a result from an add-payment flow is handled in
     * handleAddPaymentActivityResult when the view forwards it.
     */
    private fun onAddPaymentSelected() {
        context.startActivity(Intent(PaymentListActivity.createLaunchIntent(context)))
    }

    private fun hasParkingFeature(): Boolean {
        return ParkingFeatureStore.getInstance().hasParkingFeature
    }

    /**
     * Reads the locally cached active charges through a new ChargeFacade. A null cache adds no
     * cards; fresh data arrives later through onActiveChargeSuccess.
     */
    private fun addActiveChargingCards() {
        val cachedActiveCharge = ChargeFacade(context, ActiveChargeStore(ChargingComparator()))
            .cachedActiveCharge
        if (cachedActiveCharge != null) {
            for (chargingConfig in cachedActiveCharge) {
                serviceListAdapter.addOrUpdateCharging(chargingConfig)
            }
        }
    }

    private fun hasChargingFeature(): Boolean {
        return ChargingFeatureStore.getInstance().hasChargingFeature
    }

    /**
     * Adds or updates one card per parking, letting the adapter match existing cards.
     */
    override fun addOrUpdateParking(parkings: List<Parking>) {
        for (parking in parkings) {
            serviceListAdapter.addOrUpdateParking(parking)
        }
    }

    /**
     * For each config, the card is added or updated first. When scrolling is requested, the scroll
     * is posted so it runs after the change is applied and the position can be found. Each config
     * posts its own scroll, and posted runnables run in order, so with several configs the last
     * config is scrolled to last.
     */
    override fun addOrUpdatePermitCard(
        scrollToSelectedPermit: Boolean,
        permitCardConfigs: List<PermitCardConfig>
    ) {
        for (config in permitCardConfigs) {
            serviceListAdapter.addOrUpdatePermitCard(config)
            if (scrollToSelectedPermit) {
                recyclerView.post {
                    val listPosition = serviceListAdapter.getListPosition(config)
                    layoutManager.smoothScrollToPosition(
                        recyclerView,
                        null,
                        listPosition
                    )
                }
            }
        }
    }

    /**
     * Loads cached messages; the network refresh happens separately in getServiceMessages.
     */
    private fun addServiceMessageCards() {
        serviceMessageModel.requestServiceMessagesFromCache()
    }

    /**
     * Adds or updates a card per active charge, so repeated results refresh existing cards instead
     * of duplicating them.
     */
    override fun onActiveChargeSuccess(activeCharge: List<ActiveCharge>) {
        for (chargingConfig in activeCharge) {
            serviceListAdapter.addOrUpdateCharging(chargingConfig)
        }
    }

    /**
     * A non-empty list hides the payment info card and schedules credit card reminders per option.
     * A null or empty list re-adds the card, but only if shouldShowPaymentCardInfoCard, which asks
     * the model rather than this list, agrees.
     */
    override fun onPaymentOptionSuccess(paymentOptions: List<PaymentOption>?) {
        if (paymentOptions?.isNotEmpty() == true) {
            serviceListAdapter.removeInfoCard(paymentInfoCardConfig)
            createOrUpdateCreditCardNotifications(paymentOptions)
        } else {
            if (shouldShowPaymentCardInfoCard()) {
                addPaymentInfoCard()
            }
        }
    }

    /**
     * Reminders are scheduled for each payment option through a single NotificationFacade.
     */
    private fun createOrUpdateCreditCardNotifications(paymentOptions: List<PaymentOption>) {
        val notificationFacade = NotificationFacade(context)
        for (paymentOption in paymentOptions) {
            notificationFacade.scheduleCreditCardReminderNotifications(paymentOption)
        }
    }

    fun getServiceMessages() {
        serviceMessageModel.requestServiceMessages()
    }

    /**
     * Syncs the adapter with the new list. It first removes messages the adapter holds that are
     * absent from the new list, compared with equals, and then adds or updates every new message.
     * For example, adapter {A, B} and new list {B, C} removes A, updates B and adds C. A null
     * adapter list skips the removal pass.
     */
    override fun onServiceMessagesSuccess(newServiceMessageList: List<ServiceMessage>) {
        serviceListAdapter.allServiceMessages?.let {
            for (messageToRemove in it.filter { serviceMessage -> serviceMessage !in newServiceMessageList }) {
                serviceListAdapter.removeServiceMessage(messageToRemove)
            }
        }
        for (serviceMessage in newServiceMessageList) {
            serviceListAdapter.addOrUpdateServiceMessage(serviceMessage)
        }
    }

    /**
     * Routes results by request code. Codes 103 and 104 both refresh permits through the data
     * updater before handling the returned permit, and unknown codes are ignored.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            106 -> handleEditParkingActivityResult(resultCode, data)
            101 -> handleStartParkingActivityResult(resultCode, data)
            102 -> handleAddPaymentActivityResult(resultCode, data)
            105 -> handleStartChargingActivityResult(resultCode, data)
            103 -> {
                dataUpdaterModel.updatePermits()
                handlePermitActivityResult(resultCode, data)
            }

            104 -> {
                dataUpdaterModel.updatePermits()
                handlePermitActivityResult(resultCode, data)
            }

            107 -> handleChangePermitActivityResult(resultCode, data)
            else -> {}
        }
    }

    /**
     * On OK, the old parking's card is removed and the parking deleted, and the new parking's
     * status is fetched by id. On cancel, the old parking's status is re-fetched so its card is
     * refreshed.
     */
    private fun handleChangePermitActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val removedParking = data?.extras?.get(ChangePermitCandidateActivity.EXTRA_CHANGED_PERMIT_OLD) as Parking?
            if (removedParking != null) {
                serviceListAdapter.removeParking(removedParking)
                parkingPresenter.requestDeleteParking(removedParking)
            }
            val addedParking = data?.extras?.get(ChangePermitCandidateActivity.EXTRA_CHANGED_PERMIT_NEW) as Parking?
            if (addedParking != null) {
                parkingPresenter.getParkingStatus(addedParking.parkingId, null)
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            val parking = data?.extras?.get(ChangePermitCandidateActivity.EXTRA_CHANGED_PERMIT_OLD) as Parking?
            if (parking != null) {
                parkingPresenter.getParkingStatus(parking.parkingId, null)
            }
        }
    }

    /**
     * Ignores a null event or an empty charging reference. A known card gets the event attached
     * and is re-submitted. An unknown reference triggers a full reload of active charges, which
     * lands in onActiveChargeSuccess.
     */
    fun onChargingPushEvent(pendingPushEvent: ChargingPushEvent?) {
        if (pendingPushEvent != null && !TextUtils.isEmpty(pendingPushEvent.chargingRef)) {
            val chargingCard = serviceListAdapter.findChargingConfigFromRef(
                pendingPushEvent.chargingRef as String
            )
            if (chargingCard != null) {
                chargingCard.pendingPushEvent = pendingPushEvent
                serviceListAdapter.addOrUpdateCharging(chargingCard)
            } else {
                chargingModel.requestAllActiveCharge()
            }
        }
    }

    /**
     * A null or empty parking id is ignored. A matching card gets the event attached and is
     * updated in place, otherwise the parking's status is fetched. The list scrolls to the top in
     * both cases.
     */
    fun onParkingPushEvent(pushEvent: ParkingPushEvent) {
        val parkingId = pushEvent.parkingId
        if (parkingId == null || parkingId.isEmpty()) {
            return
        }
        val parkingCard = serviceListAdapter.findParkingConfig(pushEvent.parkingId)
        if (parkingCard != null) {
            parkingCard.pendingPushEvent = pushEvent
            serviceListAdapter.addOrUpdateParking(parkingCard)
        } else {
            parkingPresenter.getParkingStatus(pushEvent.parkingId, null)
        }
        scrollToTop()
    }

    /**
     * Each start clears the title, refreshes active parkings, permit shops, payment options and
     * service messages, and lets the parking sub-presenter start. The profile is fetched only when
     * the client has a profile update feature.
     */
    fun onStart() {
        view.getParentActivity().setTitle("")
        parkingPresenter.requestActiveParkings()
        loadProducts()
        checkPaymentOptions()
        getServiceMessages()
        parkingPresenter.onStart()
        if (clientServicesStore.updateProfileFeature != null) {
            profileModel.fetchProfile()
        }
    }

    /**
     * Removes the payment card only when options are already known and the card config exists.
     * Otherwise it requests options, and the result is handled in onPaymentOptionSuccess.
     */
    private fun checkPaymentOptions() {
        if (paymentOptionModel.hasPaymentOptions() && paymentInfoCardConfig != null) {
            serviceListAdapter.removeInfoCard(paymentInfoCardConfig)
        } else {
            paymentOptionModel.requestPaymentOptions()
        }
    }

    /**
     * The exact-alarm screen check runs before the banner check, because it sets
     * hasShownInfoFirstTime. On the first resume where the permission is missing, the screen opens
     * and the banner is added in the same pass.
     */
    fun onResume() {
        view.getParentActivity().setTitle("")
        checkPaymentOptions()
        updateToolbarBehaviour()
        showExactAlarmScreenIfNeeded()
        addOrRemoveExactAlarmBanner()
    }

    /**
     * Disposes the requests of the models and both sub-presenters, so no callbacks touch the list
     * after the screen stops.
     */
    fun onStop() {
        paymentOptionModel.disposePaymentOptionDisposable()
        chargingModel.disposeGetAllActiveCharge()
        parkingPresenter.disposeParkingDisposables()
        serviceMessageModel.disposeServiceMessageDisposables()
        permitPresenter.disposeDisposable()
        profileModel.cancelJob()
    }

    /**
     * Builds one shop button per config, with its title, icon, type and click action. They are
     * handed to the action pager, if it has an ActionContentPagerAdapter.
     */
    override fun onAddOrUpdatePermitShop(configs: List<PermitShopButtonConfig>) {
        val shopOptions = mutableListOf<ParkoFloatingActionButton>()
        for (config in configs) {
            val shopButton = ParkoFloatingActionButton(context, config = config)
            shopButton.setText(config.title)
            shopButton.setImageDrawable(ContextCompat.getDrawable(context, config.iconResource))
            shopButton.setClickListener { config.clickAction.execute() }
            shopButton.buttonType = config.configType
            shopOptions.add(shopButton)
        }
        val actionPagerAdapter =
            view.getActionContentViewPager().adapter as ActionContentPagerAdapter?
        actionPagerAdapter?.addShopButtons(shopOptions)
    }

    override fun onSyncRemovedPermits() {
        serviceListAdapter.syncRemovedPermits()
    }

    override fun onRemovePermit(oldPermit: Permit) {
        serviceListAdapter.removePermit(oldPermit)
    }

    override fun onClearPermitCards() {
        serviceListAdapter.clearPermitCards()
    }

    /**
     * Re-adds the cached parking cards through the parking sub-presenter.
     */
    fun onAddActiveParkingCards() {
        parkingPresenter.addActiveParkingCards()
    }

    /**
     * Shows one info card summarising the reservation offers; an empty list adds nothing. The
     * title passes the count both as quantity and as format argument, while the body uses it only
     * to pick the plural form. For 3 offers, both use the quantity 3.
     */
    fun onAddWaitlistReservationOffers(offers: List<*>) {
        if (offers.isNotEmpty()) {
            // The button action captures config before it is assigned. This works because the
            // action runs only on click, after the assignment below.
            lateinit var config: InfoCardConfig
            val title = context.resources.getQuantityString(
                R.plurals.waitlist_offer_card_title,
                offers.size,
                offers.size
            )
            val content =
                context.resources.getQuantityString(R.plurals.waitlist_offer_card_body, offers.size)
            val cta = context.getString(R.string.waitlist_offer_card_button_text)
            val buttonAction = Action {
                val intent = WaitlistReservationsActivity.createLaunchIntent(context)
                context.startActivity(intent)
                serviceListAdapter.removeInfoCard(config)
            }
            config = InfoCardConfig(
                title,
                content,
                cta,
                null,
                buttonAction
            )
            serviceListAdapter.addInfoCard(config)
        }
    }

    override fun onRemoveParking(parking: Parking) {
        serviceListAdapter.removeParking(parking)
    }

    /**
     * The payment info card is removed only when the returned extras hold a payment option.
     */
    private fun handleAddPaymentActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val bundle = data.extras
            val selectedPaymentOption = PaymentOptionBundleManager.extractPaymentOption(bundle)
            if (selectedPaymentOption != null) {
                onPaymentOptionAdded()
            }
        }
    }

    private fun onPaymentOptionAdded() {
        serviceListAdapter.removeInfoCard(paymentInfoCardConfig)
    }

    private fun handleStartParkingActivityResult(
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode == Activity.RESULT_OK) {
            handleParkingResult(data)
        }
    }

    /**
     * Returns early when there are no extras or no parking in them. Otherwise every cached parking
     * that is no longer active is deleted and its card removed, before the new parking is added
     * and shown at the top.
     */
    private fun handleParkingResult(
        data: Intent?
    ) {
        val bundle = data?.extras ?: return
        val parking = ParkingBundleManager.extractParking(bundle) ?: return
        val cachedParkingList = parkingPresenter.requestCachedParkings()
        for (oldParking in cachedParkingList) {
            if (!oldParking.isActive) {
                parkingPresenter.requestDeleteParking(oldParking)
                serviceListAdapter.removeParking(oldParking)
            }
        }
        serviceListAdapter.addOrUpdateParking(parking)
        scrollToTop()
    }

    private fun handleEditParkingActivityResult(
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val bundle = data.extras
            if (bundle != null) {
                // The edited parking is read from a fixed key, cast to a non-null Parking and
                // wrapped in a one-element list to reuse addOrUpdateParking.
                val editedParking = bundle.getSerializable("EDIT_PARKING_EXTRA") as Parking
                addOrUpdateParking(arrayListOf(editedParking))
            }
        }
    }

    private fun handleStartChargingActivityResult(
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            handleChargingResult(data)
        }
    }

    /**
     * Mirrors the parking flow. Cached charges marked isSafeToRemove are deleted from storage and
     * from the list, then the new charge is added and the list scrolls to the top.
     */
    private fun handleChargingResult(data: Intent) {
        val bundle = data.extras ?: return
        val charging = ChargingBundleManager.extractCharging(bundle) ?: return
        val cachedCharge = chargingModel.requestCachedActiveCharge()
        for (activeCharge in cachedCharge.filter { it.isSafeToRemove }) {
            chargingModel.requestDeleteSavedActiveCharge(activeCharge)
            serviceListAdapter.removeCharging(activeCharge)
        }
        serviceListAdapter.addOrUpdateCharging(charging)
        scrollToTop()
    }

    /**
     * Only OK results are handled. A missing bundle or permit falls back to reloading every
     * permit.
     */
    private fun handlePermitActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val bundle: Bundle? = data?.extras
            handleResultPermit(if (bundle != null) PermitBundleManager.extractPermit(bundle) else null)
        }
    }

    /**
     * A returned permit is passed to the permit sub-presenter, and null reloads permits through
     * loadPermits.
     */
    private fun handleResultPermit(permit: Permit?) {
        if (permit != null) {
            permitPresenter.handleResultPermit(permit)
        } else {
            loadPermits()
        }
    }

    /**
     * Asks the parent activity to fetch permits, then rebuilds the permit cards from the permit
     * sub-presenter's data.
     */
    override fun loadPermits() {
        view.getParentActivity().fetchPermits()
        permitPresenter.addPermitCards()
    }

    fun addPermitShop() {
        permitPresenter.addPermitShop()
    }

    fun addPermitCards() {
        permitPresenter.addPermitCards()
    }

    /**
     * Fetches permit shops through the parent activity, then adds the shop buttons.
     */
    private fun loadProducts() {
        view.getParentActivity().fetchPermitShops()
        permitPresenter.addPermitShop()
    }

    override fun removeActiveChargeCard(activeCharge: ActiveCharge) {
        serviceListAdapter.removeCharging(activeCharge)
    }

    /**
     * Toggles the empty-products view on the fragment according to whether any products exist.
     */
    override fun onRemoveNoProductsView(hasProducts: Boolean) {
        view.updateNoProductsVisibility(hasProducts)
    }

    /**
     * A null URL does nothing. The URL opens with ACTION_VIEW, and the analytics click is logged
     * only after startActivity succeeds. If no app can handle it, the error goes to the view.
     */
    override fun executeServiceMessageAction(serviceMessage: ServiceMessage) {
        val messageActionUrl: String? = serviceMessage.messageActionUrl
        if (messageActionUrl != null) {
            try {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(messageActionUrl)
                )
                context.startActivity(browserIntent)
                FbAnalytics.logDoServiceMessageActionClick(context)
            } catch (e: ActivityNotFoundException) {
                view.handleError(e)
            }
        }
    }

    /**
     * The message is removed from the model before its card, then the dismissal is logged.
     */
    override fun removeServiceMessageCard(serviceMessage: ServiceMessage) {
        serviceMessageModel.removeServiceMessage(serviceMessage)
        serviceListAdapter.removeServiceMessage(serviceMessage)
        FbAnalytics.logDoServiceMessageDismissClick(context)
    }

    /**
     * Jumps without animation to the first position, where new parkings and charges are expected
     * to be seen.
     */
    private fun scrollToTop() {
        layoutManager.scrollToPosition(0)
    }

    override fun updateToolbarBehaviour() {
        // With 10 items, a last fully visible position of 9 gives true and 5 gives false.
        // RecyclerView returns -1 when no item is fully visible, which also gives true.
        val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
        // No completely visible item also counts as reaching the end of the list
        val isLastItemVisible =
            lastVisibleItem < 0 || lastVisibleItem >= serviceListAdapter.itemCount - 1
        view.updateToolbarBehaviour(isLastItemVisible)
    }

    /**
     * Passes the fetched profile fields straight to the parent activity.
     */
    override fun onProfileFetched(profileFields: List<InputFieldDefinition>) {
        view.getParentActivity().onProfileFetched(profileFields)
    }

    /**
     * Without an event in the bundle it logs and returns. The card's first action opens product
     * configuration with request code 103, whose result refreshes permits in handleActivityResult,
     * and then cancels the beacon notification. The second action only cancels the notification.
     */
    fun onEnteredBeaconZone(bundle: Bundle?) {
        val event: BeaconEvent? = bundle?.getSerializable("EXTRA_ENTERED_BEACON_ZONE") as BeaconEvent?
        if (event == null) {
            Log.d("BEACON", "An error occurred when presenting Beacon Card.")
            return
        }
        val beaconCardConfig = BeaconCardConfig(
            event,
            {
                val intent =
                    ProductConfigurationActivity.createLaunchIntentFromBeaconZone(
                        context,
                        event,
                        "TRIGGER_EVENT_INFO_CARD"
                    )

                view.startActivityWithExpectedResult(
                    intent,
                    103,
                    null,
                    false
                )
                BeaconNotificationManager.cancelNotificationAndBroadcastIntent(
                    context,
                    event.productVariantId
                )
            },
            {
                BeaconNotificationManager.cancelNotificationAndBroadcastIntent(
                    context,
                    event.productVariantId
                )
            }
        )
        serviceListAdapter.addBeaconCard(beaconCardConfig)
    }

    /**
     * Removes the beacon card matching the product variant id from the bundle, or logs when the id
     * is missing.
     */
    fun onRemoveBeaconCard(bundle: Bundle?) {
        val productVariantId: String? =
            bundle?.getSerializable("EXTRA_REMOVE_BEACON_EVENT_CARD") as String?
        if (productVariantId != null) {
            serviceListAdapter.removeBeaconCardByProductVariantId(productVariantId)
        } else {
            Log.d("BEACON", "An error occurred when attempting to remove Beacon Card.")
        }
    }

    /**
     * Forwards the gate-opening request to the parking sub-presenter.
     */
    fun onParkingFacilityGateSelected(parkingId: String, gate: String) {
        parkingPresenter.requestOpenParkingFacilityGate(parkingId, gate)
    }

    /**
     * Opens the permission screen once: the flag is set right after launching it, so later resumes
     * skip it.
     */
    private fun showExactAlarmScreenIfNeeded() {
        if (shouldUrgeForExactAlarm() && !exactAlarmStore.hasShownInfoFirstTime) {
            showExactAlarmScreen(initialShow = true)
            exactAlarmStore.hasShownInfoFirstTime = true
        }
    }

    /**
     * Shows the banner only after the first-time screen has been shown and while the user has not
     * dismissed it; otherwise the banner is removed. Because the check runs on every resume, a
     * granted permission clears the banner.
     */
    private fun addOrRemoveExactAlarmBanner() {
        val shouldUrge = shouldUrgeForExactAlarm()
        if (shouldUrge && exactAlarmStore.hasShownInfoFirstTime && !exactAlarmStore.alarmBannerDismissed) {
            val config = ExactAlarmBannerCardConfig(
                context.getString(R.string.exact_alarm_permission_reminder_title)
            ) { showExactAlarmScreen(initialShow = false) }
            serviceListAdapter.addExactAlarmBanner(config)
        } else {
            serviceListAdapter.removeExactAlarmBanner()
        }
    }

    /**
     * Urges only when notifications are allowed and the exact-alarm permission is missing, since
     * reminders need both.
     */
    private fun shouldUrgeForExactAlarm(): Boolean {
        return hasGivenNotificationPermission() && !ExactAlarmManager.hasExactAlarmPermission(
            alarmManager
        )
    }

    /**
     * Below API 33, POST_NOTIFICATIONS is not a runtime permission, so it counts as granted there.
     */
    private fun hasGivenNotificationPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * initialShow tells the screen whether it opens for the first-time prompt or from the banner.
     */
    private fun showExactAlarmScreen(initialShow: Boolean) {
        val intent = ExactAlarmPermissionActivity.createLaunchIntent(context, initialShow)
        ContextCompat.startActivity(context, intent, null)
    }
}
