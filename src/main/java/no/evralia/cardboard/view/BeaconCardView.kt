/*
 * A card view that shows a beacon event's subject and text, with an action button and a close
 * button. The constructor sets fixed labels and black text on both buttons. bindBeaconConfig later
 * fills in the text and wires both buttons to the callbacks in the given config.
 */
package no.evralia.cardboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import no.evralia.cardboard.databinding.BeaconCardBinding
import no.evralia.cardboard.main.home.config.BeaconCardConfig
import no.evralia.parko.fredrikstad.R

class BeaconCardView : LinearLayout {

    /**
     * Inflated with attachToParent true, so the card content becomes a child of this LinearLayout.
     * The property initializer runs before the constructor body, so the binding is ready when
     * initButtons reads it.
     */
    private val binding = BeaconCardBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initButtons()
    }

    constructor(context: Context) : this(context, null, 0)

    private fun initButtons() {
        binding.beaconCardActionButton.text =
            context.getString(R.string.beacon_info_card_action_button_text)
        binding.beaconCardActionButton.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.black
            )
        )
        binding.beaconCardCloseButton.text = context.getString(R.string.card_hide_cap)
        binding.beaconCardCloseButton.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.black
            )
        )
    }

    /**
     * Each call replaces both buttons' click listeners, so after rebinding to another config only
     * the newest callbacks fire.
     */
    fun bindBeaconConfig(beaconCardConfig: BeaconCardConfig) {
        binding.beaconCardTitle.text = beaconCardConfig.beaconEvent.subject
        binding.beaconCardContent.text = beaconCardConfig.beaconEvent.text
        binding.beaconCardActionButton.setOnClickListener {
            beaconCardConfig.onActionListener()
        }
        binding.beaconCardCloseButton.setOnClickListener {
            beaconCardConfig.onCloseListener()
        }
    }
}
