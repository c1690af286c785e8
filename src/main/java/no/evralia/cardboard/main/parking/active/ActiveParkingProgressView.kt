/*
 * Switches between an elapsed-time view for autoparks and the countdown view for other parkings,
 * and forwards each tick to whichever is shown. bindParking first picks a CountMode from the
 * parking, then binds and toggles the two child views; onTick reuses that stored mode, so
 * bindParking must run first. Modes are tried in a fixed order: inactive, autopark, pre-purchase,
 * then end date, and a parking matching none makes bindParking throw. The expiry callback lives on
 * the inner countdown view.
 */
package no.evralia.cardboard.main.parking.active

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import no.evralia.cardboard.databinding.ActiveParkingProgressViewBinding
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.StoreFront
import no.evralia.cardboard.main.parking.isPrePurchase
import no.evralia.cardboard.utils.TimeHelper

class ActiveParkingProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var parking: Parking
    /**
     * Set only inside bindParking; onTick before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var countMode: CountMode
    private val binding: ActiveParkingProgressViewBinding =
        ActiveParkingProgressViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Must be set before binding a stopped parking, since the inner view then calls the callback
     * during its bind.
     */
    fun setCountDownCallback(callback: ActiveParkingCountdownView.CountDownCallback) {
        binding.activeParkingCountdownView.setCountDownCallback(callback)
    }

    fun bindParking(updatedParking: Parking) {
        parking = updatedParking

        setAnimationMode()

        when (countMode) {
            CountMode.INFINITE -> {
                binding.activeParkingAutoparkProgressView.visibility = VISIBLE
                binding.activeParkingAutoparkProgressView.startProgressAnimation()
                binding.activeParkingCountdownView.visibility = GONE
            }

            CountMode.COUNTDOWN -> {
                binding.activeParkingCountdownView.bindParking(updatedParking)
                binding.activeParkingAutoparkProgressView.visibility = GONE
                binding.activeParkingCountdownView.visibility = VISIBLE
            }

            // The inner view hides its own bar and label here, because it also sees the parking as
            // a pre-purchase.
            CountMode.NOT_STARTED -> {
                // the parking has a pre-purchase that has not yet started
                binding.activeParkingCountdownView.bindParking(updatedParking)
                binding.activeParkingAutoparkProgressView.visibility = GONE
                binding.activeParkingCountdownView.visibility = VISIBLE
            }

            // The countdown shows zero on each tick of a stopped parking, so it needs the parking
            // too.
            CountMode.STOPPED -> {
                binding.activeParkingCountdownView.bindParking(updatedParking)
                binding.activeParkingAutoparkProgressView.visibility = GONE
                binding.activeParkingCountdownView.visibility = VISIBLE
            }

            else -> Unit
        }
    }

    /**
     * Order decides overlaps: an inactive autopark becomes STOPPED, and an active autopark whose
     * dates are both in the future becomes INFINITE, not NOT_STARTED.
     */
    private fun setAnimationMode() {

        // the parking is not active
        if (!parking.isActive) {
            this.countMode = CountMode.STOPPED
            return
        }

        // the parking is an autopark
        if (parking.storeFront == StoreFront.AUTOPARK) {
            this.countMode = CountMode.INFINITE
            return
        }

        // the parking has a pre-purchase that has not yet started
        if (parking.isPrePurchase()) {
            this.countMode = CountMode.NOT_STARTED
            return
        }

        // An active, non-autopark parking without an end date falls through to the exception
        // below.
        if (parking.endDate != null) {
            this.countMode = CountMode.COUNTDOWN
            return
        }

        // none of the modes apply to this parking
        throw IllegalStateException("Parking has no valid mode!")
    }

    fun onTick() {
        when (countMode) {
            CountMode.INFINITE -> updateInfiniteMode()
            CountMode.COUNTDOWN -> binding.activeParkingCountdownView.onTick()
            CountMode.NOT_STARTED -> binding.activeParkingCountdownView.onTick()
            // A stopped parking shows zero on each tick without reading its remaining time.
            CountMode.STOPPED -> binding.activeParkingCountdownView.setRemainingTime(0)
        }
    }

    private fun updateInfiniteMode() {
        val timePassed = getTimePassed()
        binding.activeParkingAutoparkProgressView.setDuration(timePassed)
    }

    /**
     * Whole seconds since the autopark start, using integer division: 125,400 ms elapsed gives
     * 125; no start date gives 0.
     */
    private fun getTimePassed(): String {
        val autoparkStartDate = parking.autoparkStartDate
        val timePassed = if (autoparkStartDate != null) {
            (System.currentTimeMillis() - autoparkStartDate.time) / 1000
        } else {
            0L
        }
        return TimeHelper.getTimePassed(timePassed, context)
    }

    private enum class CountMode {
        COUNTDOWN,
        INFINITE,
        STOPPED,
        NOT_STARTED
    }
}
