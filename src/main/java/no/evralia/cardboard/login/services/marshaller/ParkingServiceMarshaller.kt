package no.evralia.cardboard.login.services.marshaller

import no.evralia.cardboard.beacon.comm.BeaconsServiceMarshaller
import no.evralia.cardboard.input.field.InputFieldMarshaller
import no.evralia.cardboard.login.services.ParkingService
import no.evralia.cardboard.login.services.client.AutomaticReceiptService
import no.evralia.cardboard.login.services.client.BeaconsService
import no.evralia.cardboard.login.services.client.ChargingService
import no.evralia.cardboard.login.services.client.ClientService
import no.evralia.cardboard.login.services.client.CustomMenuService
import no.evralia.cardboard.login.services.client.FacilitiesService
import no.evralia.cardboard.login.services.client.FeedbackService
import no.evralia.cardboard.login.services.client.ParkingFeatureService
import no.evralia.cardboard.login.services.client.PayService
import no.evralia.cardboard.login.services.client.PrivacyService
import no.evralia.cardboard.login.services.client.ProductsService
import no.evralia.cardboard.login.services.client.ProfileService
import no.evralia.cardboard.login.services.client.ProviderInfoService
import no.evralia.cardboard.login.services.client.RealtimeFacilitiesService
import no.evralia.cardboard.login.services.client.SettingsService
import no.evralia.cardboard.login.services.client.TermsService
import no.evralia.cardboard.login.services.client.WaitlistService
import no.evralia.cardboard.login.services.client.ZonesService
import no.evralia.cardboard.login.services.register.RegisterService
import no.evralia.cardboard.main.history.domain.ProviderInfo
import no.evralia.cardboard.main.payment.PaymentMethod
import no.evralia.cardboard.main.payment.PaymentOptionCategory
import no.evralia.cardboard.transport.TClientServiceAutomaticReceipt
import no.evralia.cardboard.transport.TClientServiceBeacons
import no.evralia.cardboard.transport.TClientServiceCharging
import no.evralia.cardboard.transport.TClientServiceCustomMenu
import no.evralia.cardboard.transport.TClientServiceDefinitions
import no.evralia.cardboard.transport.TClientServiceFacilities
import no.evralia.cardboard.transport.TClientServiceFeedback
import no.evralia.cardboard.transport.TClientServicePayment
import no.evralia.cardboard.transport.TClientServicePermitProducts
import no.evralia.cardboard.transport.TClientServicePrivacy
import no.evralia.cardboard.transport.TClientServiceProviderInfo
import no.evralia.cardboard.transport.TClientServiceRealtimeFacilities
import no.evralia.cardboard.transport.TClientServiceRegistration
import no.evralia.cardboard.transport.TClientServiceReservations
import no.evralia.cardboard.transport.TClientServiceTerms
import no.evralia.cardboard.transport.TClientServiceUpdateProfile
import no.evralia.cardboard.transport.TClientServiceZones
import no.evralia.cardboard.transport.TParkingService
import no.evralia.cardboard.transport.TPaymentOptionCategory
import no.evralia.cardboard.transport.TStartParkingDuration
import no.evralia.cardboard.transport.TUnlockActionMode

object ParkingServiceMarshaller {

    /**
     * A null array gives an empty list rather than null. Otherwise there is exactly one
     * ParkingService per element, in input order, so an array of three records yields a list of
     * three.
     */
    fun toDomain(parkingServices: Array<TParkingService>?): List<ParkingService> {
        val result = mutableListOf<ParkingService>()
        if (parkingServices == null) return result
        parkingServices.forEach {
            result.add(toParkingService(it))
        }
        return result
    }

