/*
 * Drives the details bottom sheet on the parking map by wrapping a ParkingFacilityDetailsView in a
 * BottomSheetBehavior. The back, list and navigate floating buttons are added once, at
 * construction. Each bind call fills the view with either a parking facility or an HC map point
 * before expanding the sheet. Both bind paths share one navigate button and replace its click
 * listener, so the button always targets the item bound most recently. Expanding happens in the
 * callback given to the view's height update, and hide moves the sheet to the hidden state.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import no.evralia.cardboard.main.parkingfacility.domain.MapLayer
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityBottomSheetCallback
import no.evralia.cardboard.utils.FacilityStringFacade
import no.evralia.cardboard.utils.NavigationManager
import no.evralia.cardboard.utils.handleEdgeToEdgeNotTop
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

class ParkingFacilityBottomSheet(
    private val callbacks: ParkingFacilityBottomSheetCallback,
    private val view: ParkingFacilityDetailsView
) {

    /**
     * BottomSheetBehavior.from throws unless the view's layout params carry a BottomSheetBehavior,
     * so the view must already sit in a CoordinatorLayout with that behavior set.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<View> =
        BottomSheetBehavior.from(view)

    /**
     * This is created lazily, but addActionButtons touches it during init, so it exists as soon as
     * the object does. Later binds only change its click listener.
     */
    private val navigateButton by lazy {
        ParkoFloatingActionButton(view.context)
    }

    private val listButton by lazy {
        ParkoFloatingActionButton(view.context)
    }

    init {
        // Without hideable, setting STATE_HIDDEN in hide would not take effect.
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.isGestureInsetBottomIgnored = true
        view.callbacks = callbacks
        addActionButtons()
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            handleEdgeToEdgeNotTop(v, windowInsets)
        }
    }

    private fun addActionButtons() {
        val context = view.context
        // The back button is built inline. Because also returns its receiver, that button is
        // passed down every also block and is the it in the final list, placed before the list and
        // navigate buttons.
        ParkoFloatingActionButton(context).apply {
            setText(context.getString(R.string.back))
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_back))
            setClickListener {
                this@ParkingFacilityBottomSheet.hide()
            }
        }.also {
            listButton.apply {
                setText(context.getString(R.string.parking_zone_map_list_button_text))
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_list))
                setClickListener {
                    callbacks.onListPressed()
                }
            }
        }.also {
            navigateButton.apply {
                setText(context.getString(R.string.facility_naviagate_to_selected))
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_directions))
            }
        }.also {
            view.addOrUpdateFloatingActions(
                mutableListOf(
                    it,
                    listButton,
                    navigateButton
                )
            )
        }
    }

    private fun bindNavigateToFacilityClickListener(facility: ParkingFacility) {
        navigateButton.setClickListener {
            openNavigationToFacility(facility, it.context)
        }
    }

    /**
     * Through the safe call, a null facility falls into the toast branch, the same as one without
     * location data. lat and lon are asserted non-null once hasLocationData is true, so that check
     * must stay consistent with them. If the facility has a location but navigation is not
     * enabled, nothing happens.
     */
    private fun openNavigationToFacility(facility: ParkingFacility?, context: Context) {
        if (facility?.hasLocationData() == true) {
            facility.let { currentFacility ->
                val latitude = currentFacility.lat!!
                val longitude = currentFacility.lon!!

                if (NavigationManager.isNavigationEnabled(context)) {
                    NavigationManager.startNavigation(context, latitude, longitude)
                }
            }
        } else {
            Toast.makeText(
                context,
                context.getString(
                    R.string.navigation_error_no_location,
                    FacilityStringFacade.getSingularDefiniteLower(context)
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun bindNavigateToHCPointClickListener(point: MapLayer.Point) {
        navigateButton.setClickListener {
            openNavigationToHCPoint(point, it.context)
        }
    }

    /**
     * Unlike the facility path, the coordinates are always taken from the point. The toast appears
     * when navigation is not enabled and names the point's address, or the literal text location
     * when there is none.
     */
    private fun openNavigationToHCPoint(point: MapLayer.Point, context: Context) {
        if (NavigationManager.isNavigationEnabled(context)) {
            NavigationManager.startNavigation(context, point.coordinates.lat, point.coordinates.lon)
        } else {
            // TODO translate
            Toast.makeText(
                context,
                context.getString(
                    R.string.navigation_error_no_location,
                    point.properties?.address?.value ?: "location"
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Binds the content first, then toggles the list button and replaces the navigate listener.
     * The sheet is expanded in the callback passed to updateBottomSheetHeightAndShow rather than
     * directly.
     */
    fun bindParkingFacilityAndShow(parkingFacility: ParkingFacility, showListButton: Boolean) {
        view.bindParkingFacility(parkingFacility)
        view.hideOrShowFloatingAction(listButton, showListButton)
        bindNavigateToFacilityClickListener(parkingFacility)
        view.updateBottomSheetHeightAndShow {
            show()
        }
    }

    /**
     * Follows the same steps as bindParkingFacilityAndShow, but the navigate button then opens
     * directions to the point's coordinates.
     */
    fun bindHCMapLayerPointAndShow(hcInfoPoint: MapLayer.Point, showListButton: Boolean) {
        view.bindHCInfoPoint(hcInfoPoint)
        view.hideOrShowFloatingAction(listButton, showListButton)
        bindNavigateToHCPointClickListener(hcInfoPoint)
        view.updateBottomSheetHeightAndShow {
            show()
        }
    }

    fun show() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * The back button's click listener also calls this.
     */
    fun hide() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
