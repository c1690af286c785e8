package no.evralia.cardboard

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import no.evralia.cardboard.main.home.HomeFragment
import no.evralia.cardboard.push.message.ChargingPushEvent
import no.evralia.cardboard.push.message.ParkingPushEvent
import no.evralia.parko.fredrikstad.R

/**
 * Puts the home fragment into MainActivity's fragment container and passes the activity's events
 * on to it.
 */
class MainFragmentHandler(private val fragmentManager: FragmentManager) {

    /**
     * Replaced by restoreAddedHomeFragment when the manager already holds one from before
     * recreation.
     */
    var homeFragment: HomeFragment = HomeFragment.getInstance()
        private set

    /**
     * True while the home fragment is added and its view is shown.
     */
    val isHomeFragmentVisible: Boolean
        get() = homeFragment.isVisible

    /**
     * After the activity is recreated the fragment manager already holds a home fragment; that one
     * is taken over instead of the new instance.
     */
    fun restoreAddedHomeFragment() {
        // A fragment under the tag that is not a HomeFragment is ignored.
        val added = fragmentManager.findFragmentByTag(HOME_FRAGMENT_TAG) as? HomeFragment
        if (added != null) {
            homeFragment = added
        }
    }

    /**
     * Shows the home fragment; nothing happens when it is already added.
     */
    fun setHomeFragment() {
        // Repeated calls commit no second transaction once the fragment is added.
        if (homeFragment.isAdded) {
            return
        }
        // commit runs later, so isAdded and isHomeFragmentVisible stay false until the transaction
        // executes; the tag is what restoreAddedHomeFragment looks up.
        fragmentManager.beginTransaction()
            .replace(R.id.main_fragment_container, homeFragment, HOME_FRAGMENT_TAG)
            .commit()
    }

    /**
     * Events reach whichever instance homeFragment holds, whether or not it is added.
     */
    fun onEnteredBeaconZone(bundle: Bundle?) {
        homeFragment.onEnteredBeaconZone(bundle)
    }

    fun onRemoveBeaconCard(bundle: Bundle?) {
        homeFragment.onRemoveBeaconCard(bundle)
    }

    fun onParkingPushEvent(event: ParkingPushEvent) {
        homeFragment.onParkingPushEvent(event)
    }

    fun onChargingPushEvent(event: ChargingPushEvent) {
        homeFragment.onChargingPushEvent(event)
    }

    fun onPermitsUpdated() {
        homeFragment.onPermitsUpdated()
    }

    fun onPermitShopsUpdated() {
        homeFragment.onPermitShopsUpdated()
    }

    companion object {
        private const val HOME_FRAGMENT_TAG = "HOME_FRAGMENT"
    }
}