    /**
     * If src.clientServices is null, the returned ParkingService gets an empty list, with no
     * disabled placeholders and no settings entry. The list order follows the sequence of add
     * calls below, so moving a line changes where that service appears.
     */
    private fun toParkingService(src: TParkingService): ParkingService {
        val clientServices = mutableListOf<ClientService>()

        src.clientServices?.let {
            it.terms?.let { clientServices.add(createTermsService(it)) }
            it.pay?.let { clientServices.add(createPayService(it)) }
            it.facilities?.let { clientServices.add(createFacilitiesService(it)) }
            it.pspaces?.let { clientServices.add(createRealtimeFacilitiesService(it)) }
            it.zones?.let { clientServices.add(createZonesService(it)) }
            it.products?.let { clientServices.add(createProductsService(it)) }
            it.providers?.let { clientServices.add(createProvidersService(it)) }

            // An explicit if/else is used instead of let because the missing case must still add
            // something. Whenever the clientServices block is present, the list holds exactly one
            // RegisterService, enabled or disabled.
            if (it.registration != null) {
                clientServices.add(createEnabledRegisterService(src.id, it.registration))
            } else {
                clientServices.add(createDisabledRegisterService())
            }

            it.charging?.let { clientServices.add(createChargingService(it)) }

            // The same always-one-entry rule applies to feedback, with a disabled FeedbackService
            // when the transport entry is absent.
            if (it.feedback != null) {
                clientServices.add(createEnabledFeedbackService(src.id, it.feedback))
            } else {
                clientServices.add(createDisabledFeedbackService())
            }

            it.cmenu?.let { clientServices.add(createCustomMenuService(it)) }
            it.automaticReceipt?.let { clientServices.add(createAutomaticReceiptService(it)) }
            // The same rule applies to the profile service. The enabled variant receives the
            // owning parking service id.
            if (it.updateProfile != null) {
                clientServices.add(createProfileService(src.id, it.updateProfile))
            } else {
                clientServices.add(createDisabledProfileService())
            }
            it.beacons?.let { clientServices.add(createBeaconsService(it)) }
            it.reservations?.let { clientServices.add(createWaitlistService(it)) }
            it.privacy?.let { clientServices.add(createPrivacyService(it)) }

            // Settings are built from the whole definitions object rather than from an optional
            // sub-entry, so this entry is added unconditionally.
            clientServices.add(createSettingsService(it))
            // parkingFeature is a plain Boolean, so the feature service is always added and only
            // its flag varies.
            clientServices.add(createParkingFeatureService(it.parkingFeature))
        }

        // The id and display name go through the constructor, while the client service list is
        // assigned afterwards.
        val target = ParkingService(src.id, src.displayName)
        target.clientServices = clientServices
        return target
    }

    /**
     * Copies the owning parking service id and converts the registration field definitions through
     * InputFieldMarshaller before marking the service enabled.
     */
    private fun createEnabledRegisterService(parkingServiceId: String, src: TClientServiceRegistration): RegisterService {
        val registerService = RegisterService()
        registerService.parkingServiceId = parkingServiceId
        registerService.inputFieldDefinitions = InputFieldMarshaller.toInputDefinitions(src.fields)
        registerService.enabled = true
        return registerService
    }

    /**
     * The placeholder sets only enabled = false. The id and field definitions are left at whatever
     * RegisterService initialises them to.
     */
    private fun createDisabledRegisterService(): RegisterService {
        val registerService = RegisterService()
        registerService.enabled = false
        return registerService
    }

    private fun createTermsService(src: TClientServiceTerms): TermsService {
        val termsService = TermsService()
        termsService.termsUrl = src.termsUrl
        return termsService
    }

    private fun createPayService(src: TClientServicePayment): PayService {
        val payService = PayService()
        // Each transport method becomes one PaymentMethod, in the same order. Its category goes
        // through toPaymentOptionCategory, so a missing category stays null.
        payService.paymentMethods = src.methods.map {
            PaymentMethod(it.pmid, toPaymentOptionCategory(it.category), it.name, it.sourceName, it.agreementUrl, it.allowMultiple)
        }
        return payService
    }

    private fun createPrivacyService(src: TClientServicePrivacy): ClientService {
        return with(PrivacyService) { src.toDomain() }
    }

    /**
     * Public so other callers can reuse it. Because the when is an expression over the enum plus
     * null, adding a constant to TPaymentOptionCategory stops this from compiling until a branch
     * is added.
     */
    fun toPaymentOptionCategory(category: TPaymentOptionCategory?): PaymentOptionCategory? {
        return when (category) {
            null -> null
            TPaymentOptionCategory.PAYMENT_CARD -> PaymentOptionCategory.PAYMENT_CARD
            TPaymentOptionCategory.BUSINESS -> PaymentOptionCategory.BUSINESS
            TPaymentOptionCategory.INVOICE -> PaymentOptionCategory.INVOICE
            TPaymentOptionCategory.VIPPS -> PaymentOptionCategory.VIPPS
            TPaymentOptionCategory.OTHER -> PaymentOptionCategory.OTHER
        }
    }

