/*
 * A compound view holding a Lottie animation and a duration label, which the charge card drives to
 * show, start or hide progress. During construction it tints the animation with the brand colour.
 * After that, callers set visibility and start playback separately, because showing the animation
 * does not play it and hiding it does not stop it.
 */
package no.evralia.cardboard.main.charging.active.card

import android.content.Context
import android.graphics.ColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

import no.evralia.cardboard.databinding.ActiveChargingProgressViewBinding
import no.evralia.parko.fredrikstad.R

class InfiniteProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ActiveChargingProgressViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Registers a colour-filter callback for every layer under the "Active" key path ("**" matches
     * all descendants), so those layers draw in the brand colour whatever colours the animation
     * file defines.
     */
    private fun setBrandColorOnAnimation(context: Context) {
        val colorFilter = SimpleColorFilter(ContextCompat.getColor(context, R.color.brandColor))
        val keyPath = KeyPath("Active", "**")
        val callback = LottieValueCallback<ColorFilter>(colorFilter)
        binding.progressAnimation.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
    }

    init {
        setBrandColorOnAnimation(context)
    }

    /**
     * Sets the label as given; an empty string clears the shown duration.
     */
    fun setDuration(duration: String) {
        binding.progressViewDurationLabel.setText(duration)
    }

    fun startProgressAnimation() {
        binding.progressAnimation.playAnimation()
    }

    fun hideProgressAnimation() {
        binding.progressAnimation.visibility = View.GONE
    }

    fun showProgressAnimation() {
        binding.progressAnimation.visibility = View.VISIBLE
    }
}
