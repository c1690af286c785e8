/*
 * Shows one editable text field and returns its edited text to the caller together with an id.
 * onCreate reads launch extras; when an InputFieldDefinition is present, its name, value, hint,
 * type, required flag and autofill hint take the place of the loose id, text and type extras. It
 * then wires the keyboard "done" action, an optional character limit, the back and done buttons,
 * and touch-to-focus behaviour. Both the IME done action and the done button go through
 * onDoneAction, finishWithResult and validate. A failed check shows an error on textInputLayout
 * and keeps the screen open; a passing check sets RESULT_OK with the id and text and finishes. The
 * length-watcher subscription is kept in a field and disposed in onDestroy.
 */
package no.evralia.cardboard.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.util.Patterns
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Locale
import java.util.regex.Pattern

import no.evralia.cardboard.databinding.TextInputActivityBinding
import no.evralia.cardboard.input.InputFieldType
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.ValidationResultType
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.parko.fredrikstad.R

/**
 * Generic activity for editing simple text fields.
 */
class TextInputActivity : AppCompatActivity() {

    /**
     * EXTRA_ID and EXTRA_TEXT_CONTENT are read from the launch intent and also used as keys in the
     * result intent, so callers read the result with the same keys.
     */
    companion object {
        private const val EXTRA_ID = "EXTRA_ID"
        private const val EXTRA_TEXT_CONTENT = "EXTRA_TEXT_CONTENT"
        private const val EXTRA_NUMBER_OF_CHARACTERS_ALLOWED = "EXTRA_NUMBER_OF_CHARACTERS_ALLOWED"
        private const val EXTRA_ENTITY_NAME = "EXTRA_ENTITY_NAME"
        private const val EXTRA_INPUT_FIELD_TYPE = "EXTRA_INPUT_FIELD_TYPE"
        private const val EXTRA_INPUT_FIELD_DEFINITION = "EXTRA_INPUT_FIELD_DEFINITION"

        /**
         * A null numberOfCharactersAllowed is stored as null and reads back in onCreate as the
         * getIntExtra default 0, which turns the limit off. JvmOverloads also gives Java callers a
         * version without inputFieldType.
         */
        @JvmStatic
        @JvmOverloads
        fun createLaunchIntent(context: Context, id: String, textContent: String?, entityName: String?, numberOfCharactersAllowed: Int?, inputFieldType: InputFieldType? = null): Intent {
            return Intent(context, TextInputActivity::class.java).apply {
                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_TEXT_CONTENT, textContent)
                putExtra(EXTRA_ENTITY_NAME, entityName)
                putExtra(EXTRA_NUMBER_OF_CHARACTERS_ALLOWED, numberOfCharactersAllowed)
                putExtra(EXTRA_INPUT_FIELD_TYPE, inputFieldType)
            }
        }

