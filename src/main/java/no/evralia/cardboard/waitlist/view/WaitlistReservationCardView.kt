/*
 * Renders one waitlist reservation as a card with a header, body text and up to two action
 * buttons. bind stores the listener and then fills the title, subtitle, subtitle colour, icon and
 * body. It sets the buttons last. Each of these parts is chosen by matching the Reservation state
 * Waiting, AvailableOffer or Expired. Body lines are built as spannables whose label part is bold
 * and whose date part is plain. Because the adapter reuses cards, bind has to set every part on
 * each call.
 */
package no.evralia.cardboard.waitlist.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import no.evralia.cardboard.databinding.WaitlistReservationCardViewBinding
import no.evralia.cardboard.utils.date.DateFormatter
import no.evralia.cardboard.utils.setGone
import no.evralia.cardboard.utils.setVisible
import no.evralia.cardboard.view.cards.ParkoCardView
import no.evralia.cardboard.waitlist.domain.Reservation
import no.evralia.parko.fredrikstad.R
import java.util.Date

class WaitlistReservationCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ParkoCardView(context, attributeSet, defStyleAttr) {


    /**
     * The layout is inflated with attachToParent true, so its views become children of this card
     * as soon as the card is constructed.
     */
    val binding =
        WaitlistReservationCardViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    /**
     * The listener is held in a field so the click lambdas set in configureButtons call whatever
     * listener the most recent bind supplied. It stays null until bind runs.
     */
    private var waitlistReservationActionListener: WaitlistReservationActionListener? = null

    fun bind(
        reservation: Reservation,
        waitlistReservationActionListener: WaitlistReservationActionListener
    ) {
        this.waitlistReservationActionListener = waitlistReservationActionListener
        binding.reservationHeader.setTitle(makeTitle(reservation))
        binding.reservationHeader.setSubTitle(makeSubTitle(reservation))
        binding.reservationHeader.setSubTitleColor(makeSubTitleColor(reservation))
        binding.reservationHeader.setIcon(R.drawable.ic_products_permit)
        binding.reservationBodyText.text = makeBodyText(reservation)
        configureButtons(reservation)
    }

    /**
     * Each branch sets visibility itself because recycled views keep the state of the previous
     * reservation; Expired hides only the button layout, and the other states show it again.
     */
    private fun configureButtons(reservation: Reservation) {
        when (reservation) {
            is Reservation.Waiting -> {
                binding.flexibleButtonsLayout.setVisible()
                // The positive button is hidden here because a recycled card may still show it
                // from an earlier AvailableOffer binding.
                binding.reservationPositiveButton.setGone()
                binding.reservationNegativeButton.setVisible()
                binding.reservationNegativeButton.setText(context.getString(R.string.waitlist_card_leave))
                binding.reservationNegativeButton.setOnClickListener {
                    waitlistReservationActionListener?.onRemoveReservation(reservation.id)
                }
            }

            is Reservation.AvailableOffer -> {
                binding.flexibleButtonsLayout.setVisible()
                binding.reservationPositiveButton.setVisible()
                binding.reservationPositiveButton.setText(context.getString(R.string.accept))
                binding.reservationPositiveButton.setOnClickListener {
                    waitlistReservationActionListener?.onAcceptReservation(reservation.id)
                }
                binding.reservationNegativeButton.setVisible()
                binding.reservationNegativeButton.setText(context.getString(R.string.decline))
                binding.reservationNegativeButton.setOnClickListener {
                    waitlistReservationActionListener?.onDeclineReservation(reservation.id)
                }
            }

            is Reservation.Expired -> {
                // Only the container is hidden here; the Waiting and AvailableOffer branches make
                // it visible again.
                binding.flexibleButtonsLayout.setGone()
            }
        }
    }

    private fun makeTitle(reservation: Reservation): String {
        // For name Garage and scope Zone A, the title reads Garage - Zone A.
        return "${reservation.name} - ${reservation.scope}"
    }

    private fun makeSubTitleColor(reservation: Reservation): Int {
        return when (reservation) {
            is Reservation.Waiting -> ContextCompat.getColor(
                context,
                R.color.gray_text_on_white_background
            )

            is Reservation.AvailableOffer -> ContextCompat.getColor(
                context,
                R.color.product_purchase_available
            )

            is Reservation.Expired -> ContextCompat.getColor(
                context,
                R.color.product_purchase_sold_out
            )
        }
    }

    private fun makeSubTitle(reservation: Reservation): String {
        return when (reservation) {

            is Reservation.Waiting -> context.getString(
                R.string.waitlist_number_in_line,
                reservation.queueIndex
            )

            is Reservation.AvailableOffer -> context.getString(R.string.waitlist_available)

            is Reservation.Expired -> context.getString(R.string.waitlist_offer_expired)
        }
    }

    private fun makeBodyText(reservation: Reservation): CharSequence {
        return when (reservation) {
            is Reservation.Waiting -> {
                val prefix = context.getString(R.string.waitlist_joined)
                // The Waiting body is a single line: the joined label in bold, followed by the
                // formatted creation date.
                prefix.getBoldLabelWithDate(reservation.createdAt)
            }

            is Reservation.AvailableOffer -> {
                // A null expiresAt yields an empty string, so the offer text still renders, with
                // nothing where the time would go.
                val expires = reservation.expiresAt?.let { DateFormatter.getFormattedDateTime(it) } ?: ""
                context.getString(R.string.waitlist_accept_offer_by, expires)
            }

            is Reservation.Expired -> {
                // SpannableStringBuilder.append keeps the bold span of each piece, so the result
                // is three lines (joined, offered and expired), each with its own date.
                SpannableStringBuilder()
                    .append(context.getString(R.string.waitlist_joined).getBoldLabelWithDate(reservation.createdAt))
                    .append("\n")
                    .append(context.getString(R.string.waitlist_offered).getBoldLabelWithDate(reservation.offeredAt))
                    .append("\n")
                    .append(context.getString(R.string.waitlist_expired).getBoldLabelWithDate(reservation.expiresAt))
            }
        }
    }

    private fun String.getBoldLabelWithDate(createdAt: Date?): CharSequence {
        // A null date gives empty text, so the result is just the bold label followed by the
        // separator.
        val formattedDate = createdAt?.let { DateFormatter.getFormattedDateTime(it) } ?: ""
        return combineBoldLabelWithNormalText(this, formattedDate)
    }

    private fun combineBoldLabelWithNormalText(
        label: String,
        text: String,
        appendWith: String = ": "
    ): CharSequence {
        val boldLabel = "$label${appendWith}"
        val combinedText = "$boldLabel${text}"
        val spannableString = SpannableString(combinedText)
        // combinedText always begins with boldLabel, so startIndex is 0. For the label Joined, the
        // bold label is "Joined: " and the span covers indices 0 to 8.
        val startIndex = combinedText.indexOf(boldLabel)
        val endIndex = startIndex + boldLabel.length
        val boldSpan = StyleSpan(Typeface.BOLD)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge of the span from turning
        // bold.
        spannableString.setSpan(boldSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
