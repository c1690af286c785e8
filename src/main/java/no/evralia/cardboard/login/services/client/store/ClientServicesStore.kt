/*
 * Routes a list of client services to the store for each service type and reads them back by type.
 * save replaces everything: it clears the shared preferences file, the two feature singletons'
 * caches and the custom menu, then hands each service to the store chosen by getStorageForType.
 * Reads go through the same mapping, building a fresh store for most types and reusing the
 * singleton for FEATURE and CHARGE. The result is then cast to the expected service class.
 */
package no.evralia.cardboard.login.services.client.store

import android.content.Context
import no.evralia.cardboard.login.services.client.AutomaticReceiptService
import no.evralia.cardboard.login.services.client.BeaconsService
import no.evralia.cardboard.login.services.client.ClientService
import no.evralia.cardboard.login.services.client.ClientServiceType
import no.evralia.cardboard.login.services.client.CustomMenuService
import no.evralia.cardboard.login.services.client.FacilitiesService
import no.evralia.cardboard.login.services.client.FeedbackService
import no.evralia.cardboard.login.services.client.PayService
import no.evralia.cardboard.login.services.client.PrivacyService
import no.evralia.cardboard.login.services.client.ProductsService
import no.evralia.cardboard.login.services.client.ProfileService
import no.evralia.cardboard.login.services.client.SettingsService
import no.evralia.cardboard.login.services.client.TermsService
import no.evralia.cardboard.login.services.client.WaitlistService
import no.evralia.cardboard.login.services.client.ZonesService
import no.evralia.cardboard.login.services.register.RegisterServiceStore

class ClientServicesStore(private val context: Context) {
    fun save(clientServices: List<ClientService>) {
        // Clearing first means a type missing from the new list reads back as absent instead of
        // keeping an old value.
        clear()
        // Services are saved in list order, so two services of the same type go to the same store
        // one after the other.
        for (service in clientServices) {
            save(service)
        }
    }

    private fun save(service: ClientService) {
        val type = service.type
        val storageForType = getStorageForType(type)
        // A type with no store is dropped without error.
        storageForType?.save(service)
    }

    /**
     * save runs this before writing; calling it alone forgets every stored service.
     */
    fun clear() {
        ClientServiceStore.clearAll(context)
        // The feature stores are singletons, so their cached flags are emptied too.
        ParkingFeatureStore.getInstance().clearCache()
        ChargingFeatureStore.getInstance().clearCache()
        // The custom menu lives in a file of its own, which clearAll does not reach.
        CustomMenuServiceStore(context).save(null)
    }
    private fun getServiceForType(type: ClientServiceType): ClientService? {
        val storageForType = getStorageForType(type)
        return storageForType?.get()
    }

    private fun getStorageForType(type: ClientServiceType): ClientServiceStore? {
        return when (type) {
            ClientServiceType.FEATURE -> ParkingFeatureStore.getInstance()
            ClientServiceType.TERMS -> TermsServiceStore(context)
            // CC_PAY and PAY share one store, so getPayService, which asks for PAY, also reads
            // what a CC_PAY service saved.
            ClientServiceType.CC_PAY -> PayServiceStore(context)
            ClientServiceType.PAY -> PayServiceStore(context)
            ClientServiceType.FACILITIES -> FacilitiesServiceStore(context)
            ClientServiceType.REALTIME_FACILITIES -> RealtimeFacilitiesServiceStore(context)
            ClientServiceType.ZONES -> ZonesServiceStore(context)
            ClientServiceType.PRODUCTS -> ProductsServiceStore(context)
            ClientServiceType.SETTINGS -> SettingsServiceStore(context)
            ClientServiceType.PROVIDER -> ProviderInfoServiceStore(context)
            ClientServiceType.CHARGE -> ChargingFeatureStore.getInstance()
            ClientServiceType.FEEDBACK -> FeedbackServiceStore(context)
            ClientServiceType.CUSTOM_MENU -> CustomMenuServiceStore(context)
            ClientServiceType.AUTOMATIC_RECEIPT -> AutomaticReceiptServiceStore(context)
            ClientServiceType.UPDATE_PROFILE -> ProfileServiceStore(context)
            ClientServiceType.REGISTER -> RegisterServiceStore(context)
            ClientServiceType.BEACONS -> BeaconsServiceStore(context)
            ClientServiceType.WAITLIST -> WaitlistServiceStore(context)
            ClientServiceType.PRIVACY -> PrivacyServiceStore(context)
            else -> null
        }
    }

    /**
     * Each getter goes through getServiceForType, so every call builds its store and reads the
     * preferences again. The cast only narrows the type and fails with ClassCastException if a
     * store returned another class.
     */
    fun getAutomaticReceiptService() : AutomaticReceiptService? {
        return getServiceForType(ClientServiceType.AUTOMATIC_RECEIPT) as AutomaticReceiptService?
    }

    fun getPayService() : PayService? {
        return getServiceForType(ClientServiceType.PAY) as PayService?
    }

    fun getFacilitiesService(): FacilitiesService? {
        return getServiceForType(ClientServiceType.FACILITIES) as FacilitiesService?
    }

    fun getZonesService(): ZonesService? {
       return getServiceForType(ClientServiceType.ZONES) as ZonesService?
    }

    /**
     * settingsService, unlike its neighbours, is non-null, so read it only after a settings
     * service was saved; the cast of a null result to SettingsService throws.
     */
    val productsService: ProductsService?
        get() = getServiceForType(ClientServiceType.PRODUCTS) as ProductsService?
    val settingsService: SettingsService
        get() = getServiceForType(ClientServiceType.SETTINGS) as SettingsService
    val feedbackService: FeedbackService?
        get() = getServiceForType(ClientServiceType.FEEDBACK) as FeedbackService?

    val customMenuService: CustomMenuService?
        get() = getServiceForType(ClientServiceType.CUSTOM_MENU) as CustomMenuService?

    val termsService: TermsService?
        get() = getServiceForType(ClientServiceType.TERMS) as TermsService?

    val updateProfileFeature: ProfileService?
        get() = getServiceForType(ClientServiceType.UPDATE_PROFILE) as ProfileService?

    val beaconsFeature: BeaconsService?
        get() = getServiceForType(ClientServiceType.BEACONS) as BeaconsService?

    val waitlistFeature: WaitlistService?
        get() = getServiceForType(ClientServiceType.WAITLIST) as WaitlistService?

    val privacyService: PrivacyService?
        get() = getServiceForType(ClientServiceType.PRIVACY) as PrivacyService?
}
