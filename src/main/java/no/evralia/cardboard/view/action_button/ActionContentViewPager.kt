package no.evralia.cardboard.view.action_button

import android.content.Context
import android.util.AttributeSet
import no.evralia.cardboard.intro.fragment.NoScrollViewPager

/**
 * Pager for the pages of action buttons on the main screen. It cannot be swiped (the more button
 * moves it on) and, unless its height is exact, it is as tall as its tallest page.
 */
class ActionContentViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NoScrollViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first pass lets ViewPager add the pages, which the second pass then fits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A height the parent fixed is kept as measured.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return
        }
        var tallest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // With an UNSPECIFIED height each page reports its natural height, whatever spec the
            // pager was given.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            tallest = maxOf(tallest, child.measuredHeight)
        }
        // Padding is added because child heights exclude it. For example, pages of 120 and 200
        // with padding 8 and 8 give 216.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(tallest + paddingTop + paddingBottom, MeasureSpec.EXACTLY)
        )
    }
}
