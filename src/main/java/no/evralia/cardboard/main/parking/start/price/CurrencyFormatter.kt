/*
 * Formats money amounts as text for one locale. Cents are converted to the main unit, and the
 * number is formatted with DecimalFormat using the locale's symbols and the currency's default
 * fraction digits. The currency symbol is then placed to the right for the Finnish locale and to
 * the left otherwise, separated by a space. PRECISE keeps all fraction digits, IF_NEEDED removes
 * an all-zero fraction and NONE shows no fraction.
 */
package no.evralia.cardboard.main.parking.start.price

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import no.evralia.cardboard.utils.BuildConfigLocaleUtil

class CurrencyFormatter @JvmOverloads constructor(private val locale: Locale = BuildConfigLocaleUtil.currentLocale()) {

    private val currencyFormat = DecimalFormatSymbols(locale)

    fun formatCents(cents: Int, mode: CurrencyDecimalMode): String {
        // For example, 1250 cents becomes 12.5.
        val centsInMainUnit = cents / 100.0
        return format(centsInMainUnit, mode)
    }

    fun format(currencyInMainUnit: Double, mode: CurrencyDecimalMode): String {
        val currencyCodeWithAmount: String
        if (setCurrencyPositionOnRight()) {
            currencyCodeWithAmount = getFormattedDouble(mode, currencyInMainUnit) + " " + currencyCode
        } else {
            currencyCodeWithAmount = currencyCode + " " + getFormattedDouble(mode, currencyInMainUnit)
        }
        return currencyCodeWithAmount
    }

    private fun setCurrencyPositionOnRight(): Boolean {
        return BuildConfigLocaleUtil.finnishLocale() == locale
    }

    fun getFormattedDouble(mode: CurrencyDecimalMode, currencyInMainUnit: Double): String {
        var formattedCurrency: String = getDecimalFormat(mode).format(currencyInMainUnit)

        if (mode == CurrencyDecimalMode.IF_NEEDED) {
            formattedCurrency = removeZeroDecimals(formattedCurrency)
        }

        // The # patterns have no required integer digit, so a zero amount can format as an empty
        // string.
        if (formattedCurrency.isEmpty()) {
            formattedCurrency = "0"
        }

        // For the same reason, a value below one formats as, say, ".50" with two fraction digits;
        // this turns it into "0.50".
        if (formattedCurrency.startsWith(currencyFormat.decimalSeparator.toString())) {
            formattedCurrency = "0" + formattedCurrency
        }

        return formattedCurrency
    }

    private fun getDecimalFormat(mode: CurrencyDecimalMode): NumberFormat {
        val currencyFraction = currencyFraction

        val format: NumberFormat = when (mode) {
            // PRECISE and IF_NEEDED use the same pattern and differ only by removeZeroDecimals
            // afterwards. With 2 fraction digits the pattern is "##.00".
            CurrencyDecimalMode.PRECISE -> DecimalFormat("##." + getPreciseCurrencyFractionFormat(currencyFraction), currencyFormat)
            CurrencyDecimalMode.IF_NEEDED -> DecimalFormat("##." + getPreciseCurrencyFractionFormat(currencyFraction), currencyFormat)
            CurrencyDecimalMode.NONE -> DecimalFormat("##", currencyFormat)
        }

        return format
    }

    private fun getPreciseCurrencyFractionFormat(currencyFraction: Int): String {
        val fractionFormat = StringBuilder()
        for (i in 0 until currencyFraction) {
            fractionFormat.append("0")
        }
        return fractionFormat.toString()
    }

    private val currencyFraction: Int
        get() = Currency.getInstance(locale).defaultFractionDigits

    private val currencyCode: String
        get() = currencyFormat.currencySymbol

    /**
     * Builds the separator followed by one zero per fraction digit, for example ",00", and
     * replaces it with nothing, so "12,00" becomes "12".
     */
    private fun removeZeroDecimals(formattedCurrency: String): String {
        val removeLastDecimalsRegex = StringBuilder()
        removeLastDecimalsRegex.append(currencyFormat.decimalSeparator)
        val currencyFraction = currencyFraction
        for (i in 0 until currencyFraction) {
            removeLastDecimalsRegex.append("0")
        }
        return formattedCurrency.replace(removeLastDecimalsRegex.toString(), "")
    }

}
