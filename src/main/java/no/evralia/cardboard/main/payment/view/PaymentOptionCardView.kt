/*
 * Renders one payment option as a card with caption, expiry date, provider, user note, category
 * icon, a default-marker button and a delete button. bindPaymentOption must run before
 * setEditMode, because setEditMode reads the lateinit paymentOption and then re-applies the
 * default button, the note styling and the delete visibility for the current edit flag. Clicks on
 * the card, the delete button and the default button go straight to listeners the caller supplies.
 * Note clicks go to the EditablePaymentListListener together with a character budget estimated
 * from the laid-out widths.
 */
package no.evralia.cardboard.main.payment.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.tortevio.aquarius.utils.DisplayUtils

import kotlin.math.floor

import no.evralia.cardboard.databinding.PaymentCardBinding
import no.evralia.cardboard.main.history.domain.UserNote
import no.evralia.cardboard.main.payment.DefaultPaymentOption
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentOptionCategory
import no.evralia.cardboard.main.payment.PaymentUtils
import no.evralia.cardboard.main.payment.list.EditablePaymentListListener
import no.evralia.cardboard.utils.date.DateFormatter
import no.evralia.cardboard.view.CustomFontTextView
import no.evralia.parko.fredrikstad.R

class PaymentOptionCardView : LinearLayout {
    private val binding = PaymentCardBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set only by bindPaymentOption. Calling setEditMode or tapping the note before a bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentOption: PaymentOption
    /**
     * Starts false and is read during binding, so binding after setEditMode(true) keeps the
     * edit-mode note hint and default-button rules.
     */
    private var isEditMode = false
    private var userNoteChangedListener: EditablePaymentListListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Binding does not touch the delete button's visibility or the note's background and enabled
     * state; only setEditMode sets those.
     */
    fun bindPaymentOption(option: PaymentOption) {
        this.paymentOption = option

        val expiryDate = with(DateFormatter) { option.expiryDate.toPaymentExpiryDisplayFormat() }

        configureCaptionView(option)

        binding.paymentCardExpiryDateTextView.setTextVisible(expiryDate)
        binding.paymentCardProviderView.setTextVisible(option.sourceName)

        configureButton()
        configureCardNameView()
        configureDefaultButton(option.defaultPaymentOption)

        setAppropriateIconForOption(option.category)
    }

    private fun configureCaptionView(paymentOption: PaymentOption) {
        val captionText = PaymentUtils.formatCaptionText(paymentOption.caption)

        // The digit check runs on the raw caption, while the view shows the formatted caption
        // text.
        if (PaymentUtils.isDigitsAndStarsOnly(paymentOption.caption)) {
            binding.paymentCardCaptionView.letterSpacing = 0.05f
        }

        binding.paymentCardCaptionView.setTextVisible(captionText)
    }

    private fun configureButton() {
        binding.paymentCardDeleteButton.text = context.getString(R.string.card_delete_cap)
        binding.paymentCardDeleteButton.setTextColor(ContextCompat.getColor(context, R.color.red))
    }

    private fun configureCardNameView() {
        // The listener is attached on every bind. Taps only arrive while the note view is enabled,
        // which configureUserNoteView allows only in edit mode for an editable note.
        binding.paymentCardUserNoteTextView.setOnClickListener { onUserNoteClicked() }
        val userNoteText = paymentOption.userNote?.text
        binding.paymentCardUserNoteTextView.text = userNoteText

        // A null or empty note is shown in italic, and gets the hint only when editing an editable
        // note. A non-empty note is shown in bold with any hint removed.
        if (userNoteText.isNullOrEmpty()) {
            binding.paymentCardUserNoteTextView.setTypeface(null, Typeface.ITALIC)
            if (isEditMode && paymentOption.userNote?.editable == true) {
                binding.paymentCardUserNoteTextView.setHint(R.string.payment_option_name_hint_text)
            }
        } else {
            binding.paymentCardUserNoteTextView.setTypeface(null, Typeface.BOLD)
            binding.paymentCardUserNoteTextView.hint = null
        }
    }

    private fun onUserNoteClicked() {
        userNoteChangedListener?.onUserNoteClicked(
            paymentOption.referenceId,
            paymentOption.userNote?.text,
            getNumberOfCharactersAllowed()
        )
    }

    /**
     * Subtracts the icon, default button and padding widths from the card width, then divides by
     * the width of "m". Example: a card of 1080 px, icon 120, button 200 and 56 dp at density 3
     * (168 px) leave 592 px; with "m" at 30 px, floor(19.73) gives 19. All widths are 0 before
     * layout, so the result only has meaning once the card is measured.
     */
    private fun getNumberOfCharactersAllowed(): Int {
        val availableSpace =
            binding.paymentCardCardview.width - (binding.paymentCardIconImageView.width + binding.paymentCardDefaultButton.width + widthOfHorizontalPadding())
        // "m" is a wide glyph, so for proportional fonts the count tends to be low rather than
        // high.
        val spaceForSingleCharacter = binding.paymentCardUserNoteTextView.paint.measureText("m")
        return floor(availableSpace / spaceForSingleCharacter).toInt()
    }

