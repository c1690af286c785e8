package no.evralia.cardboard.main.parkingfacility.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that is always as tall as it is wide, so grid cells of thumbnails are square.
 */
class SquareImageView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  /**
   * Measures with the width spec on both axes, then forces the height to the measured width, so
   * each cell stays square whatever height the parent offers.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    setMeasuredDimension(measuredWidth, measuredWidth)
  }
}
