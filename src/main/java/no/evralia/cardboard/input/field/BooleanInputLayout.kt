/*
 * Shows one yes/no input field as a title, optional info text, a checkbox and an optional info
 * button, all driven by an InputFieldDefinition. bind must run before any method that reads
 * fieldDefinition. setInputFieldListener then makes a tap on the row toggle the checkbox, recolour
 * the row by validity and notify the listener. getFieldDefinition writes the checkbox state into
 * the definition as "true" or "false" before returning it, so callers read the current value
 * through that call.
 */
package no.evralia.cardboard.input.field

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import no.evralia.cardboard.databinding.InputFieldBooleanBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.terms.WebViewActivity
import no.evralia.cardboard.utils.setGone
import no.evralia.cardboard.utils.setVisible
import no.evralia.parko.fredrikstad.R

class BooleanInputLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    i: Int = 0
) : ConstraintLayout(context, attributeSet, i) {
    /**
     * attachToParent is true, so the inflated views become children of this layout.
     */
    private val binding: InputFieldBooleanBinding =
        InputFieldBooleanBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set only in bind. Calling getFieldDefinition or hasValidInput, or tapping the row, before
     * bind throws UninitializedPropertyAccessException.
     */
    private lateinit var fieldDefinition: InputFieldDefinition

    fun bind(fieldDefinition: InputFieldDefinition) {
        this.fieldDefinition = fieldDefinition
        val inputHint = fieldDefinition.inputHint
        binding.booleanInputTitle.setText(inputHint)
        val infoText = fieldDefinition.infoText
        if (infoText != null) {
            binding.booleanInputInfoText.setText(infoText)
            binding.booleanInputInfoText.setVisible()
        } else {
            binding.booleanInputInfoText.setGone()
        }
        // The checkbox state changes only through the row listener set in setInputFieldListener.
        binding.booleanInputCheckbox.isClickable = false
        binding.booleanInputCheckbox.isChecked = booleanFieldValue(fieldDefinition)
        binding.booleanInputCheckbox.contentDescription = fieldDefinition.inputHint
        val infoUrl = fieldDefinition.infoUrl
        // A null or an empty URL both hide the button, so the click handler only has to check for
        // null.
        if (infoUrl == null || infoUrl.isEmpty()) {
            binding.booleanInputInfoButton.setGone()
        } else {
            binding.booleanInputInfoButton.setVisible()
            binding.booleanInputInfoButton.setOnClickListener {
                onInfoButtonClicked(
                    fieldDefinition
                )
            }
        }
    }

    /**
     * setErrorState is public so callers can flag the row. The private setDefaultState is reached
     * only from a row tap that leaves the input valid.
     */
    fun setErrorState() {
        binding.booleanInputCheckbox.buttonTintList = ColorStateList.valueOf(
            context.getColor(R.color.permit_invalid_input_field)
        )
        binding.booleanInputTitle.setTextColor(context.getColor(R.color.permit_invalid_input_field))
        binding.booleanInputInfoText.setTextColor(
            context.getColor(R.color.permit_invalid_input_field)
        )
    }

    private fun setDefaultState() {
        binding.booleanInputCheckbox.buttonTintList =
            ColorStateList.valueOf(context.getColor(R.color.brandColor))
        binding.booleanInputTitle.setTextColor(context.getColor(R.color.black))
        binding.booleanInputInfoText.setTextColor(context.getColor(R.color.gray))
    }

    fun setInputFieldListener(inputFieldsListener: InputFieldsListener) {
        binding.booleanInputLayout.setOnClickListener {
            val isChecked = binding.booleanInputCheckbox.isChecked
            binding.booleanInputCheckbox.setChecked(!isChecked)
            // Take a required field. Unchecked, a tap checks it, it becomes valid and gets default
            // colours. A second tap unchecks it and it gets error colours. An optional field
            // always gets default colours.
            if (hasValidInput()) setDefaultState() else setErrorState()
            // The listener runs after the recolouring and receives this view, so it can call
            // getFieldDefinition for the new value.
            inputFieldsListener.onFieldValueChanged(this)
        }
    }

    fun getFieldDefinition(): InputFieldDefinition {
        // Mutates the bound definition object in place rather than returning a copy.
        fieldDefinition.fieldValue = binding.booleanInputCheckbox.isChecked.toString()
        return fieldDefinition
    }

    fun hasValidInput(): Boolean {
        return !hasInvalidInput()
    }

    private fun hasInvalidInput(): Boolean {
        // Only a required, unchecked box is invalid.
        return fieldDefinition.required && !binding.booleanInputCheckbox.isChecked
    }

    private fun onInfoButtonClicked(definition: InputFieldDefinition) {
        if (definition.infoUrl != null) {
            FbAnalytics.logDoFieldInfoIconClick(context, definition.fieldName)
            context.startActivity(
                WebViewActivity.createLaunchIntent(
                    context,
                    definition.inputHint + " " + context.getString(R.string.info),
                    definition.infoUrl
                )
            )
        }
    }

    /**
     * Any value other than exactly "true" shows as unchecked. That includes null, empty and
     * "TRUE".
     */
    private fun booleanFieldValue(inputField: InputFieldDefinition): Boolean {
        return when (inputField.fieldValue) {
            "true" -> true
            "false" -> false
            else -> false
        }
    }
}
