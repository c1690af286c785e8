/*
 * A three-wheel NumberPicker view that lets the user pick a parking duration as days, hours and
 * minutes and reports it to a presenter as total minutes. Each wheel change sends the current
 * total into a PublishSubject. The subject is debounced by 500 ms and delivered on the main thread
 * to presenter.selectedParkingTimeUpdated, so setPresenter must be called before the first
 * debounced value arrives. setMaxParkingTime shows or hides the days wheel, and a hidden days
 * wheel counts as zero in the total. setSelectedParkingTime splits a minute count across the
 * wheels, either at once or through a one-second animation.
 */
package no.evralia.cardboard.main.parking.start.pickers

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import no.evralia.cardboard.databinding.VerticalTimePickerLayoutBinding
import no.evralia.cardboard.utils.DensityHelper

@SuppressLint("ClickableViewAccessibility")
class VerticalTimePicker @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), PickerContract.Picker {

    private lateinit var presenter: PickerContract.Presenter

    private val binding: VerticalTimePickerLayoutBinding = VerticalTimePickerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each array's size matches its wheel's range set in init (0..31, 0..23, 0..59), and each
     * entry is the number of its own index.
     */
    private val days_display_values = Array(32) { it.toString() }
    private val hours_display_values = Array(24) { it.toString() }
    private val minutes_display_values = Array(60) { it.toString() }
    /**
     * Carries the full duration in minutes on every wheel change; subscribeToTotals turns this
     * stream into presenter updates.
     */
    private val subject: PublishSubject<Int> = PublishSubject.create()
    private var disposable: Disposable? = null

    init {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                // Ends the debounce subscription when the view leaves the window. It is created
                // in init and subscribed again when the picker is re-attached.
                disposable?.dispose()
            }