    /**
     * A fixed 56 dp, converted to pixels, is taken as the total horizontal padding around the
     * note.
     */
    private fun widthOfHorizontalPadding() = DisplayUtils.dpToPixels(resources, 56)

    /**
     * In edit mode the button is shown when the option can become default, and it is also forced
     * visible for the current default even if it is not eligible. Outside edit mode it is shown
     * only for the current default. Both branches always set the state as well as the visibility.
     */
    private fun configureDefaultButton(canBeSetAsDefaultPaymentOption: DefaultPaymentOption) {
        if (isEditMode) {
            if (canBeSetAsDefaultPaymentOption.canBeSetAsDefault) {
                binding.paymentCardDefaultButton.visibility = View.VISIBLE
            } else {
                binding.paymentCardDefaultButton.visibility = View.GONE
            }

            if (canBeSetAsDefaultPaymentOption.isDefault) {
                binding.paymentCardDefaultButton.setDefaultState()
                binding.paymentCardDefaultButton.visibility = View.VISIBLE
            } else {
                binding.paymentCardDefaultButton.setNotDefaultState()
            }
        } else {
            if (canBeSetAsDefaultPaymentOption.isDefault) {
                binding.paymentCardDefaultButton.visibility = View.VISIBLE
                binding.paymentCardDefaultButton.setDefaultState()
            } else {
                binding.paymentCardDefaultButton.visibility = View.GONE
                binding.paymentCardDefaultButton.setNotDefaultState()
            }
        }
    }

    private fun setAppropriateIconForOption(category: PaymentOptionCategory) {
        val paymentMethodIcon = PaymentUtils.getPaymentMethodIcon(context, category)
        binding.paymentCardIconImageView.setImageDrawable(paymentMethodIcon)
    }

    /**
     * GONE rather than INVISIBLE, so an empty field takes no space in the card layout.
     */
    private fun CustomFontTextView.setTextVisible(string: String?) {
        val isTextEmpty = string.isNullOrEmpty()
        text = string
        visibility = if (isTextEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Toggles only the container. The delete button inside it has its own visibility from
     * configureDeleteButton, and both must be visible for it to appear.
     */
    fun showDeleteButton(show: Boolean) {
        if (show) {
            binding.paymentCardButtonContainer.visibility = View.VISIBLE
        } else {
            binding.paymentCardButtonContainer.visibility = View.GONE
        }
    }

    /**
     * Requires a prior bindPaymentOption. It does not re-run configureCardNameView, so the
     * typeface set at bind time stays.
     */
    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode

        configureDefaultButton(paymentOption.defaultPaymentOption)
        configureUserNoteView(paymentOption.userNote)
        configureDeleteButton(paymentOption.deletable)
    }

    private fun configureDeleteButton(deletable: Boolean) {
        if (isEditMode && deletable) {
            binding.paymentCardDeleteButton.visibility = View.VISIBLE
        } else {
            binding.paymentCardDeleteButton.visibility = View.GONE
        }
    }

    private fun configureUserNoteView(note: UserNote?) {
        if (isEditMode && note != null && note.editable) {
            binding.paymentCardUserNoteTextView.setBackgroundColor(
                ContextCompat.getColor(context, R.color.yellow_light)
            )
            binding.paymentCardUserNoteTextView.isEnabled = true

            // Reads the text set at bind time, so the hint is added only when there is no note
            // text.
            if (binding.paymentCardUserNoteTextView.text.isEmpty()) {
                binding.paymentCardUserNoteTextView.setHint(R.string.payment_option_name_hint_text)
            }
        } else {
            binding.paymentCardUserNoteTextView.setBackgroundColor(Color.TRANSPARENT)
            binding.paymentCardUserNoteTextView.hint = null
            binding.paymentCardUserNoteTextView.isEnabled = false
        }
    }

    /**
     * Mirrors clickability onto the inner card, which is where setOnClickListener attaches the
     * listener.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        binding.paymentCardCardview.isClickable = clickable
    }

    /**
     * Routes the listener to the inner card view instead of this layout itself.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        binding.paymentCardCardview.setOnClickListener(onClickListener)
    }

    fun setDeleteClickListener(onClickListener: OnClickListener?) {
        binding.paymentCardDeleteButton.setOnClickListener(onClickListener)
    }

    fun setDefaultButtonClickListener(onClickListener: OnClickListener?) {
        binding.paymentCardDefaultButton.setOnClickListener(onClickListener)
    }

    fun setUserNoteChangedListener(userNoteChangedListener: EditablePaymentListListener?) {
        this.userNoteChangedListener = userNoteChangedListener
    }
}
