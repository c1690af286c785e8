/*
 * Shows the beacon welcome panel on the product configuration screen until the user closes it
 * once. The close button hides the panel and records the choice in WelcomeBeaconStore, so later
 * launches skip it.
 */
package no.evralia.cardboard.beacon

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import no.evralia.cardboard.main.product.configuration.ProductConfigurationActivity
import no.evralia.parko.fredrikstad.R

fun ProductConfigurationActivity.configureBeaconWelcomeMessage() {
    val welcomeBeaconStore = WelcomeBeaconStore(this)
    if (!welcomeBeaconStore.hasClosedWelcomeMessage()) {
        val welcomeInfoContainer = findViewById<LinearLayout>(R.id.beacon_welcome_information_container)
        val closeButton = findViewById<ImageView>(R.id.close_beacon_welcome_message_button)
        welcomeInfoContainer.visibility = View.VISIBLE
        // The listener is attached only when the panel is shown.
        closeButton.setOnClickListener {
            welcomeInfoContainer.visibility = View.GONE
            welcomeBeaconStore.setHasClosedWelcomeMessage(true)
        }
    }
}
