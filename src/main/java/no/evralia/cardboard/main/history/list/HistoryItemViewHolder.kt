/*
 * Binds one order-history entry into a RecyclerView row: an optional month header, a category
 * icon, a title with the category name emphasized, a formatted price and a date. bindHistoryItem
 * fills every part from the OrderHistoryItem, then routes row clicks to the presenter with that
 * same item. The header appears only for items flagged as first in their month. It reads either a
 * "this month" string or the month name, and the year is added when it differs from the current
 * year.
 */
package no.evralia.cardboard.main.history.list

import android.graphics.Color
import android.graphics.Typeface.BOLD
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Calendar.getInstance
import java.util.Date
import java.util.Locale
import no.evralia.cardboard.databinding.HistoryListItemBinding
import no.evralia.cardboard.main.history.domain.OrderHistoryItem
import no.evralia.cardboard.main.parking.start.price.CurrencyDecimalMode
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter
import no.evralia.cardboard.permit.domain.PermitCategory
import no.evralia.cardboard.permit.domain.PermitCategoryType
import no.evralia.cardboard.utils.PermitCategoryIconSelector
import no.evralia.cardboard.utils.date.DateFormatter
import no.evralia.parko.fredrikstad.R

class HistoryItemViewHolder
constructor(private val itemBinding: HistoryListItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

    fun bindHistoryItem(historyItem: OrderHistoryItem, currencyFormatter: CurrencyFormatter, presenter: HistoryActivityContract.Presenter) {
        populateContent(currencyFormatter, historyItem)
        setOnClickListeners(historyItem, presenter)
    }

    // The header, icon and subtitle setters set visibility in both branches because holders are
    // recycled across different items.
    private fun populateContent(currencyFormatter: CurrencyFormatter, historyItem: OrderHistoryItem) {
        configureHeader(historyItem)
        setTypeIcon(historyItem.permitCategory)
        setTitle(historyItem.permitCategory.name, historyItem.name)
        setSubtitle(formatPrice(currencyFormatter, historyItem.price))
        setDate(historyItem.aquiredDate)
    }

    private fun configureHeader(historyItem: OrderHistoryItem) {
        if (historyItem.isFirstItemInMonth) {
            itemBinding.historyHeaderContainer.visibility = View.VISIBLE
            itemBinding.historyHeaderTextView.visibility = View.VISIBLE
            // Both checks are needed because isThis(MONTH) compares only the month field, so the
            // same month of an earlier year would otherwise read as this month.
            if (isThis(DateCriteria.MONTH, historyItem.aquiredDate) && isThis(DateCriteria.YEAR, historyItem.aquiredDate)) {
                itemBinding.historyHeaderTextView.text = itemBinding.root.context.getString(R.string.order_history_header_this_month)
            } else {
                // Typed nullable so the DateFormatter extension is chosen over java.util.Date.getMonth(): Int.
                var headerString = with(DateFormatter) { (historyItem.aquiredDate as Date?).getMonth() }
                // The year is appended only for other years, giving month then year; months of the
                // current year show the name alone.
                if (!isThis(DateCriteria.YEAR, historyItem.aquiredDate)) {
                    headerString = headerString + " " + getYear(historyItem.aquiredDate)
                }
                // Upper-cases only the first character with Locale.ROOT and leaves the rest as the
                // formatter produced it.
                itemBinding.historyHeaderTextView.text = headerString.substring(0, 1).uppercase(Locale.ROOT) + headerString.substring(1)
            }
        } else {
            itemBinding.historyHeaderContainer.visibility = View.GONE
            itemBinding.historyHeaderTextView.visibility = View.GONE
        }
    }

    // Year of the date from a default-locale Calendar, as plain digits.
    private fun getYear(aquiredDate: Date): String {
        val calendar = getInstance(Locale.getDefault())
        calendar.time = aquiredDate
        return calendar.get(Calendar.YEAR).toString()

    }


    // Compares one calendar field of date with the current time; a null date never counts as the
    // current period.
    private fun isThis(criteria: DateCriteria, date: Date?): Boolean {
        if (date == null) return false

        val endTime = getInstance(Locale.getDefault())
        endTime.time = date

        val currentTime = getInstance(Locale.getDefault())
        currentTime.time = Date(System.currentTimeMillis())

        return when (criteria) {
            DateCriteria.MONTH -> {
                endTime.get(Calendar.MONTH) == currentTime.get(Calendar.MONTH)
            }
            DateCriteria.YEAR -> {
                endTime.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR)
            }
        }
    }

    // A null price yields null, which setSubtitle turns into a hidden subtitle.
    private fun formatPrice(currencyFormatter: CurrencyFormatter, price: Double?): String? {
        return if (price != null) {
            currencyFormatter.format(price, CurrencyDecimalMode.PRECISE)
        } else {
            null
        }
    }

    private fun setTypeIcon(type: PermitCategory?) {
        // A null category, an UNKNOWN type or a type with no drawable all leave the icon
        // INVISIBLE, which keeps its space in the layout.
        if (type != null && type.type != PermitCategoryType.UNKNOWN) {
            val permitTypeDrawable = PermitCategoryIconSelector.getListIconDrawable(type.type, itemBinding.historyListItemTypeIcon.context)
            if (permitTypeDrawable != null) {
                itemBinding.historyListItemTypeIcon.setImageDrawable(permitTypeDrawable)
                itemBinding.historyListItemTypeIcon.visibility = View.VISIBLE
            } else {
                itemBinding.historyListItemTypeIcon.visibility = View.INVISIBLE
            }
        } else {
            itemBinding.historyListItemTypeIcon.visibility = View.INVISIBLE
        }
    }


    // Bolds and blackens the category plus the comma after it. Example: category "Day" and title
    // "Pass" give "Day, Pass" with spans from 0 to 4 covering "Day,", while the title part keeps
    // the TextView's own style.
    private fun setTitle(category: String, title: String) {
        val titleString = "$category, $title"
        val titleText = SpannableString(titleString)

        titleText.setSpan(ForegroundColorSpan(Color.BLACK), 0, category.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleText.setSpan(StyleSpan(BOLD), 0, category.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        itemBinding.historyListItemTitle.setText(titleText, TextView.BufferType.SPANNABLE)
    }

    private fun setSubtitle(price: String?) {
        // TextUtils.isEmpty treats null and empty alike, so either one hides the subtitle.
        if (TextUtils.isEmpty(price)) {
            itemBinding.historyListItemSubtitle.visibility = View.GONE
        } else {
            itemBinding.historyListItemSubtitle.visibility = View.VISIBLE
            itemBinding.historyListItemSubtitle.text = price
        }


    }

    private fun setDate(date: Date?) {
        if (date != null) {
            // Called inside with(DateFormatter) so that the extension function resolves on the
            // Date.
            itemBinding.historyListItemDate.text = with(DateFormatter) { date.getFormattedDateText() }
        }
    }

    private fun setOnClickListeners(historyItem: OrderHistoryItem, presenter: HistoryActivityContract.Presenter) {
        // The listener captures the item from this bind, so rebinding a recycled holder replaces
        // it with the new item.
        itemBinding.root.setOnClickListener { v -> presenter.onHistoryItemClicked(historyItem) }
    }


    // Selects which Calendar field isThis compares.
    enum class DateCriteria {
        MONTH, YEAR;
    }
}