    private fun createFacilitiesService(src: TClientServiceFacilities): FacilitiesService {
        val facilitiesService = FacilitiesService()
        facilitiesService.servicePath = src.servicePath
        facilitiesService.mapServicePath = src.mapServicePath
        facilitiesService.name = src.name
        facilitiesService.filterFacilitiesFeature = src.filterFacilitiesFeature
        return facilitiesService
    }

    private fun createRealtimeFacilitiesService(src: TClientServiceRealtimeFacilities): RealtimeFacilitiesService {
        val facilitiesService = RealtimeFacilitiesService()
        facilitiesService.version = src.version
        return facilitiesService
    }

    private fun createParkingFeatureService(hasParkingFeature: Boolean): ParkingFeatureService {
        val parkingFeatureService = ParkingFeatureService()
        parkingFeatureService.hasParkingFeature = hasParkingFeature
        return parkingFeatureService
    }

    private fun createZonesService(src: TClientServiceZones): ZonesService {
        val zonesService = ZonesService()
        zonesService.servicePath = src.servicePath
        zonesService.servicePathNearAssist = src.servicePathNearAssist
        return zonesService
    }

    private fun createProductsService(src: TClientServicePermitProducts): ProductsService {
        val productsService = ProductsService()
        productsService.pathToAquirePermit = src.pathToAquirePermit
        productsService.pathToMyPermits = src.pathToMyPermits
        productsService.pathToUpdatePermit = src.pathToUpdatePermit
        productsService.pathToProductVariant = src.pathToProductVariant
        productsService.pathToPermitShops = src.pathToPermitShops
        productsService.pathToRequestOrder = src.pathToRequestOrder
        productsService.pathToCalculatePrice = src.pathToCalculatePrice
        // The transport unlock mode collapses to a boolean. POSITION_BASED gives true, while
        // ANYWHERE or a missing mode gives false.
        productsService.requireLocationForPermitUnlock = mapUnlockActionMode(src.unlockActionMode)
        productsService.locationServiceConfirmation = src.locationServiceConfirmation
        // The transport field pathToDialogMessage is stored under the domain name
        // pathToRealtimeDialog.
        productsService.pathToRealtimeDialog = src.pathToDialogMessage
        productsService.pathToPermitPayment = src.pathToPermitPayment
        productsService.pathToOrderCancel = src.pathToOrderCancel
        return productsService
    }

    private fun createSettingsService(src: TClientServiceDefinitions): ClientService {
        val settingsService = SettingsService()
        settingsService.extensionPeriodMinutes = src.extensionPeriodMinutes
        settingsService.parkingFeeCalculator = src.parkingFeeCalculator
        // Only the two named values map directly. Any other value, including null, becomes
        // USER_SELECTABLE.
        settingsService.startParkingDuration = when (src.startParkingDuration) {
            TStartParkingDuration.CONTINUOUS_ONLY -> SettingsService.START_PARKING_DURATION.CONTINUOUS_ONLY
            TStartParkingDuration.PRE_DEFINED_ONLY -> SettingsService.START_PARKING_DURATION.PRE_DEFINED_ONLY
            else -> SettingsService.START_PARKING_DURATION.USER_SELECTABLE
        }

        // Selector type codes as sent by the server; unknown codes fall back to the wheel
        settingsService.timeSelectorType = when (src.parkingTimeSelectorType) {
            // For example, code 1 yields STANDARD_SLIDER and code 9 yields TRONDHEIM_SLIDER. A
            // code of 2 or -1 yields STANDARD_WHEEL, the same as 0.
            0 -> SettingsService.TIME_SELECTOR_TYPE.STANDARD_WHEEL
            1 -> SettingsService.TIME_SELECTOR_TYPE.STANDARD_SLIDER
            9 -> SettingsService.TIME_SELECTOR_TYPE.TRONDHEIM_SLIDER
            else -> SettingsService.TIME_SELECTOR_TYPE.STANDARD_WHEEL
        }
        return settingsService
    }