        /**
         * Puts no character-limit extra, so screens launched this way have no length limit.
         */
        @JvmStatic
        @JvmOverloads
        fun createLaunchIntent(context: Context, fieldDefinition: InputFieldDefinition, entityName: String? = null): Intent {
            return Intent(context, TextInputActivity::class.java).apply {
                putExtra(EXTRA_INPUT_FIELD_DEFINITION, fieldDefinition)
                putExtra(EXTRA_ENTITY_NAME, entityName)
            }
        }
    }

    private lateinit var binding: TextInputActivityBinding

    /**
     * Set only when a positive character limit is configured; otherwise it stays null and
     * onDestroy has nothing to dispose.
     */
    private var disposable: Disposable? = null
    private var textContent: String? = null
    private var entityId: String? = null
    private var numberOfCharactersAllowed: Int? = null
    private var entityName: String? = null
    /**
     * When non-null, it replaces entityId and textContent in onCreate and is the only source for
     * the required flag, the autofill hint and format validation.
     */
    private var fieldDefinition: InputFieldDefinition? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the title is set a few lines below, because setTitle
        // writes to binding.toolbar.
        binding = TextInputActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        entityId = intent.getStringExtra(EXTRA_ID)
        textContent = intent.getStringExtra(EXTRA_TEXT_CONTENT)
        // getIntExtra never yields null, so this is 0 when the extra is missing, and 0 or less
        // means no limit.
        numberOfCharactersAllowed = intent.getIntExtra(EXTRA_NUMBER_OF_CHARACTERS_ALLOWED, 0)
        fieldDefinition = intent.getSerializableExtra(EXTRA_INPUT_FIELD_DEFINITION) as InputFieldDefinition?
        entityName = intent.getStringExtra(EXTRA_ENTITY_NAME)?.also { setTitle(it) }

        // With a definition, the label comes from its input hint and autofill hints are applied.
        // Without one, the label is entityName and the type extra is used, with TEXT as the
        // fallback.
        fieldDefinition?.let { fieldDefinition ->
            entityId = fieldDefinition.fieldName
            textContent = fieldDefinition.fieldValue

            binding.labelTextView.setText(fieldDefinition.inputHint)

            setInputType(toInputType(fieldDefinition.inputFieldType))
            setAutofillHint()
        } ?: run {
            entityName?.let {
                binding.labelTextView.setText(it)
            }
            val inputFieldType = intent.getSerializableExtra(EXTRA_INPUT_FIELD_TYPE) as InputFieldType? ?: InputFieldType.TEXT
            setInputType(toInputType(inputFieldType))
        }

        // An empty string is skipped, so the field stays blank and its hint stays visible.
        textContent?.let {
            if (it.isNotEmpty())
                binding.editText.setText(it)
        }

        configureInputView()
        window.decorView.setBackgroundColor(Color.WHITE)

        configureActionContentContainer()
        setSoftKeyboardTricks()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            handleEdgeToEdgeAllSides(view, insets)
        }
    }

    private fun setAutofillHint() {
        when {
            // setAutofillHints exists only from API 26, so older devices skip autofill.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                fieldDefinition?.getAutofillHint()?.let {
                    binding.editText.setAutofillHints(it)
                }
            }
            else -> {
            }
        }
    }

    private fun setInputType(intInputType: Int) {
        binding.editText.inputType = intInputType
    }

    private fun toInputType(inputFieldType: InputFieldType?): Int = when (inputFieldType) {
        InputFieldType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        InputFieldType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        // MULTILINE adds multi-line flags to the text class, and the else branch adds a
        // capitalisation flag to it.
        InputFieldType.MULTILINE -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        InputFieldType.DIGITS -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_NORMAL
        // Unlike the else branch, every letter is capitalised rather than only the first of each
        // sentence.
        InputFieldType.BOAT_ID -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    private fun setTitle(title: String) {
        // The entity name is lowercased in the default locale and filled into the title format
        // resource, so "Email" would appear in the title as "email".
        binding.toolbar.setToolbarTitle(getString(R.string.text_input_activity_dynamic_title, title.lowercase(Locale.getDefault())))
    }

    private fun configureInputView() {
        // Returning false still lets the editor run its default handling for the action, even
        // after onDoneAction has already finished the activity.
        binding.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE)
                onDoneAction()

            return@setOnEditorActionListener false
        }
        binding.editText.setImeActionLabel(getString(R.string.done), EditorInfo.IME_ACTION_DONE)

        // Turning off horizontal scrolling and removing the line cap lets text of every input type
        // wrap and grow to any height.
        binding.editText.setHorizontallyScrolling(false)
        binding.editText.maxLines = Integer.MAX_VALUE

        configureNumberOfAllowedCharacters()
    }

    private fun configureNumberOfAllowedCharacters() {
        numberOfCharactersAllowed?.let { maxNumberOfCharactersAllowed ->
            if (maxNumberOfCharactersAllowed > 0) {
                // The map step sets or clears the error as a side effect, and subscribe takes no
                // consumer. With a limit of 10, a length of 10 shows the limit message and 9
                // clears it. textChanges also emits the current text on subscribe, so prefilled
                // text is checked at once.
                disposable = binding.editText.textChanges()
                        .map { charSequence ->
                            if (charSequence.length >= maxNumberOfCharactersAllowed)
                                setMaxCharsErrorMessage(maxNumberOfCharactersAllowed)
                            else
                                clearErrorMessage()
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()

                // This replaces any filters already on the field. It is installed after the
                // initial text was set, so it limits later edits rather than trimming text that
                // was already prefilled.
                val filters = arrayOfNulls<InputFilter>(1)
                filters[0] = LengthFilter(maxNumberOfCharactersAllowed)

                binding.editText.filters = filters
            }
        }
    }

    @VisibleForTesting
    internal fun setMaxCharsErrorMessage(maxNumberOfCharactersAllowed: Int) {
        // The limit is substituted into the resource's format string.
        binding.textInputLayout.error = String.format(getString(R.string.text_input_activity_max_chars), maxNumberOfCharactersAllowed)
    }

    @VisibleForTesting
    internal fun clearErrorMessage() {
        binding.textInputLayout.error = null
    }

    private fun configureActionContentContainer() {
        val parkoFloatingActionButton = ParkoFloatingActionButton(this)
        parkoFloatingActionButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back_brand))
        val backDescription = getString(R.string.back)
        parkoFloatingActionButton.setText(backDescription)
        // Going back finishes without calling setResult, so the caller receives RESULT_CANCELED
        // and no text.
        parkoFloatingActionButton.setClickListener { onBackPressed() }

        val parkoRoundedActionButton = ParkoRoundedActionButton(this)
        val doneDescription = getString(R.string.done)
        parkoRoundedActionButton.text = doneDescription.uppercase(Locale.getDefault())
        parkoRoundedActionButton.setTextColor(R.color.white)
        parkoRoundedActionButton.setBackground(R.drawable.rectangle_ripple_brand)
        parkoRoundedActionButton.setClickListener { onDoneAction() }

        binding.actionContentContainer.addOrUpdateFloatingAction(parkoFloatingActionButton)
        binding.actionContentContainer.addRoundedActionButton(parkoRoundedActionButton)
    }

    private fun onDoneAction() {
        // entityId can be null when the screen was launched with neither an id extra nor a
        // definition; the result then carries a null id.
        finishWithResult(entityId, binding.editText.text.toString())
    }

    /**
     * validate reads the edit text again rather than this parameter; the two are the same text
     * when called from onDoneAction.
     */
    private fun finishWithResult(id: String?, textContent: String) {
        val validationResult = validate()
        if (validationResult != ValidationResultType.VALID) {
            showErrorForResult(validationResult)
            return
        }
        // Inside apply, setResult and finish resolve to the activity because Intent has no members
        // with those names; the intent itself is passed as this.
        Intent().apply {
            putExtra(EXTRA_ID, id)
            putExtra(EXTRA_TEXT_CONTENT, textContent)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    /**
     * Order matters. An empty required field is INVALID_EMPTY, while an empty optional field is
     * VALID before any format check runs. For example, "12a" with DIGITS gives INVALID_DIGITS.
     */
    private fun validate(): ValidationResultType = when {
        isRequired() && isEmpty() -> ValidationResultType.INVALID_EMPTY
        isEmpty() -> ValidationResultType.VALID
        else -> {
            // Only a definition's type is checked, so DIGITS or EMAIL passed as a loose extra
            // changes the keyboard but is never validated.
            when (fieldDefinition?.inputFieldType) {
                InputFieldType.DIGITS -> validateDigitsOnly()
                InputFieldType.EMAIL -> validateEmailFormat()
                else -> ValidationResultType.VALID
            }
        }
    }

    /**
     * Without a definition, the field is never required.
     */
    private fun isRequired() = fieldDefinition?.required ?: false

    private fun isEmpty(): Boolean = binding.editText.text.toString().isEmpty()

    private fun validateEmailFormat() = when {
        validatePattern(Patterns.EMAIL_ADDRESS) -> ValidationResultType.VALID
        else -> ValidationResultType.INVALID_EMAIL
    }

    private fun validateDigitsOnly(): ValidationResultType = when {
        validatePattern(Pattern.compile("\\d+")) -> ValidationResultType.VALID
        else -> ValidationResultType.INVALID_DIGITS
    }

    private fun validatePattern(pattern: Pattern): Boolean {
        val stringToMatch = binding.editText.text.toString()
        // matches() must cover the whole string, so "0042" passes "\\d+" but "4 2" fails, and
        // empty text always passes.
        return stringToMatch.isEmpty() || pattern.matcher(stringToMatch).matches()
    }

    /**
     * VALID, and any other result type, maps to null and leaves the current error text untouched.
     * The length watcher may later replace that error on the next text change.
     */
    private fun showErrorForResult(validationResultType: ValidationResultType) {
        val errorToSet = when (validationResultType) {
            ValidationResultType.INVALID_EMPTY -> getString(R.string.register_error_empty_field)
            ValidationResultType.INVALID_EMAIL -> getString(R.string.register_error_invalid_email)
            ValidationResultType.INVALID_DIGITS -> getString(R.string.register_error_invalid_digits)
            else -> null
        }

        errorToSet?.also {
            binding.textInputLayout.error = it
        }
    }

    /**
     * Focuses the input field and shows the soft keyboard when the focus area is touched.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setSoftKeyboardTricks() {
        // Focus starts in the field so typing goes straight into it, even before the keyboard is
        // opened.
        binding.editText.requestFocus()

        // Consuming ACTION_DOWN opens the keyboard and keeps the rest of the gesture with this
        // listener; ACTION_UP then calls performClick so accessibility services still see a click.
        binding.keyboardFocus.setOnTouchListener { view, ev ->
            return@setOnTouchListener when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    showSoftInputKeyboard()
                    true
                }

                MotionEvent.ACTION_UP -> {
                    view.performClick()
                    false
                }

                else -> false
            }
        }
    }

    /**
     * The safe cast means a missing or unexpected service does nothing instead of throwing, and
     * SHOW_IMPLICIT only asks for the keyboard rather than forcing it.
     */
    private fun showSoftInputKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
