/*
 * Draws a shrinking bar and a remaining-time label for one parking. The caller must call
 * setCountDownCallback before bindParking, because an inactive parking calls the lateinit callback
 * at once. bindParking sets visibility and cancels any running animation, then, after layout,
 * starts a ProgressAnimation sized from the remaining-time ratio. Each onTick re-checks activity,
 * refreshes the label text and its horizontal bias from the same ratio, and flags the animation to
 * update. The ratio reads extension state from ExtendParkingStore to choose the total span.
 */
package no.evralia.cardboard.main.parking.active

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import java.util.concurrent.TimeUnit
import no.evralia.cardboard.databinding.ActiveParkingCountdownViewBinding
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.isPrePurchase
import no.evralia.cardboard.utils.TimeHelper
import no.evralia.cardboard.utils.remainingMillis
import no.evralia.parko.fredrikstad.R

class ActiveParkingCountdownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Set only by bindParking, so onTick or setRemainingTime before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parking: Parking
    private val binding: ActiveParkingCountdownViewBinding =
        ActiveParkingCountdownViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Called by checkActiveTime on every check while the parking is inactive, so it can fire once
     * per tick, not just once.
     */
    private lateinit var callback: CountDownCallback
    /**
     * Kept so the next bind or an expiry can cancel it; null while nothing runs.
     */
    private var progressAnimation: ProgressAnimation? = null
    private val editModeStore: ExtendParkingStore by lazy { ExtendParkingStore(context) }

    fun setCountDownCallback(callback: CountDownCallback) {
        this.callback = callback
    }

    fun bindParking(updatedParking: Parking) {
        parking = updatedParking
        updateCountdownViewVisibility()
        cancelProgressAnimation()
        // Posted so the active check and the animation start run after the current layout pass
        // rather than inside bindParking.
        binding.countdownAnimationView.post {
            binding.countdownAnimationView.clearAnimation()
            if (checkActiveTime()) {
                initCountdown()
            }
        }
    }

    private fun initCountdown() {
        // Posted again so the background width is read once measured; an unmeasured view reports
        // width 0 and the bar would start empty.
        binding.countdownAnimationView.post {
            cancelProgressAnimation()
            if (parking.isActive) {
                // For example, a background 300 px wide with ratio 0.25 passes 75f as the start,
                // 0f as the end and remainingMillis as the last argument.
                val ratio = calculateRemainingTimeRatio()
                progressAnimation = ProgressAnimation(
                    binding.countdownAnimationView,
                    (binding.countdownAnimationBackground.width.toDouble() * ratio).toFloat(),
                    0f,
                    parking.remainingMillis
                )
            }
        }
    }

    fun onTick() {
        checkActiveTime()
        updateCountView()
        progressAnimation?.shouldUpdateProgress = true
        // At zero or below the label is pinned to zero instead of showing a negative time.
        if (parking.remainingMillis <= 0) onFinish()
    }

    private fun onFinish() {
        checkActiveTime()
        setRemainingTime(0L)
    }

    private fun updateCountView() {
        updateCountdownViewVisibility()
        setRemainingTime(parking.remainingMillis)
    }

    fun setRemainingTime(remainingTimeInMillis: Long) {
        binding.countdownViewRemainingLabel.text =
            TimeHelper.calculateTimePassed(remainingTimeInMillis, false, context)
        // The label slides along the bar: bias 1 puts it at the right end, 0 at the left.
        setRemainingTimeLabelPositionBias()
    }

    private fun setRemainingTimeLabelPositionBias() {
        val ratio = calculateRemainingTimeRatio()
        // Clones the whole layout's constraints, changes one bias and reapplies them, once per
        // tick.
        ConstraintSet().apply {
            clone(binding.activeParkingCountdownLayout)
            setHorizontalBias(R.id.countdownViewRemainingLabel, ratio)
            applyTo(binding.activeParkingCountdownLayout)
        }
    }

    /**
     * Uses the remaining millis over the full span, e.g. a 3,600,000 ms span with 900,000 ms left
     * gives 0.25; after an extension the span starts at the stored extension timestamp, so the bar
     * restarts full. endDate!! throws if the parking has no end date.
     */
    private fun calculateRemainingTimeRatio(): Float {
        val remainingMillis = parking.remainingMillis
        val calculatedStartTime = getCalculatedStartTime(parking)
        val didExtend = editModeStore.getDidExtend(parking.parkingId)
        val extentTimeStamp = editModeStore.getExtentTimeStamp(parking.parkingId)

        // Determine the total time span based on whether the parking was extended or not
        val totalTimeSpan =
            if (didExtend && extentTimeStamp > 0) {
                parking.endDate!!.time - extentTimeStamp
            } else {
                parking.endDate!!.time - calculatedStartTime
            }

        // Clamped so the bar never exceeds full width or goes negative; 4,000,000 ms left on a
        // 3,600,000 ms span yields 1.
        return (remainingMillis.toFloat() / totalTimeSpan).coerceIn(0f, 1f)
    }

    private fun updateCountdownViewVisibility() {
        // change visibility depending on current status
        if (parking.isPrePurchase()) {
            binding.countdownAnimationView.visibility = GONE
            binding.countdownViewRemainingLabel.visibility = GONE
        } else {
            binding.countdownAnimationView.visibility = VISIBLE
            binding.countdownViewRemainingLabel.visibility = VISIBLE
        }
    }

    /**
     * Returns false when the parking is no longer active, after stopping the animation and
     * notifying the callback.
     */
    private fun checkActiveTime(): Boolean {
        if (!parking.isActive) {
            cancelProgressAnimation()
            callback.onActiveTimeExpired()
            return false
        }
        return true
    }

    private fun cancelProgressAnimation() {
        binding.countdownAnimationView.clearAnimation()
        progressAnimation?.valueAnimator?.cancel()
        progressAnimation = null
    }

    /**
     * Rebuilds the start from the end date, e.g. end at 10,000,000 ms with 600 s remaining and
     * 1,200 s passed gives 10,000,000 − 1,800,000 = 8,200,000 ms.
     */
    private fun getCalculatedStartTime(parking: Parking): Long {
        return parking.endDate!!.time - TimeUnit.SECONDS.toMillis(parking.secondsRemaining + parking.secondsPassed)
    }

    interface CountDownCallback {
        fun onActiveTimeExpired()
    }
}
