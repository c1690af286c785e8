/*
 * Kotlin extensions shared across the UI and background code. They set activity transition
 * animations, show or hide views, convert dp to pixels, build colored vehicle labels, and fill in
 * autofill hints. LiveData.async bridges LiveData into coroutines: it suspends until one value
 * arrives and then detaches its observer.
 */
package no.evralia.cardboard.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.location.Location
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.disposables.Disposable

import java.util.Locale

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

import no.evralia.cardboard.input.InputFieldType
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.vehicle.Vehicle
import no.evralia.parko.fredrikstad.R

/**
 * Call this right after startActivity or finish, or the chosen animation pair is not applied.
 */
fun Activity.applyStartActivityTransitionSlidingInFromRight() {
	@Suppress("DEPRECATION")
	overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
}

fun Activity.applyStartActivityTransitionSlidingInFromBottom() {
	@Suppress("DEPRECATION")
	overridePendingTransition(R.anim.transition_from_bottom, R.anim.transition_hold)
}

fun Activity.applyFinishActivityTransitionSlidingOutFromLeft() {
	@Suppress("DEPRECATION")
	overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
}

fun Activity.applyFinishActivityTransitionSlidingOutFromTop() {
	@Suppress("DEPRECATION")
	overridePendingTransition(R.anim.transition_hold, R.anim.transition_to_bottom)
}

fun View.dpAsPixels(dpToConvert: Int): Int {
	val scale = resources.displayMetrics.density
	// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
	// 0.5 = 5.
	return (dpToConvert * scale + 0.5f).toInt()
}

fun View.setVisible(visible: Boolean = true) {
	if (visible) {
		visibility = View.VISIBLE
	} else {
		// GONE rather than INVISIBLE, so the hidden view takes no layout space.
		visibility = View.GONE
	}
}

fun View.setGone() {
	visibility = View.GONE
}

fun TextView.visibleIfMeaningfulText() {
	// A null or empty text hides the view. Whitespace-only text still counts as meaningful and
	// stays visible.
	visibility = if (text?.isEmpty() != false) {
		View.GONE
	} else {
		View.VISIBLE
	}
}

fun TextView.setTextOrGoneIfNullOrEmpty(text: CharSequence?) {
	if (text.isNullOrEmpty()) {
		visibility = View.GONE
	} else {
		setText(text)
		visibility = View.VISIBLE
	}
}

fun Vehicle.asSpannable(): SpannableString {
	val name = this.name
	val regNumber = this.regNumber.uppercase(Locale.getDefault())

	return if (!name.isNullOrEmpty()) {
		// Example: reg "ab12345" and name "Tesla" give "AB12345 Tesla". Black covers 0 to 8, which
		// is the reg number plus the space, and gray covers 8 to 13.
		val text = "$regNumber $name"
		SpannableString(text).apply {
			setSpan(
				ForegroundColorSpan(Color.BLACK),
				0,
				regNumber.length + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
			setSpan(
				ForegroundColorSpan(Color.GRAY),
				regNumber.length + 1,
				text.length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		}
	} else {
		// Without a name there are no spans, so the TextView's own color applies.
		SpannableString(regNumber)
	}
}

fun convertDpToPixel(dp: Int, context: Context): Int {
	val displayMetrics = context.resources.displayMetrics
	// Truncates instead of rounding: 3 dp at 240 dpi gives 3 * 1.5 = 4.5, which becomes 4, while
	// dpAsPixels gives 5.
	return (dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}

/**
 * observeForever must be called on the main thread. If the LiveData already holds a value, that
 * value is delivered at once and the call resumes with it.
 */
suspend fun <T> LiveData<T>.async() = suspendCancellableCoroutine<T> { continuation ->
	val observer = object : Observer<T> {
		override fun onChanged(value: T) {
			continuation.resume(value)
			// The observer detaches after the first value, so the continuation is resumed only
			// once.
			removeObserver(this)
		}
	}
	observeForever(observer)
	continuation.invokeOnCancellation { removeObserver(observer) }
}

suspend fun <T> LiveData<T>.asyncWithTimeout(timeout: Long): T {
	// If no value arrives within timeout ms, withTimeout throws TimeoutCancellationException. The
	// cancellation handler then removes the observer.
	return withTimeout(timeout) {
		this@asyncWithTimeout.async()
	}
}

fun Exception.logEventToCrashlytics() {
	// Only the message text is logged as a breadcrumb. The exception itself and its stack trace
	// are not recorded.
	FirebaseCrashlytics.getInstance()
		.log("A non-fatal exception was logged: $localizedMessage")
}

fun Disposable?.disposeIfNotDisposed() {
	// A null receiver or one that is already disposed is left alone.
	if (this != null && this.isDisposed.not()){
		this.dispose()
	}
}

val Parking.remainingMillis: Long get() {
	// Clamped at zero, so a parking that has already ended gives 0, never a negative value.
	return (endDate.time - System.currentTimeMillis()).coerceAtLeast(0)
}

fun InputFieldDefinition.getAutofillHint(): String? {
    // The email type is checked first, so an email field named "name" still gets the email hint.
    // Unmatched fields get null.
    return when {
        this.inputFieldType == InputFieldType.EMAIL -> "emailAddress"
        this.fieldName == "name" -> "name"
        this.fieldName == "streetAddress" -> "postalAddress"
        this.fieldName == "zip" -> "postalCode"
        else -> null
    }
}

fun Location.toLatLng(): LatLng {
	return LatLng(this.latitude, this.longitude)
}
