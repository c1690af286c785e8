/*
 * A horizontal scrolling time picker that stays hidden until a zone is picked. It builds a list of
 * ten-minute steps on a background thread, hands it to StandardHorizontalTimePickerAdapter, and
 * reports the time of the first visible item to the presenter as the user scrolls. setPresenter
 * must run before setMaxParkingTime, setUserSelectableDurationMode or any scrolling, because it
 * creates the adapter and layout manager that they and the scroll listener use.
 * configureDimensions pads the list by half its measured width on each side once layout gives a
 * real width.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import no.evralia.cardboard.databinding.StandardHorizontalTimePickerLayoutBinding
import no.evralia.cardboard.main.parking.start.pickers.PickerContract
import no.evralia.cardboard.main.parking.start.time.TimePickerValue
import no.evralia.cardboard.utils.DensityHelper

class StandardHorizontalTimePicker @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), PickerContract.Picker
{

	private val binding: StandardHorizontalTimePickerLayoutBinding

	// Last selected duration in minutes, returned by getSelectedParkingTimeInMinutes and sent to
	// the presenter. It stays 0 until a scroll reads an item.
	private var totalMinutes: Int = 0
	// Decides the size of the nudge after a list load: 16dp the first time, 1 pixel after that.
	private var isFirstAdapterPopulation = true
	// Stays false until the list first reaches the idle state, so onScrolled ignores moves before
	// that. Nothing shown sets it back to false.
	private var shouldUpdateViews: Boolean = false
	private lateinit var presenter: PickerContract.Presenter
	private lateinit var layoutManager: LinearLayoutManager
	private lateinit var adapter: StandardHorizontalTimePickerAdapter
	private lateinit var scrollListener: RecyclerView.OnScrollListener
	private var snapHelper: LinearSnapHelper? = null
	private var timePickerValue: TimePickerValue? = null
	private var timePickerDisposable: Disposable?=null
	private lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener

	// The scroll listener is built here so that setAdapter can attach it later. The view starts
	// hidden.
	init
	{
		val layoutInflater = LayoutInflater.from(context)
		binding = StandardHorizontalTimePickerLayoutBinding.inflate(layoutInflater, this, true)

		isFirstAdapterPopulation = true
		scrollListener = setOnScrollListener()
		setUnpicked()
	}

	// Also builds the adapter, so this must run before anything that touches adapter or
	// layoutManager.
	override fun setPresenter(presenter: PickerContract.Presenter)
	{
		this.presenter = presenter
		setAdapter()
	}

	override fun setMaxParkingTime(maxParkingTime: Int?)
	{
		updateTimePickerValues(maxParkingTime)
	}

	fun getSelectedParkingTimeInMinutes(): Int = totalMinutes

	override fun setSelectedParkingTime(minutes: Int, save: Boolean)
	{
	}

	override fun setZonePicked(picked: Boolean)
	{
		if (picked) setPicked() else setUnpicked()
	}

	// Keeps listening through layout passes until the width is above 0, since an early pass can
	// report 0. For example, a width of 1080 pixels gives 540 pixels of padding on each side.
	override fun configureDimensions()
	{
		layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
			val width = binding.horizontalRecyclerView.measuredWidth
			println("****** WIDTH= $width")
			setIndicatorPadding(width)
			binding.horizontalRecyclerView.configureDimensions()
			if (width > 0)
				binding.horizontalRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
		}
		binding.horizontalRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
	}

	// Half the width on each side, so the first and last items can scroll to the centre
	private fun setIndicatorPadding(i: Int)
	{
		binding.horizontalRecyclerView.setPadding((i * 0.5).toInt(), 0, (i * 0.5).toInt(), 0)
	}

	// The snap helper settles the nearest item after a scroll. The shared scroll listener is
	// attached last, after the layout manager it reads exists.
	fun setAdapter()
	{
		adapter = StandardHorizontalTimePickerAdapter(context)
		val lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
		layoutManager = lm
		binding.horizontalRecyclerView.layoutManager = lm
		binding.horizontalRecyclerView.adapter = adapter
		snapHelper = LinearSnapHelper()
		snapHelper?.attachToRecyclerView(binding.horizontalRecyclerView)
		adapter.notifyDataSetChanged()
		binding.horizontalRecyclerView.addOnScrollListener(scrollListener)
	}

	// Any earlier build is disposed first, so an older list can't arrive after a newer one and
	// replace it. The list is built on the io scheduler and applied on the main thread. The small
	// scroll afterwards makes onScrolled run, so the selection is read again from the new items.
	private fun updateTimePickerValues(maxParkingTime: Int?)
	{
		disposeTimePickerDisposable()
		timePickerDisposable = Observable.fromCallable() { createTimePickerValues(maxParkingTime) }
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ timePickerValues ->
				adapter.updateTimePickerValues(timePickerValues)

				if(isFirstAdapterPopulation) {
					binding.horizontalRecyclerView.smoothScrollBy(DensityHelper.convertDpToPixel(16f, context).toInt(), 0)
					isFirstAdapterPopulation = !isFirstAdapterPopulation
				}
				else {
					binding.horizontalRecyclerView.smoothScrollBy(1, 0)
				}


			}, {
				it.printStackTrace()
			})
	}


	private fun disposeTimePickerDisposable()
	{
		if(timePickerDisposable != null && !timePickerDisposable!!.isDisposed) timePickerDisposable!!.dispose()
	}

	// With no maximum there are 168 × 6 = 1008 values, from 0:00 to 167:50. With a maximum of 125,
	// the hours are 2 and the minutes 5. Hours 0 and 1 give six values each, and hour 2 gives only
	// 2:00, because the range 0 until 6 step 10 yields just 0. That makes 13 values in all. A
	// maximum of 0 gives the single value 0:00.
	private fun createTimePickerValues(maxParkingTime: Int?) : ArrayList<TimePickerValue>
	{
		val timePickerValues = ArrayList<TimePickerValue>()
		if(maxParkingTime == null)
		{
			for (i in 0 until 168) {
				for (j in 0 until 60 step 10) {
					timePickerValues.add(TimePickerValue().apply {
						hours = i
						minutes = j
					})
				}
			}
		}
		else
		{
			val maxParkingHours = maxParkingTime / 60
			val maxParkingMinutes = maxParkingTime % 60
			for(i in 0..maxParkingHours)
			{
				val endCondition = if (i != maxParkingHours) 60 else maxParkingMinutes + 1
				for (j in 0 until endCondition step 10) {
					timePickerValues.add(TimePickerValue().apply {
						hours = i
						minutes = j
					})
				}
			}
		}
		return timePickerValues
	}


	// Both callbacks read layoutManager and presenter, so setPresenter must have run before any
	// scroll.
	private fun setOnScrollListener(): RecyclerView.OnScrollListener
	{
		return object : RecyclerView.OnScrollListener() {

			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)

				// State 0 is RecyclerView.SCROLL_STATE_IDLE. When the list comes to rest, the last
				// totalMinutes is reported, but only if the first visible position has a laid-out
				// view.
				if(newState == 0) {
					if (!shouldUpdateViews) shouldUpdateViews = !shouldUpdateViews
				}
				val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
				if(layoutManager.findViewByPosition(firstVisibleItemPosition) != null) {
					if(newState == 0) {
						presenter.selectedParkingTimeUpdated(totalMinutes)
					}
				}
			}


			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
			{
				super.onScrolled(recyclerView, dx, dy)
				if(shouldUpdateViews) {
					val first = layoutManager.findFirstVisibleItemPosition()
					val firstItem = layoutManager.findViewByPosition(first) ?: return

					// The first visible view, not the centred one, decides the value. If it has no
					// value, the previous totalMinutes is kept and reported again.
					timePickerValue = (firstItem as StandardTimePickerView).getTimePickerValue()
					if(timePickerValue != null) totalMinutes = timePickerValue!!.totalTimeInMinutes()
					presenter.selectedParkingTimeUpdated(totalMinutes)

				}
			}
		}
	}

	private fun setUnpicked()
	{
		binding.downArrow.visibility     = View.GONE
		binding.horizontalRecyclerView.visibility = View.GONE
	}

	private fun setPicked()
	{
		binding.downArrow.visibility     = View.VISIBLE
		binding.horizontalRecyclerView.visibility = View.VISIBLE
	}

	// Takes effect the next time position 0 is bound.
	override fun setUserSelectableDurationMode()
	{
		adapter.setUserSelectableDurationMode()
	}
}
