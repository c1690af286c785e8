package no.evralia.cardboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import no.evralia.cardboard.databinding.InfoCardBinding
import no.evralia.cardboard.main.home.config.InfoCardConfig

/**
 * Home card with a title, a text, an optional illustration and up to two buttons (an action and a
 * close button), all taken from an [InfoCardConfig].
 */
class InfoCardView : LinearLayout {

    private val binding = InfoCardBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Delegates to the three-argument constructor, so the layout is inflated once either way.
     */
    constructor(context: Context) : this(context, null, 0)

    /**
     * A button without text is hidden; calling this again replaces the click listeners, so only
     * the latest config's actions run.
     */
    fun setFromConfig(config: InfoCardConfig) {
        binding.infoCardTitle.text = config.title
        binding.infoCardContent.text = config.content

        if (config.iconDrawable != null) {
            binding.infoCardImage.setImageDrawable(config.iconDrawable)
            binding.infoCardImage.visibility = View.VISIBLE
        } else {
            binding.infoCardImage.visibility = View.GONE
        }

        bindButton(binding.infoCardActionButton, config.buttonText, config.actionButtonTextColor) {
            // A null buttonAction leaves the button visible but doing nothing on tap.
            config.buttonAction?.execute()
        }
        bindButton(binding.infoCardCloseButton, config.closeButtonText, config.closeButtonTextColor) {
            config.buttonClose?.execute()
        }
        // Container and separator go with the buttons: hidden only when both texts are null.
        val hasButtons = config.buttonText != null || config.closeButtonText != null
        binding.infoCardButtonContainer.visibility = if (hasButtons) View.VISIBLE else View.GONE
        binding.infoCardSeparator.separatorView.visibility = if (hasButtons) View.VISIBLE else View.GONE

        // A clickable body runs the same action as the action button.
        if (config.bodyClickable) {
            binding.infoCardContentContainer.setOnClickListener { config.buttonAction?.execute() }
        } else {
            binding.infoCardContentContainer.setOnClickListener(null)
            // Clearing the listener does not clear clickable, so this is needed to stop the body
            // taking taps.
            binding.infoCardContentContainer.isClickable = false
        }
    }

    private fun bindButton(button: ProgressButtonRounded, text: String?, textColor: Int, onClick: () -> Unit) {
        if (text == null) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.setText(text)
        // 0 means the config sets no color, so the button keeps the one from its layout.
        if (textColor != 0) {
            button.setTextColor(textColor)
        }
        // Replaces any earlier listener, so only the latest config's action runs.
        button.setOnClickListener { onClick() }
    }
}