    private fun createProvidersService(src: Array<TClientServiceProviderInfo>): ProviderInfoService {
        if (src.isEmpty()) {
            throw IllegalStateException("TClientServiceDefinitions.providers should not be empty")
        } else {
            val providerInfo = src.first()
            val info = ProviderInfo(providerInfo.name, providerInfo.orgNo, providerInfo.extensionPeriodMinutes)
            return ProviderInfoService(info)
        }
    }

    /**
     * Copies only the availability flag. No other charging data is carried into the domain object.
     */
    private fun createChargingService(src: TClientServiceCharging): ChargingService {
        val chargingService = ChargingService()
        chargingService.hasChargingFeature = src.chargingIsAvailable
        return chargingService
    }

    /**
     * Copies only whether receipts are sent automatically.
     */
    private fun createAutomaticReceiptService(src: TClientServiceAutomaticReceipt): AutomaticReceiptService {
        val automaticReceiptService = AutomaticReceiptService()
        automaticReceiptService.hasAutomaticReceipt = src.sendAutomaticReceipt
        return automaticReceiptService
    }

    /**
     * Besides the id and field definitions, carries the title and description, then marks the
     * service enabled.
     */
    private fun createEnabledFeedbackService(parkingServiceId: String, src: TClientServiceFeedback): ClientService {
        val feedbackService = FeedbackService()
        feedbackService.parkingServiceId = parkingServiceId
        feedbackService.description = src.description
        feedbackService.title = src.title
        feedbackService.inputFieldDefinitions = InputFieldMarshaller.toInputDefinitions(src.fields)
        feedbackService.enabled = true
        return feedbackService
    }

    /**
     * The placeholder sets only enabled = false, as with the disabled register service.
     */
    private fun createDisabledFeedbackService(): ClientService {
        val feedbackService = FeedbackService()
        feedbackService.enabled = false
        return feedbackService
    }

    private fun createCustomMenuService(src: TClientServiceCustomMenu): ClientService {
        // All custom menu conversion is delegated to CustomMenuMarshaller, and the result is
        // wrapped in a CustomMenuService.
        return CustomMenuService(CustomMenuMarshaller.toDomain(src))
    }

    private fun createProfileService(parkingServiceId: String, src: TClientServiceUpdateProfile): ClientService {
        // The arguments are positional: parking service id, converted field definitions, and true
        // as the enabled flag.
        return ProfileService(parkingServiceId, InputFieldMarshaller.toInputDefinitions(src.fields), true)
    }

    private fun createDisabledProfileService(): ClientService {
        // The named argument leaves every other constructor parameter at its default, so the
        // placeholder carries no id or fields.
        return ProfileService(enabled = false)
    }

    private fun createBeaconsService(src: TClientServiceBeacons): ClientService {
        // The protocol and the beacon configuration are each converted by BeaconsServiceMarshaller
        // before construction.
        return BeaconsService(src.servicePath,
                BeaconsServiceMarshaller.protocolToDomain(src.protocol),
                BeaconsServiceMarshaller.configurationToDomain(src.estimoteConfiguration))
    }

    private fun createWaitlistService(src: TClientServiceReservations): WaitlistService {
        // The arguments are positional, so their order must match the WaitlistService constructor.
        // Only formFields needs conversion, and the rest are copied as they are.
        return WaitlistService(
            src.name,
            src.pathToReserveProduct,
            src.pathToRemoveReservation,
            src.pathToReservations,
            src.waitingListInformation,
            src.waitingListInstructions,
            InputFieldMarshaller.toInputDefinitions(src.formFields)
        )
    }

    /**
     * The early null return lets the when work on a non-null enum, which makes it exhaustive. A
     * new TUnlockActionMode constant would therefore fail to compile until it is handled here.
     */
    private fun mapUnlockActionMode(unlockActionMode: TUnlockActionMode?): Boolean {
        if(unlockActionMode == null) return false
        return when(unlockActionMode) {
            TUnlockActionMode.ANYWHERE -> false
            TUnlockActionMode.POSITION_BASED -> true
        }
    }
}
