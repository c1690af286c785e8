package no.evralia.cardboard.permit.domain

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import no.evralia.cardboard.login.services.client.WaitlistService
import no.evralia.cardboard.waitlist.domain.Waitlist
import no.evralia.parko.fredrikstad.R

object AvailabilityTextManager {
    /**
     * The branches are checked in order, so an in-stock item never shows waitlist text even if it
     * has a waitlist. The waitlist check comes only after stock is ruled out, and sold-out text is
     * the final fallback.
     */
    fun getAvailabilityString(context: Context, availability: Availability?): CharSequence? = when {
        availability == null -> null
        availability.inStock -> getTextForItemsInStock(availability, context)
        WaitlistService.waitlistIsEnabledAndAvailable(context, availability)
        -> getTextForWaitlistAvailable(availability.waitlist, context)
        else -> getSoldOutText(context)
    }

    /**
     * The span runs from 0 to length, so the whole sold-out message is colored.
     */
    private fun getSoldOutText(context: Context): CharSequence = SpannableString(
        context.getString(R.string.product_purchase_sold_out)
    ).apply {
        setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.product_purchase_sold_out
                )
            ),
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Both branches start with the colored sold-out prefix and " - ", then a dark-colored suffix.
     * The suffix is the user's list position when they are already on the waitlist, and an
     * invitation to join when they are not.
     */
    private fun getTextForWaitlistAvailable(waitlist: Waitlist?, context: Context): CharSequence =
        if (Waitlist.isOnWaitlist(waitlist)) {
            TextUtils.concat(
                getSoldOutSpannable(context),
                " - ",
                SpannableString(
                    context.getString(
                        R.string.waitlist_you_are_number_in_list,
                        waitlist?.position
                    )
                ).apply {
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorDarkText)),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            )
        } else {
            TextUtils.concat(
                getSoldOutSpannable(context),
                " - ",
                SpannableString(context.getString(R.string.waitlist_available_continue_to_join)).apply {
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorDarkText)),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            )
        }


    /**
     * Uses a different string resource from getSoldOutText but the same color, and serves as the
     * prefix in the waitlist texts.
     */
    private fun getSoldOutSpannable(context: Context) = SpannableString(
        context.getString(R.string.waitlist_sold_out)
    ).apply {
        setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.product_purchase_sold_out
                )
            ),
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * An in-stock item with an unknown count shows no text. A count of 0 gives a plain, unstyled
     * string. Any other count picks a plural form, so 3 selects the quantity-3 form, fills in 3
     * and colors it as available.
     */
    private fun getTextForItemsInStock(availability: Availability, context: Context): CharSequence? = when {
        availability.itemsInStock == null -> null
        availability.itemsInStock == 0 -> {
            context.getString(R.string.product_purchase_not_available)
        }
        else -> {
            SpannableString(context.resources.getQuantityString(
                R.plurals.product_purchase_availability,
                availability.itemsInStock,
                availability.itemsInStock
            )).apply { setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.product_purchase_available)),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            }
        }
    }

}
