/*
 * Orders payment options by latest expiry first and breaks ties by caption, returning a new list
 * and leaving the input unchanged.
 */
package no.evralia.cardboard.main.payment.list

import no.evralia.cardboard.main.payment.PaymentOption

object PaymentOptionsListSorter {
    // Latest expiry date first, then by caption
    @JvmStatic
    fun sortPaymentOptions(paymentOptions: List<PaymentOption>): List<PaymentOption> {
        // The arguments are swapped to sort descending, and compareValues ranks null lowest, so
        // options with no expiry end up last, as in 20, 10, null.
        val dateComparator = Comparator(
            fun(p1: PaymentOption, p2: PaymentOption): Int =
                compareValues(p2.expiryDate?.time, p1.expiryDate?.time)
        )
        val captionComparator = Comparator(
            fun(p1: PaymentOption, p2: PaymentOption): Int {
                val compareDatesResult = dateComparator.compare(p1,p2)

                // Equal dates, including two missing ones, fall back to caption order, ascending.
                return if (compareDatesResult == 0) compareValues(p1.caption, p2.caption)
                else compareDatesResult

                }
        )

        return paymentOptions.sortedWith(captionComparator)
    }
}
