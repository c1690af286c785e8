package no.evralia.cardboard.main.parkingfacility.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * GridView that does not scroll on its own: it measures itself tall enough for all its rows, so it
 * can sit inside a scrolling parent.
 */
class StaticGridView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // The largest AT_MOST height makes GridView lay out every row instead of a scrolling window.
    val expandedHeightSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
    // The shift keeps the size within the 30 bits a MeasureSpec holds, since its top two bits
    // carry the mode; the parent's heightMeasureSpec is ignored.
    super.onMeasure(widthMeasureSpec, expandedHeightSpec)
  }
}
