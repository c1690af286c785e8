/*
 * A read-only text field driven by InputFieldDefinition. Assigning fieldDefinition fills in the
 * hints, the required marker, the info button and the shown text. Keyboard input is removed, so
 * text changes only through setText, which also swaps the chevron and clear icons and mirrors the
 * text into the yellow hint view. Clearing resets the definition's value and notifies
 * clearButtonListener, which must be assigned first. validate reports an empty required field as
 * INVALID_EMPTY.
 */
package no.evralia.cardboard.input.field

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import no.evralia.cardboard.databinding.InputFieldBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.input.InputValidator
import no.evralia.cardboard.terms.WebViewActivity
import no.evralia.parko.fredrikstad.R

class InputFieldLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr), InputValidator {
    /**
     * Hint and error calls go to binding.inputFieldLayout, the inflated child, not to this view.
     */
    private val binding =
        InputFieldBinding.inflate(
            LayoutInflater.from(context), this,
            true
        )

    init {
        binding.moreInfoBtn.setOnClickListener { view -> onInfoButtonClicked(view) }
        binding.inputFieldClear.setOnClickListener { onClearButtonClicked() }
        // With the movement method and key listener set to null, the field cannot be typed into.
        // setText is then the only way its text changes.
        removeClickEffectFromEditText()
    }

    /**
     * Assigning null only stores null; the views keep what they last showed.
     */
    var fieldDefinition: InputFieldDefinition? = null
        set(fieldDefinition) {
            field = fieldDefinition
            if (fieldDefinition != null) {
                binding.inputFieldYellowHintView.setHint(fieldDefinition.inputHint)
                binding.inputFieldLayout.hint = fieldDefinition.inputHint
                setInfoBtnVisibility(fieldDefinition)
                binding.inputFieldYellowHintView.setRequired(fieldDefinition.required)
                setFieldValue(fieldDefinition)
            }
        }

    private fun setFieldValue(fieldDefinition: InputFieldDefinition) {
        // A null or empty value leaves the shown text as it was.
        if (fieldDefinition.fieldValue != null && fieldDefinition.fieldValue!!.isNotEmpty()) {
            // With options, the stored value is matched against the option values and that
            // option's text is shown. With no match nothing is set. With several matches the last
            // one wins.
            if (fieldDefinition.inputFieldOptions?.isNotEmpty() == true) {
                for (inputFieldOption in fieldDefinition.inputFieldOptions!!) {
                    if (inputFieldOption.value == fieldDefinition.fieldValue) {
                        setText(inputFieldOption.text)
                    }
                }
            } else {
                setText(fieldDefinition.fieldValue)
            }
        }
    }

    private fun removeClickEffectFromEditText() {
        binding.inputFieldView.movementMethod = null
        binding.inputFieldView.keyListener = null
    }

    private fun onInfoButtonClicked(it: View) {
        if (fieldDefinition != null) {
            if (fieldDefinition!!.infoUrl != null) {
                FbAnalytics.logDoFieldInfoIconClick(it.context, fieldDefinition!!.fieldName)
                it.context.startActivity(
                    WebViewActivity.createLaunchIntent(
                        it.context,
                        fieldDefinition!!.inputHint + " " + it.context.getString(R.string.info),
                        fieldDefinition!!.infoUrl
                    )
                )
            }
        }
    }

    private fun onClearButtonClicked() {
        // The value is cleared before the listener is called, so the listener sees the cleared
        // state.
        fieldDefinition?.fieldValue = null
        setText(null)
        // clearButtonListener is lateinit, so tapping clear before it is assigned throws.
        clearButtonListener.onFieldValueChanged(this)
    }

    private fun setInfoBtnVisibility(fieldDefinition: InputFieldDefinition?) {
        // A field with an info URL shows the info button in place of the chevron and clear icons.
        if (fieldDefinition?.infoUrl != null) {
            binding.moreInfoBtn.visibility = VISIBLE
            binding.inputFieldChevronAndClearIconsContainer.visibility = GONE
        }
    }

    /**
     * Runs on every setText, so an empty value shows the chevron and a filled one shows the clear
     * icon.
     */
    private fun setChevronOrClear() {
        val text = binding.inputFieldView.text
        if (text != null && text.isNotEmpty()) {
            binding.inputFieldChevronRight.visibility = GONE
            binding.inputFieldClear.visibility = VISIBLE
        } else {
            binding.inputFieldChevronRight.visibility = VISIBLE
            binding.inputFieldClear.visibility = GONE
        }
    }

    /**
     * Overrides TextInputLayout.setError to target the inner layout. A null or empty message
     * clears the error and disables error display.
     */
    override fun setError(errorMessage: CharSequence?) {
        if (errorMessage.isNullOrEmpty().not()) {
            binding.inputFieldLayout.isErrorEnabled = true
            binding.inputFieldLayout.error = errorMessage
        } else {
            binding.inputFieldLayout.error = null
            binding.inputFieldLayout.isErrorEnabled = false
        }
    }

    fun addTextWatcher(textWatcher: TextWatcher) {
        // Turns off error display each time a watcher is added.
        binding.inputFieldLayout.isErrorEnabled = false
        binding.inputFieldView.addTextChangedListener(textWatcher)
    }

    fun setText(text: String?) {
        binding.inputFieldView.setText(text, TextView.BufferType.EDITABLE)
        setChevronOrClear()
        binding.inputFieldYellowHintView.setText(text)
    }

    override fun validate(): ValidationResultType {
        // Whitespace counts as input: a value of " " on a required field is VALID.
        return if (isRequired() && binding.inputFieldView.text.toString().isEmpty()) {
            ValidationResultType.INVALID_EMPTY
        } else ValidationResultType.VALID
    }

    private fun isRequired(): Boolean {
        // With no definition the field is not required, so validate always returns VALID.
        return fieldDefinition != null && fieldDefinition!!.required
    }

    /**
     * The listener goes on the inner parent view and is not set on this view itself.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.inputFieldParent.setOnClickListener(listener)
    }

    fun forceYellowHint() {
        binding.inputFieldYellowHintView.forceVisible()
    }

    /**
     * Must be assigned before the clear button is tapped; see onClearButtonClicked.
     */
    lateinit var clearButtonListener: InputFieldsListener
}
