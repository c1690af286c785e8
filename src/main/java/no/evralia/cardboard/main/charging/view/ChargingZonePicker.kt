/*
 * Shows either a zone-entry hint container or the selected charging connector's text, and reports
 * a tap anywhere on the picker to a listener the caller supplies. setConnector stores the
 * connector or null. When a connector is given, it fills the connector text and then lets
 * updateExclusiveVisibility decide which of the two registered views showHintOrSelectedConnector
 * displays. The hint text view is watched by errorWatcher from construction on, so
 * setChargingZoneError can mark it at any time.
 */
package no.evralia.cardboard.main.charging.view

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import no.evralia.cardboard.databinding.ChargingZonePickerBinding
import no.evralia.cardboard.main.charging.domain.Connector
import no.evralia.cardboard.main.parking.zone.SpannableDisplayTextFormatter
import no.evralia.cardboard.utils.error.TextViewErrorWatcher
import no.evralia.cardboard.utils.visibility.MutuallyExclusiveVisibility

class ChargingZonePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout. It is declared before the init block, which reads it.
     */
    private val binding: ChargingZonePickerBinding = ChargingZonePickerBinding.inflate(LayoutInflater.from(context), this, true)
    private val showHintOrSelectedConnector: MutuallyExclusiveVisibility by lazy { MutuallyExclusiveVisibility() }
    private val errorWatcher: TextViewErrorWatcher by lazy { TextViewErrorWatcher(context) }
    /**
     * Null until setConnector is called. Its nullness alone decides which view
     * updateExclusiveVisibility picks.
     */
    private var selectedConnector: Connector? = null

    init {
        // Registers both views and applies the empty state, so a new picker shows the hint
        // container before any connector is set.
        configureExclusiveVisibility()
        errorWatcher.watch(binding.chargingZonePickerZoneHint)
    }

    fun setConnector(connector: Connector?) {
        selectedConnector = connector
        if (selectedConnector != null) {
            // The !! relies on the null check just above, which tests the stored copy of this same
            // argument.
            populateTextViews(connector!!)
        }
        // Also runs for null, so passing null switches back to the hint container. Text filled in
        // earlier stays in the connector view.
        updateExclusiveVisibility()
    }

    fun setChargingZoneError() {
        errorWatcher.setError(binding.chargingZonePickerZoneHint, null)
    }

    fun setPickChargingZoneClickListener(onClickListener: View.OnClickListener) {
        binding.chargingZonePickerRoot.setOnClickListener(onClickListener)
    }

    private fun populateTextViews(connector: Connector) {
        val facilityName = connector.facilityName
        val connectorId = connector.id

        // The spannable needs both fields. If either is missing, the hint text view is made
        // visible instead and the connector view keeps whatever it showed before.
        if (facilityName != null && connectorId != null) {
            val nameWithConnector: Spannable = SpannableDisplayTextFormatter.getChargingConnectorTextSpannable(context, connectorId, facilityName)
            binding.chargingConnectorTextView.visibility = VISIBLE
            binding.chargingConnectorTextView.setText(nameWithConnector)
        } else {
            binding.chargingZonePickerZoneHint.visibility = VISIBLE
        }
    }


    /**
     * Both views must be registered before updateExclusiveVisibility runs, since it only chooses
     * among registered views.
     */
    private fun configureExclusiveVisibility() {
        showHintOrSelectedConnector.addView(binding.chargingZoneInputZoneContainer)
        showHintOrSelectedConnector.addView(binding.chargingConnectorTextView)
        updateExclusiveVisibility()
    }

    private fun updateExclusiveVisibility() {
        if (selectedConnector != null) {
            showHintOrSelectedConnector.setVisibleView(binding.chargingConnectorTextView)
        } else {
            showHintOrSelectedConnector.setVisibleView(binding.chargingZoneInputZoneContainer)
        }
    }
}
