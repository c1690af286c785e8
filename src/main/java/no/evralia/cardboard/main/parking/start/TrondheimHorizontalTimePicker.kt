package no.evralia.cardboard.main.parking.start

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.databinding.TrondheimHorizontalTimePickerLayoutBinding
import no.evralia.cardboard.main.parking.start.pickers.PickerContract
import no.evralia.cardboard.main.parking.start.time.TimePickerValue

/**
 * Horizontal scrolling duration picker of the "Trondheim" slider type: a scale in 5-minute steps
 * with hour numbers, quarter-hour marks and smaller marks between them. The selected value is the
 * item under the centre indicator, and the recycler's padding lets every item reach the centre.
 * Until a zone is picked only the unpicked text is shown.
 */
class TrondheimHorizontalTimePicker @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), PickerContract.Picker
{
	private val binding: TrondheimHorizontalTimePickerLayoutBinding =
		TrondheimHorizontalTimePickerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

	private val adapter = ParkingTimePickerAdapter(context)
	private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
	private val snapHelper = LinearSnapHelper()
	// Kept in step with the adapter's list, so positions found here are adapter positions.
	private var timePickerValues = ArrayList<TimePickerValue>()
	private var presenter: PickerContract.Presenter? = null

	/**
	 * The value last reported to the presenter, in minutes; 0 until the user scrolls.
	 */
	private var selectedMinutes: Int = 0
	private lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener

	init
	{
		binding.horizontalRecyclerView.layoutManager = layoutManager
		binding.horizontalRecyclerView.adapter = adapter
		// Items scrolled into the side padding must still be drawn.
		binding.horizontalRecyclerView.clipToPadding = false
		// The snap helper settles a fling on the item nearest the centre, which
		// updateSelectedMinutes then reads.
		snapHelper.attachToRecyclerView(binding.horizontalRecyclerView)
		binding.horizontalRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
			{
				super.onScrolled(recyclerView, dx, dy)
				// Every scroll step re-reads the centre item; only a changed value reaches the
				// presenter.
				updateSelectedMinutes()
			}
		})
		// The default 168-hour scale exists before any maximum is set, and the picker starts
		// unpicked.
		updateTimePickerValues(null)
		setZonePicked(false)
	}

	override fun setPresenter(presenter: PickerContract.Presenter)
	{
		this.presenter = presenter
	}

	override fun setMaxParkingTime(maxParkingTime: Int?)
	{
		updateTimePickerValues(maxParkingTime)
		// A shorter scale may no longer hold the selected value, so the selection is moved to the
		// nearest value that is left.
		post { setSelectedParkingTime(selectedMinutes, false) }
	}

	/**
	 * Moves the scale so the item for the given minutes sits under the indicator; with fling the
	 * scale scrolls there, otherwise it jumps there first. The scroll reports the new value.
	 */
	override fun setSelectedParkingTime(durationMinutes: Int, fling: Boolean)
	{
		if (timePickerValues.isEmpty()) return
		val position = findPosition(durationMinutes)
		// Jumping first puts the target at the start of the padded area, so the smooth scroll only
		// has to centre it.
		if (!fling) layoutManager.scrollToPositionWithOffset(position, 0)
		val scroller = CenterSmoothScroller(context)
		scroller.targetPosition = position
		layoutManager.startSmoothScroll(scroller)
	}

	override fun setZonePicked(zonePicked: Boolean)
	{
		val pickedVisibility = if (zonePicked) View.VISIBLE else View.GONE
		binding.upArrow.visibility = pickedVisibility
		binding.downArrow.visibility = pickedVisibility
		binding.timePickerIndicatorContainer.visibility = pickedVisibility
		binding.horizontalRecyclerView.visibility = pickedVisibility
		binding.unpickedView.visibility = if (zonePicked) View.GONE else View.VISIBLE
	}

	/**
	 * The scale has no continuous label: 0:00 stays its first value in every duration mode.
	 */
	override fun setUserSelectableDurationMode()
	{
	}

	// The width is only known after layout, so padding is set from a global layout callback and
	// the listener stays attached until a non-zero width is measured.
	override fun configureDimensions()
	{
		layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
			val width = binding.horizontalRecyclerView.measuredWidth
			// Half the width on each side, so the first and last items can scroll to the centre
			binding.horizontalRecyclerView.setPadding(width / 2, 0, width / 2, 0)
			if (width > 0) {
				binding.horizontalRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
				// With the padding set, the current selection is centred again; before that items
				// could not reach the centre.
				post { setSelectedParkingTime(selectedMinutes, false) }
			}
		}
		binding.horizontalRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
	}

	/**
	 * Builds values in 5-minute steps; null gives 168 hours (0:00 to 167:55), otherwise stops at
	 * the limit, e.g. 97 minutes gives 0:00 to 1:35.
	 */
	private fun updateTimePickerValues(maxParkingTime: Int?)
	{
		// Null gives 168 * 60 - 5 = 10075, the 167:55 item; a given limit is itself included only
		// when it is a multiple of 5.
		val lastMinutes = maxParkingTime ?: (168 * 60 - MINUTE_STEP)
		val values = ArrayList<TimePickerValue>()
		// A limit below 0 gives an empty range and an empty scale; a limit of 0 gives only 0:00.
		for (totalMinutes in 0..lastMinutes step MINUTE_STEP) {
			values.add(TimePickerValue().apply {
				hours = totalMinutes / 60
				minutes = totalMinutes % 60
			})
		}
		timePickerValues = values
		adapter.updateTimePickerValues(values)
	}

	// The first value at or above the given minutes, or the last value when none is.
	private fun findPosition(minutes: Int): Int
	{
		val position = timePickerValues.indexOfFirst { it.totalTimeInMinutes() >= minutes }
		// On the default scale 97 minutes maps to the 1:40 item; anything above the last value
		// maps to the last item.
		return if (position == -1) timePickerValues.size - 1 else position
	}

	/**
	 * Reads the value of the item nearest the centre and reports it when it changed.
	 */
	private fun updateSelectedMinutes()
	{
		val centreView = snapHelper.findSnapView(layoutManager) ?: return
		// Only these three item views carry a value; any other view leaves the selection as it is.
		val timePickerValue = when (centreView) {
			is WholeHourView -> centreView.getTimePickerValue()
			is QuarterHourView -> centreView.timePickerValue
			is FractionHourView -> centreView.timePickerValue
			else -> null
		} ?: return
		val minutes = timePickerValue.totalTimeInMinutes()
		if (minutes != selectedMinutes) {
			selectedMinutes = minutes
			presenter?.selectedParkingTimeUpdated(minutes)
		}
	}

	/**
	 * Scrolls until the target item's centre is on the centre of the padded area.
	 */
	private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context)
	{
		override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int
		{
			// Box centre minus view centre; e.g. box 0..1000 and view 460..500 gives 500 - 480 =
			// 20 pixels.
			return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
		}
	}

	companion object {
		private const val MINUTE_STEP = 5
	}
}
