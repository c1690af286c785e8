/*
 * Builds the main screen's navigation drawer. It hooks a drawer toggle to the toolbar, and it uses
 * the services held in ClientServicesStore to decide which fixed menu items are visible and what
 * they are titled. It also appends custom entries through CustomMenuHelper and fills in the
 * version line. configureDrawer must run first, because it creates customMenuHelper and attaches
 * the optional debug dialog. After that, closeDrawer and updateProfileItem act only on views in
 * mainBinding. Titles are read through getters, so each read goes back to the stores instead of
 * using a cached value.
 */
package no.evralia.cardboard.main

import android.app.Activity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible

import com.tortevio.beacon.impl.BeaconScannerFacade

import no.evralia.cardboard.comm.ConnectionPersistor
import no.evralia.cardboard.custom_menu.CustomMenuHelper
import no.evralia.cardboard.databinding.MainBinding
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.login.services.client.FacilitiesService
import no.evralia.cardboard.login.services.client.FeedbackService
import no.evralia.cardboard.login.services.client.WaitlistService
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.login.services.client.store.FeedbackServiceStore
import no.evralia.parko.fredrikstad.R

class DrawerConfigurator(
    private val activity: Activity,
    private val mainBinding: MainBinding,
    private val menuClickListener: MenuClickListener,
    private val clientServicesStore: ClientServicesStore
) {

    /**
     * Recomputed on every read. It is the facilities service's name, or the find-parking string
     * when the store has no facilities service.
     */
    private val facilitiesTitle: String get() = determineFacilitiesTitle(clientServicesStore.getFacilitiesService())
    /**
     * Built from a fresh FeedbackServiceStore on each read rather than from clientServicesStore.
     * The title can therefore come from a different source than the visibility decided in
     * canShowFeedbackItem.
     */
    private val feedbackTitle: String get() = determineFeedbackTitle(FeedbackServiceStore(activity).get())
    /**
     * Assigned only in configureCustomMenuItems, so it stays uninitialised until configureDrawer
     * has run.
     */
    private lateinit var customMenuHelper: CustomMenuHelper

    /**
     * Wires the toggle and toolbar first, then the menu items, then the version text. Call it only
     * after the binding is inflated.
     */
    fun configureDrawer() {
        val toggle = ParkoDrawerListener(
            activity, mainBinding.mainDrawer, mainBinding.mainCoordinator.appBar.toolbar.root,
            R.string.menu_drawer_open, R.string.menu_drawer_close
        )

        mainBinding.mainDrawer.addDrawerListener(toggle)
        toggle.syncState()
        // With the indicator disabled, the toggle no longer drives the navigation button itself.
        // The listener set next is what opens the drawer, and the icon assigned after it replaces
        // whatever icon the toggle put there.
        toggle.isDrawerIndicatorEnabled = false
        toggle.toolbarNavigationClickListener =
            View.OnClickListener { mainBinding.mainDrawer.openDrawer(GravityCompat.START) }
        mainBinding.mainCoordinator.appBar.toolbar.root.navigationIcon =
            ContextCompat.getDrawable(activity, R.drawable.ic_menu)
        mainBinding.mainCoordinator.appBar.toolbar.root.navigationContentDescription =
            activity.getString(R.string.menu_drawer_title)

        showDynamicMenuItems()

        configureVersionInformation()
    }

    /**
     * The visibility of each fixed item is decided independently from the current state of the
     * stores.
     */
    private fun showDynamicMenuItems() {
        configureProfileItem(mainBinding.menuItemProfile)
        configurePaymentItem(mainBinding.menuItemPayment)
        configureFacilityMapShopItem(mainBinding.menuItemFacilityShop)
        configureTermsItem(mainBinding.menuItemTerms)
        configureFeedbackItem(mainBinding.menuItemFeedback)
        configureCustomMenuItems(mainBinding.customMenuItemContainer)
        configureSettingsItem(mainBinding.menuItemSettings)
        configureWaitlistItem(mainBinding.menuItemWaitlist)
        configurePrivacyItem(mainBinding.menuItemPrivacy)
    }

    private fun configureProfileItem(item: ProfileDrawerMenuItem) {
        item.isVisible = canShowProfileItem()
    }

    private fun configurePaymentItem(item: DrawerMenuItem) {
        item.isVisible = canShowPayItem()
    }

    private fun configureFacilityMapShopItem(item: DrawerMenuItem) {
        item.isVisible = canShowFindParkingFacility()
        item.setMenuText(facilitiesTitle)
    }

    private fun configureSettingsItem(item: DrawerMenuItem) {
        item.isVisible = canShowSettings()
    }

    private fun configureWaitlistItem(item: DrawerMenuItem) {
        // Visibility is left to WaitlistService.isEnabled, which receives the feature even when it
        // is null.
        val show = WaitlistService.isEnabled(clientServicesStore.waitlistFeature)
        item.isVisible = show
        val waitlistTitle = clientServicesStore.waitlistFeature?.name
        // Without a feature name, the item keeps whatever title it already has, such as the one
        // from its layout attribute.
        if (waitlistTitle != null) {
            item.setMenuText(waitlistTitle)
        }
    }

    private fun configurePrivacyItem(item: DrawerMenuItem) {
        // Presence alone decides here: any non-null privacy service shows the item under that
        // service's name.
        val privacyService = clientServicesStore.privacyService
        if (privacyService != null) {
            item.isVisible = true
            item.setMenuText(privacyService.name)
        } else {
            item.isVisible = false
        }
    }

    private fun configureFeedbackItem(item: DrawerMenuItem) {
        item.isVisible = canShowFeedbackItem()
        item.setMenuText(feedbackTitle)
    }

    private fun configureCustomMenuItems(item: LinearLayout) {
        // A new helper is created on every call. Items are added only when the helper reports a
        // custom menu; otherwise the container is left untouched.
        customMenuHelper = CustomMenuHelper(activity, menuClickListener)
        if (customMenuHelper.hasCustomMenu) {
            customMenuHelper.addCustomItemsToMenu(item)
        }
    }

    private fun canShowFindParkingFacility(): Boolean = clientServicesStore.getFacilitiesService() != null

    private fun canShowSettings(): Boolean = BeaconScannerFacade.beaconsEnabled()

    /**
     * A missing service and a null enabled flag both count as hidden.
     */
    private fun canShowFeedbackItem(): Boolean = clientServicesStore.feedbackService?.enabled ?: false

    private fun canShowTermsItem(): Boolean = clientServicesStore.termsService != null

    private fun canShowPayItem(): Boolean = clientServicesStore.getPayService() != null

    /**
     * Same rule as feedback: the item is shown only when the profile feature exists and its
     * enabled flag is true.
     */
    private fun canShowProfileItem(): Boolean = clientServicesStore.updateProfileFeature?.enabled ?: false

    /**
     * The version text is always set. The debug dialog is attached only when the condition below
     * holds, for example when ConnectionPersistor holds a base URL other than the production one.
     */
    private fun configureVersionInformation() {
        mainBinding.appVersionTextView.text =
            activity.getString(R.string.app_version, "4.11.6")
        val baseUrl = ConnectionPersistor(activity).baseUrl
        val buildType = "prod"
        // Debug info is only offered outside production builds or when pointing at a non-production server
        if (buildType != "prod" || baseUrl != "https://service.example") {
            configureDebugDialog(buildType, baseUrl)
        }
    }

    /**
     * The dialog is built once and reused by every long press. It only displays the build type and
     * URL passed in here.
     */
    private fun configureDebugDialog(buildType: String, baseUrl: String) {
        val debugInfo = "Build type: $buildType\nURL: $baseUrl"
        val dialog = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
            .setTitle("Debug info")
            .setMessage(debugInfo)
            .setPositiveButton(
                activity.getString(R.string.ok)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(true)
            .create()

        mainBinding.appVersionTextView.setOnLongClickListener {
            dialog.show()
            // Returning true consumes the long press, so it is not also handled as a normal click.
            true
        }
    }

    /**
     * Returns true when an open drawer was asked to close. Returns false when the drawer was
     * already closed, which leaves the event, such as a back press, to the caller's own handling.
     */
    fun closeDrawer(): Boolean {
        return if (mainBinding.mainDrawer.isDrawerOpen(GravityCompat.START)) {
            mainBinding.mainDrawer.closeDrawer(GravityCompat.START)
            true
        } else {
            false
        }
    }

    fun updateProfileItem(profileFields: List<InputFieldDefinition>) {
        mainBinding.menuItemProfile.setProfileFields(profileFields)
    }

    /**
     * Falls back to the menu_feedback string when there is no service or the service has no title.
     */
    private fun determineFeedbackTitle(feedbackService: FeedbackService?): String = feedbackService?.title
            ?: activity.getString(R.string.menu_feedback)

    private fun determineFacilitiesTitle(facilitiesService: FacilitiesService?): String = facilitiesService?.name
            ?: activity.getString(R.string.find_parking_title)

    private fun configureTermsItem(item: DrawerMenuItem) {
        item.isVisible = canShowTermsItem()
    }


}
