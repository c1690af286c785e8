/*
 * A consent checkbox row that acts as an input validator and is valid only while the box is
 * checked. Tapping anywhere on the row toggles the box. Every change is reported to the listener
 * set by setInputFieldsListener, if one has been set.
 */
package no.evralia.cardboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import no.evralia.cardboard.databinding.ConsentViewBinding
import no.evralia.cardboard.input.InputValidator
import no.evralia.cardboard.input.field.InputFieldsListener
import no.evralia.cardboard.input.field.ValidationResultType

class ConsentView : LinearLayout, InputValidator {
    private var inputFieldListener: InputFieldsListener? = null
    private val binding = ConsentViewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : this(
        context,
        null,
        0
    )

    constructor(context: Context, attributeSet: AttributeSet?, defAttrType: Int) : super(
        context,
        attributeSet,
        defAttrType
    ) {
        binding.consentLayout.setOnClickListener {
            // Toggling the box here also triggers the checked-change listener below, so a row tap
            // reaches the listener through both paths.
            binding.consentCheckBox.apply { isChecked = !isChecked }
            inputFieldListener?.onFieldValueChanged(this)
        }
        // Fires on any change of the box, whether it comes from a direct tap or from the row
        // toggle above.
        binding.consentCheckBox.setOnCheckedChangeListener { _, _ -> inputFieldListener?.onFieldValueChanged(this) }
    }

    fun setInputFieldsListener(inputFieldListener: InputFieldsListener) {
        this.inputFieldListener = inputFieldListener
    }

    fun setConsentText(text: String) {
        binding.consentText.text = text
    }

    override fun validate(): ValidationResultType {
        // An unchecked box yields INVALID_CONSENT instead of VALID.
        return if (binding.consentCheckBox.isChecked) ValidationResultType.VALID else ValidationResultType.INVALID_CONSENT
    }
}
