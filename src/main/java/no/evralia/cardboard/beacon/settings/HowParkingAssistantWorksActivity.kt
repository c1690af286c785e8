/*
 * Shows an explanation screen inflated through view binding, with a single floating Back action
 * that closes it. onCreate sets the content view and adds the action. It then registers a
 * window-insets listener on the root for edge-to-edge layout. Other screens open it through
 * createLaunchIntent.
 */
package no.evralia.cardboard.beacon.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import no.evralia.cardboard.databinding.ParkingAssistantHowItWorksActivityBinding
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

class HowParkingAssistantWorksActivity : AppCompatActivity() {

    private lateinit var binding: ParkingAssistantHowItWorksActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParkingAssistantHowItWorksActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        addActions()

        // Inset handling is delegated to handleEdgeToEdgeAllSides, and its return value becomes
        // the listener's result for the root view.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            v.handleEdgeToEdgeAllSides(windowInsets)
        }
    }

    private fun addActions() {
        // A new button is built each time this runs, and it runs once from onCreate.
        binding.actionContentContainer.addOrUpdateFloatingAction(
            ParkoFloatingActionButton(this).apply {
                setText(getString(R.string.back))
                setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_btn_back
                    )
                )
                setClickListener {
                    // This routes through onBackPressed so the floating button and the system back
                    // key close the screen along the same path.
                    onBackPressed()
                }

            }
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    companion object {

        /**
         * A plain explicit intent with no extras or flags, and the caller is responsible for
         * starting it.
         */
        fun createLaunchIntent(context: Context) =
            Intent(
                context,
                HowParkingAssistantWorksActivity::class.java
            )
    }
}
