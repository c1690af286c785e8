/*
 * Builds styled labels for zones and charging connectors, with a leading part painted black and an
 * optional trailing part painted gray, joined by a comma or a line break. Each method joins the
 * strings first and then sets spans by character index. Where the spans start and end therefore
 * depends on whether a separator was added and how long it is.
 */
package no.evralia.cardboard.main.parking.zone

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan

import androidx.core.content.ContextCompat

import no.evralia.parko.fredrikstad.R

object SpannableDisplayTextFormatter {

    /**
     * Null parts become empty strings, and the comma is added only when both parts are non-empty.
     * For "A1" and "Oslo" the text is "A1, Oslo" and the gray span starts at index 3. If the gray
     * part is empty, the index is clamped to the text length, so the gray span is empty.
     */
    @JvmStatic
    fun getZoneTextSpannableWithComma(context: Context, blackText: String?, grayText: String?): Spannable {
        val blackTextNotNull = blackText ?: ""
        val grayTextNotNull = grayText ?: ""
        val spaceCharacter = if (blackTextNotNull.isEmpty() || grayTextNotNull.isEmpty()) "" else ", "
        val spannable = SpannableString(blackTextNotNull + spaceCharacter + grayTextNotNull)
        val blackTextLength = blackText?.length ?: 0
        // The comma belongs to the black part; the separator may be missing, so stay inside the text
        val grayTextStartIndex = minOf(blackTextLength + 1, spannable.length)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), 0,
                grayTextStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_text_on_white_background)), grayTextStartIndex, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Joins the parts in the same way but with a line break. The black part also gets a medium
     * sans-serif typeface. The gray span starts right where the black text ends, so the line break
     * falls inside the gray range.
     */
    @JvmStatic
    fun getZoneTextSpannableWithLinebreak(context: Context, blackText: String?, grayText: String?): Spannable {
        val blackTextNotNull = blackText ?: ""
        val grayTextNotNull = grayText ?: ""
        val spaceCharacter = if (blackTextNotNull.isEmpty() || grayTextNotNull.isEmpty()) "" else "\n"
        val spannable = SpannableString(blackTextNotNull + spaceCharacter + grayTextNotNull)
        val blackTextLength = blackText?.length ?: 0
        val grayTextStartIndex = blackTextLength
        spannable.setSpan(TypefaceSpan("sans-serif-medium"), 0,
                blackTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), 0,
                blackTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_text_on_white_background)), grayTextStartIndex, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Styles the whole string as the black, medium-weight part, with no gray section.
     */
    @JvmStatic
    fun getZoneTextSpannable(context: Context, blackText: String): Spannable {
        val spannable = SpannableString(blackText)
        spannable.setSpan(TypefaceSpan("sans-serif-medium"), 0,
                spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), 0,
                spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Unlike the zone variants, this always inserts the comma, even when grayText is null or
     * empty. The black span runs through the comma: for "Type 2" it covers indices 0 to 7, and
     * gray starts at 7.
     */
    @JvmStatic
    fun getChargingConnectorTextSpannable(context: Context, blackText: String, grayText: String?): Spannable {
        val spannable = SpannableString(blackText + ", " + (grayText ?: ""))
        val blackTextStartIndex = 0
        val blackTextEndIndex = blackText.length + 1
        val grayTextStartIndex = blackText.length + 1
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), blackTextStartIndex,
                blackTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_text_on_white_background)), grayTextStartIndex, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
