/*
 * Shows the auto-email receipt setting in order history: a switch for emailing purchase receipts
 * and, when it is on, an email row with a header, an icon and an add-email touch target. Callers
 * register the click and toggle callbacks, then pass a UserSettings to setUserSettings. That call
 * sets the switch and either styles and shows the email row or hides it. The four email-row views
 * always change visibility together.
 */
package no.evralia.cardboard.main.history.list

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import no.evralia.cardboard.databinding.HistoryAutoEmailBinding
import no.evralia.cardboard.main.user.domain.UserSettings
import no.evralia.parko.fredrikstad.R

class HistoryAutoEmailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
    = null, @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates with attachToParent true, so the layout's children go straight under this
     * ConstraintLayout and are reached through binding.
     */
    private val binding = HistoryAutoEmailBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOnAddEmailClickListener(onClick: () -> Unit) {
        binding.addEmailTouchTarget.setOnClickListener { onClick() }
    }

    fun setOnEmailSwitchChangedListener(onSwitchToggled: (isChecked: Boolean) -> Unit) {
        // Forwards only the new checked state; the CompoundButton argument is dropped.
        binding.autoEmailSwitch.setOnCheckedChangeListener { _, isChecked -> onSwitchToggled.invoke(isChecked) }
    }

    /**
     * A null settings object is handled as receipts disabled: the switch goes off, the email row
     * is hidden and the text is reset to the add-email prompt.
     */
    fun setUserSettings(userSettings: UserSettings?) {
        binding.autoEmailSwitch.setOnClickListener(null)
        binding.autoEmailSwitch.isChecked = userSettings?.purchaseReceiptEnabled ?: false

        if (userSettings?.purchaseReceiptEnabled == true) {
            // Enabled with no address gets placeholder styling (italic, gray on light yellow) and
            // leaves the text unchanged, so it shows whatever was last set, such as the add-email
            // prompt.
            if (userSettings.receiptEmail.isNullOrEmpty()) {
                binding.emailInputView.typeface = Typeface.create("sans-serif", Typeface.ITALIC)
                binding.emailInputView.setTextColor(ContextCompat.getColor(context, R.color.gray_text_on_yellow_background))
                binding.emailInputView.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_light))
            } else {
                binding.emailInputView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                binding.emailInputView.setTextColor(ContextCompat.getColor(context, R.color.colorDarkText))
                binding.emailInputView.setBackgroundColor(Color.TRANSPARENT)
                binding.emailInputView.text = userSettings.receiptEmail
            }
            setEmailFieldVisibility(View.VISIBLE)
        } else {
            setEmailFieldVisibility(View.GONE)
            binding.emailInputView.text = context.getString(R.string.order_history_add_email)
        }
    }

    /**
     * The touch target is toggled with the row, so the add-email click can only be reached while
     * receipts are enabled.
     */
    private fun setEmailFieldVisibility(visibility: Int) {
        binding.emailInputHeader.visibility = visibility
        binding.emailInputView.visibility = visibility
        binding.imageView.visibility = visibility
        binding.addEmailTouchTarget.visibility = visibility
    }
}