            override fun onViewAttachedToWindow(v: View) {
                // On the first attach the subscription made in init is still live, so only a
                // detach-disposed subscription is renewed; this avoids two subscribers sending
                // duplicate updates. A null disposable compares as false here.
                if (disposable?.isDisposed == true) {
                    subscribeToTotals()
                }
                // Prints the view hierarchy below this picker to stdout
                fun dumpViewTree(view: View, prefix: String) {
                    println("$prefix $view")
                    if (view is ViewGroup) {
                        for (i in 0 until view.childCount) {
                            dumpViewTree(view.getChildAt(i), "  $prefix")
                        }

                    }
                }

                dumpViewTree(this@VerticalTimePicker, "-")
            }
        })
        binding.days.minValue = 0
        binding.days.maxValue = 31
        binding.days.displayedValues = days_display_values
        // With wrapping off, scrolling past the last value stops at 31 instead of jumping back to
        // 0.
        binding.days.wrapSelectorWheel = false
        binding.days.setOnLongPressUpdateInterval(100)
        binding.days.setOnValueChangedListener { picker, oldVal, newVal ->
            changeListener(picker, oldVal, newVal)
        }

        binding.hours.minValue = 0
        binding.hours.maxValue = 23
        binding.hours.displayedValues = hours_display_values
        binding.hours.wrapSelectorWheel = false
        binding.hours.setOnLongPressUpdateInterval(100)
        binding.hours.setOnValueChangedListener { picker, oldVal, newVal ->
            changeListener(picker, oldVal, newVal)
        }

        binding.minutes.minValue = 0
        binding.minutes.maxValue = 59
        binding.minutes.displayedValues = minutes_display_values
        binding.minutes.wrapSelectorWheel = false
        binding.minutes.setOnLongPressUpdateInterval(100)
        binding.minutes.setOnValueChangedListener { picker, oldVal, newVal ->
            changeListener(picker, oldVal, newVal)
        }

        // Forwards the label's touches to its wheel, so dragging on the label scrolls the wheel.
        // The wheel's dispatch result decides whether the touch counts as handled.
        binding.dayLabel.setOnTouchListener { _, event -> binding.days.dispatchTouchEvent(event) }

        binding.hoursLabel.setOnTouchListener { _, event -> binding.hours.dispatchTouchEvent(event) }

        binding.minLabel.setOnTouchListener { _, event ->
            binding.minutes.dispatchTouchEvent(event)
        }

        // Subscribing at construction means changes made before the view is attached are debounced
        // and delivered as well.
        subscribeToTotals()
    }

    private fun subscribeToTotals() {
        subject
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .also { disposable = it.subscribe { res -> presenter.selectedParkingTimeUpdated(res) } }
    }

    private fun changeListener(picker: NumberPicker, oldVal: Int, newVal: Int) {
        // The total is read from all three wheels rather than from newVal, so the value sent is
        // the full duration.
        subject.onNext(this.getSelectedParkingTimeInMinutes())
    }

    override fun setPresenter(presenter: PickerContract.Presenter) {
        this.presenter = presenter
    }

    override fun setZonePicked(zone: Boolean) {
    }

    override fun setUserSelectableDurationMode() {
    }

    override fun configureDimensions() {
    }

    override fun setMaxParkingTime(maxParkingTime: Int?) {
        when {
            // A null limit means no cap. A limit of exactly 1440 minutes already allows a whole
            // day, so the days wheel stays visible. The hours label gets 10dp of right padding
            // here and 50dp when days are hidden.
            maxParkingTime == null || maxParkingTime >= 1440 -> {
                binding.days.visibility = View.VISIBLE
                binding.dayLabel.visibility = View.VISIBLE
                val pxFrom10dp = DensityHelper.convertDpToPixel(10f, context)
                binding.hoursLabel.setPadding(0, 0, Math.round(pxFrom10dp), 0)
            }
            // Limits under 1440 minutes (one day) hide the days wheel.
            maxParkingTime < 1440 -> {
                binding.days.visibility = View.GONE
                binding.dayLabel.visibility = View.GONE
                val pxFrom50dp = DensityHelper.convertDpToPixel(50f, context)
                binding.hoursLabel.setPadding(0, 0, Math.round(pxFrom50dp), 0)
            }
        }
    }

    override fun setSelectedParkingTime(minutes: Int, clear: Boolean) {
        // For example, 1530 minutes gives days 1 and remainder 90, so hours 1 and mins 30.
        val days = minutes / 1440
        val remainder = minutes - days * 1440
        val hours = remainder / 60
        val mins = remainder - hours * 60

        if (clear) {
            animateClearing(days, hours, mins)
        } else {
            binding.days.value = days
            binding.hours.value = hours
            binding.minutes.value = mins
        }
    }

    fun getSelectedParkingTimeInMinutes(): Int {
        // A hidden days wheel adds nothing even if it still holds a value. For example, days 1,
        // hours 2 and minutes 5 with days hidden gives 125.
        val days = if (binding.days.visibility == View.VISIBLE) binding.days.value * 1440 else 0
        val hours = binding.hours.value * 60
        val mins = binding.minutes.value
        return days + hours + mins
    }

    private fun animateClearing(days: Int, hours: Int, mins: Int) {
        // The property names are only keys for getAnimatedValue. The animator has no target, so it
        // just interpolates the three ints from the current wheel values to the targets.
        val propertyDaysHolder = PropertyValuesHolder.ofInt("days", binding.days.value, days)
        val propertyHoursHolder = PropertyValuesHolder.ofInt("hours", binding.hours.value, hours)
        val propertyMinsHolder = PropertyValuesHolder.ofInt("mins", binding.minutes.value, mins)
        val animator = ValueAnimator()
        animator.setValues(propertyDaysHolder, propertyHoursHolder, propertyMinsHolder)
        animator.duration = 1000
        // Each frame sets all three wheels. Setting NumberPicker.value in code does not call the
        // change listener, so the animation sends nothing to the subject.
        animator.addUpdateListener {
            val numberDays = it.getAnimatedValue("days") as Int
            binding.days.value = numberDays

            val numberHours = it.getAnimatedValue("hours") as Int
            binding.hours.value = numberHours

            val numberMins = it.getAnimatedValue("mins") as Int
            binding.minutes.value = numberMins
        }
        animator.start()
    }
}
