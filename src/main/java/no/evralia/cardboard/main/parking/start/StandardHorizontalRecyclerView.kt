/*
 * Horizontal RecyclerView that paints a brand-coloured band ending at its horizontal middle.
 * configureDimensions must run after layout to fix the band's right edge and height, and
 * dispatchDraw then takes the left edge from the first child on every frame.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tortevio.aquarius.utils.DisplayUtils

import no.evralia.parko.fredrikstad.R

class StandardHorizontalRecyclerView : RecyclerView {
  private var paint: Paint
  private var halfOfWidth: Int = 0
  private var rectHeight: Int = 0
  private var rect: Rect? = null

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs,
      defStyleAttr) {
    setWillNotDraw(false)
    paint = Paint()
  }

  fun configureDimensions() {
    paint.color = ContextCompat.getColor(context, R.color.brandColor)
    // Before layout, measuredWidth and height are 0, so the band is empty; a 1080 px wide view
    // gives halfOfWidth 540, and the band stops 32 dp short of the bottom.
    halfOfWidth = measuredWidth / 2
    rectHeight = height - DisplayUtils.dpToPixels(resources, 32)
  }

  // Fills the area from the first item's center (or the left edge) up to the middle of the view
  override fun dispatchDraw(canvas: Canvas) {
    // Drawing after super puts the band on top of the children.
    super.dispatchDraw(canvas)
    val layoutManager = layoutManager
    if (layoutManager != null) {
      val childAt = layoutManager.getChildAt(0)
      if (childAt != null) {
        val leftmostXPositionForColoredRect = getLeftmostXPositionForColoredRect(childAt,
            layoutManager)
        rect = Rect(
            leftmostXPositionForColoredRect,
            0,
            halfOfWidth,
            rectHeight)
        canvas.drawRect(rect!!, paint)
      }
    }
  }

  private fun getLeftmostXPositionForColoredRect(view: View,
      layoutManager: RecyclerView.LayoutManager): Int {
    // Once the first item has scrolled out, the band starts at the left edge; otherwise it starts
    // at that item's center, capped at the middle, so a center of 600 with halfOfWidth 540 gives
    // 540.
    if (layoutManager.getPosition(view) > 0) {
      return 0
    }
    val midViewPosition = (view.x + view.width / 2).toInt()
    return if (midViewPosition > halfOfWidth) {
      halfOfWidth
    } else {
      midViewPosition
    }
  }
}
