/*
 * An input field for a boat identifier, tied to an optional field definition whose fieldValue it
 * keeps in sync. init must run first: it creates the error watcher, sets the hint, picks a
 * starting value and wires the clear button. The starting value is the text of the option whose
 * value matches the definition's current value, or else the last boat saved in BoatStore.
 * updateBoatId is the single path for changing the value: it toggles the yellow hint, chevron and
 * clear button, writes the text, and stores it into the definition.
 */
package no.evralia.cardboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import no.evralia.cardboard.boat.BoatStore
import no.evralia.cardboard.databinding.BoatInputFieldBinding
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldsListener
import no.evralia.cardboard.utils.error.TextViewErrorWatcher
import no.evralia.parko.fredrikstad.R

class BoatInputField : ConstraintLayout {
    private val binding = BoatInputFieldBinding.inflate(LayoutInflater.from(context), this, true)
    private var clearButtonListener: InputFieldsListener? = null
    /**
     * Lazy, so the store is only created when a saved boat is first read or written.
     */
    private val boatStore = lazy {
        BoatStore(
            context
        )
    }
    var fieldDefinition: InputFieldDefinition? = null
        private set
    /**
     * Assigned only in init, so calling setFieldError before init throws on this uninitialized
     * lateinit.
     */
    private lateinit var errorWatcher: TextViewErrorWatcher

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defAttrType: Int) : super(
        context,
        attributeSet,
        defAttrType
    )

    fun init(fieldDefinition: InputFieldDefinition?, clearButtonListener: InputFieldsListener?) {
        this.fieldDefinition = fieldDefinition
        this.clearButtonListener = clearButtonListener
        addErrorWatcher()
        setHintText()
        setInitialBoatId()
        configureClearButton()
    }

    private fun setHintText() {
        // When a definition is present, its inputHint is used even if that hint is null; the
        // default string resource is used only when there is no definition.
        val hint = if (fieldDefinition != null) fieldDefinition?.inputHint else context.getString(R.string.boat_input_field_hint)
        binding.yellowHintView.text = hint
        binding.boatIdView.hint = hint
    }

    private fun addErrorWatcher() {
        errorWatcher = TextViewErrorWatcher(context)
        errorWatcher.watch(binding.boatIdView)
    }

    private fun setInitialBoatId() {
        // check if a valid boat option is set in the field definition
        val selected_boat_option = fieldDefinition?.inputFieldOptions?.firstOrNull { option ->
            option.value == fieldDefinition?.fieldValue
        }?.text

        if (selected_boat_option.isNullOrEmpty()) {
            // if not available, use the last used boat
            setBoatFromStore()
        } else {
            // if available, use the selected boat from option list
            updateBoatId(selected_boat_option)
        }
    }

    private fun setBoatFromStore() {
        updateBoatId(boatStore.value.lastUsedBoat)
    }

    fun onUserConfirmedBoatIdInput(input: String?) {
        updateBoatId(input)
        // Only a non-empty confirmed input is saved, so clearing the field keeps the previous boat
        // for the next init.
        if (!input.isNullOrEmpty()) {
            boatStore.value.lastUsedBoat = input
        }
    }


    fun updateBoatId(newBoatId: String?) {
        setVisibilityStates(newBoatId)
        binding.boatIdView.setText(newBoatId)
        fieldDefinition?.fieldValue = newBoatId
    }

    private fun setVisibilityStates(boatId: String?) {
        // With no boat, a required field swaps the text view for the yellow hint, while an
        // optional field keeps the empty text view. Either way the chevron replaces the clear
        // button.
        if (boatId.isNullOrEmpty()) {
            if (isRequired()) {
                showYellowHint()
            } else {
                hideYellowHint()
            }
            binding.chevronIcon.visibility = VISIBLE
            binding.clearFieldButton.visibility = GONE
        } else {
            hideYellowHint()
            binding.chevronIcon.visibility = GONE
            binding.clearFieldButton.visibility = VISIBLE
        }
    }

    private fun showYellowHint() {
        binding.yellowHintView.visibility = VISIBLE
        binding.boatIdView.visibility = GONE
    }

    private fun hideYellowHint() {
        binding.yellowHintView.visibility = GONE
        binding.boatIdView.visibility = VISIBLE
    }

    private fun configureClearButton() {
        binding.clearFieldButton.setOnClickListener {
            updateBoatId(null)
            clearButtonListener?.onFieldValueChanged(this)
        }
    }

    /**
     * Reads the text view rather than the definition. Optional fields always pass; required ones
     * pass only with non-empty text.
     */
    fun hasValidInput(): Boolean {
        return !isRequired() || binding.boatIdView.text.isNotEmpty()
    }

    private fun isRequired(): Boolean {
        return fieldDefinition?.required == true
    }

    fun setFieldError() {
        errorWatcher.setError(binding.boatIdView, null)
    }
}
