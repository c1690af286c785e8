/*
 * Shows the options of one input field as a list and hands the picked option back to the activity
 * that launched it. createLaunchIntent puts the InputFieldDefinition into the intent as a
 * Serializable extra, and onCreate reads it back. When it has no options the screen closes at
 * once. Otherwise it sets the title, the list and a back button. A tap on a row comes back through
 * onOptionClicked, which returns the field name, option text and option value with RESULT_OK and
 * closes.
 */
package no.evralia.cardboard.input

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import no.evralia.cardboard.databinding.InputOptionSelectActivityBinding
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldOption
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

class InputOptionSelectActivity : AppCompatActivity(), InputOptionListener {
    private lateinit var binding: InputOptionSelectActivityBinding

    /**
     * Set in onCreate before the list exists, so onOptionClicked can always read it.
     */
    private lateinit var fieldDefinition: InputFieldDefinition

    companion object {
        private const val EXTRA_INPUT_FIELD_DEFINITION = "EXTRA_INPUT_FIELD_DEFINITION"

        @JvmStatic
        fun createLaunchIntent(context: Context, fieldDefinition: InputFieldDefinition) : Intent {
            val inputOptionSelectIntent = Intent(context, InputOptionSelectActivity::class.java)
            inputOptionSelectIntent.putExtra(EXTRA_INPUT_FIELD_DEFINITION, fieldDefinition)
            return inputOptionSelectIntent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InputOptionSelectActivityBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        // The cast throws if the extra is missing or has another type, so the activity must be
        // started with createLaunchIntent.
        fieldDefinition = intent.getSerializableExtra(EXTRA_INPUT_FIELD_DEFINITION) as InputFieldDefinition
        val inputFieldOptions = fieldDefinition.inputFieldOptions
        if (inputFieldOptions == null) {
            // setResult is never called here, so the caller gets RESULT_CANCELED. The else is
            // needed because finish() does not stop the rest of onCreate.
            finish()
        }
        else {
            binding.toolbar.setToolbarTitle(fieldDefinition.inputHint)
            configureList(inputFieldOptions)
            configureActionContentContainer()
        }
    }

    private fun configureList(inputFieldOptions: List<InputFieldOption>) {
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this)
        val optionsAdapter: InputOptionsAdapter = InputOptionsAdapter(inputFieldOptions, this)
        binding.optionsRecyclerView.setLayoutManager(layoutManager)
        binding.optionsRecyclerView.setAdapter(optionsAdapter)
    }

    private fun configureActionContentContainer() {
        val fabBack = ParkoFloatingActionButton(this)
        val backDrawable = ContextCompat.getDrawable(this, R.drawable.ic_btn_back_brand)
        fabBack.setImageDrawable(backDrawable)
        val backText = getString(R.string.back)
        fabBack.setText(backText)
        // Going back sets no result, so the caller sees RESULT_CANCELED, the same as when there
        // are no options.
        fabBack.setClickListener { onBackPressed() }
        binding.actionContentContainer.addOrUpdateFloatingAction(fabBack)
    }

    /**
     * The extra keys are plain strings that the caller must read with the same spelling;
     * EXTRA_DEFINITION_ID carries the field's fieldName.
     */
    private fun finishWithResult(fieldDefinitionId: String, optionText: String, optionValue: String) {
        val resultIntent = Intent()
        resultIntent.putExtra("EXTRA_DEFINITION_ID", fieldDefinitionId)
        resultIntent.putExtra("EXTRA_INPUT_OPTION_TEXT", optionText)
        resultIntent.putExtra("EXTRA_INPUT_OPTION_VALUE", optionValue)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onOptionClicked(option: InputFieldOption) {
        finishWithResult(fieldDefinition.fieldName, option.text, option.value)
    }
}
