/*
 * Fills a bottom sheet's content in one of two modes: a parking facility or a handicap info point
 * from a map layer. bindParkingFacility fills the facility header, capacity, price, description
 * and product list, then shows the facility views and hides the handicap ones; bindHCInfoPoint
 * does the reverse. Both bind paths get distance text through callbacks, so callbacks must be
 * assigned before either is called. updateBottomSheetHeightAndShow waits for a layout pass to cap
 * the scroll view height, then runs the caller's show lambda. Floating action buttons are handed
 * to the action content container.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import no.evralia.cardboard.databinding.ParkingFacilityDetailsViewBinding
import no.evralia.cardboard.main.parkingfacility.domain.MapLayer
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.main.parkingfacility.imageViewer.ImageViewerActivity
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityBottomSheetCallback
import no.evralia.cardboard.utils.PermitCategoryIconSelector
import no.evralia.cardboard.utils.ViewTreeObserverCompat
import no.evralia.cardboard.utils.visibleIfMeaningfulText
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

class ParkingFacilityDetailsView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * Inflated with attachToParent set to true, so the layout's views become children of this
   * ConstraintLayout.
   */
  private val binding = ParkingFacilityDetailsViewBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Holds the facility last passed to bindParkingFacility; binding a handicap point does not clear
   * it.
   */
  private var parkingFacility: ParkingFacility? = null

  /**
   * Must be set before bindParkingFacility or bindHCInfoPoint, or reading it throws
   * UninitializedPropertyAccessException. It is also handed to the products adapter.
   */
  lateinit var callbacks: ParkingFacilityBottomSheetCallback

  fun addOrUpdateFloatingAction(button: ParkoFloatingActionButton) =
    binding.actionContentContainer.addOrUpdateFloatingAction(button)

  fun addOrUpdateFloatingActions(buttons: List<ParkoFloatingActionButton>) =
    binding.actionContentContainer.addOrUpdateFloatingActions(buttons)

  /**
   * Sets visibility on the given button only. GONE, rather than INVISIBLE, frees its layout space.
   */
  fun hideOrShowFloatingAction(actionButton: ParkoFloatingActionButton, show: Boolean) {
    actionButton.visibility = if (show) View.VISIBLE else View.GONE
  }

  fun bindParkingFacility(parkingFacility: ParkingFacility) {
    if (this.parkingFacility != parkingFacility) {
      this.parkingFacility = parkingFacility
    }
    binding.parkingFacilityName.text = parkingFacility.name
    binding.parkingFacilityAddress.text = parkingFacility.address
    binding.parkingFacilityAddress.visibleIfMeaningfulText()
    // The caller formats the distance from the facility's position. visibleIfMeaningfulText then
    // sets this view's visibility from the text just assigned.
    binding.parkingFacilityDistanceTo.text =
      callbacks.getFormattedDistanceForLocation(parkingFacility.latLng)
    binding.parkingFacilityDistanceTo.visibleIfMeaningfulText()
    binding.parkingFacilityIcon.setImageDrawable(
      ContextCompat.getDrawable(
        context, PermitCategoryIconSelector.getMapIconResource(parkingFacility.offerType)
      )
    )

    // Capacity must be bound before price and description, because setPriceInfoAndDescription
    // decides the shared container's visibility from all of its children.
    setAvailabilityCapacityInfo(parkingFacility)
    setPriceInfoAndDescription(parkingFacility)
    setProducts(parkingFacility)
    // Clears any handicap views left from an earlier bindHCInfoPoint, so only one mode shows at a
    // time.
    hideOrShowHCElements(false)
    hideOrShowParkingFacilityElements(true)
  }


  private fun setAvailabilityCapacityInfo(facility: ParkingFacility) {

    // With no capacity, both label and info are set to null and then hidden below. With
    // availability 12 and capacity 40, the two-number string is used. With availability null and
    // capacity 1, the plural is chosen by capacity, which is also its format argument.
    facility.capacity?.let { capacity ->
      binding.parkingFacilityAvailabilityCapacityLabel.setText(R.string.parking_facility_availabilty_capacity_info_label)
      val availabilityCapacityInfo =
        facility.availability?.let { availability ->
          context.getString(
            R.string.parking_facility_availabilty_capacity_info, availability, capacity
          )
        } ?: context.resources.getQuantityString(
          R.plurals.parking_facility_only_capacity_info, capacity, capacity
        )
      binding.parkingFacilityAvailabilityCapacityInfo.text = availabilityCapacityInfo
    } ?: run {
      binding.parkingFacilityAvailabilityCapacityLabel.text = null
      binding.parkingFacilityAvailabilityCapacityInfo.text = null
    }
    binding.parkingFacilityAvailabilityCapacityLabel.visibleIfMeaningfulText()
    binding.parkingFacilityAvailabilityCapacityInfo.visibleIfMeaningfulText()
  }

  private fun setPriceInfoAndDescription(facility: ParkingFacility) {
    // The shared label shows if either price information or the description is non-empty.
    binding.parkingFacilityInfoLabel.isVisible = !facility.priceInformation.isNullOrEmpty() ||
        !facility.description.isNullOrEmpty()
    binding.parkingFacilityPriceInfo.text = facility.priceInformation
    binding.parkingFacilityPriceInfo.visibleIfMeaningfulText()
    binding.parkingFacilityDescription.text = facility.description
    binding.parkingFacilityDescription.visibleIfMeaningfulText()
    // Runs after every child's visibility is set, so the container hides when none of them shows.
    binding.descriptionAndCapacityContainer.isVisible =
      binding.descriptionAndCapacityContainer.children.any { it.isVisible }
  }

  private fun setProducts(facility: ParkingFacility) {
    val productOffer = facility.productOffer

    // A null offer or an empty product list hides the whole section. The previous adapter stays
    // attached but is not visible.
    if (productOffer == null || productOffer.products.isEmpty()) {
      binding.parkingFacilityProductsContainer.isVisible = false
    } else {
      binding.parkingFacilityProductsContainer.isVisible = true
      binding.parkingFacilityProductsTitle.text = productOffer.title
      // Each bind creates a new layout manager and a new adapter over the current product list.
      binding.parkingFacilityProductsList.layoutManager = LinearLayoutManager(context)
      binding.parkingFacilityProductsList.adapter =
        ParkingFacilityProductsAdapter(productOffer.products, callbacks)
    }

  }

  fun bindHCInfoPoint(hcInfoPoint: MapLayer.Point) {
    // If properties or fields are null, nothing is changed and the view keeps its previous mode
    // and contents.
    hcInfoPoint.properties?.let { properties ->

      properties.fields?.let { fields ->
        binding.handicapFacilityDistanceTo.text =
          callbacks.getFormattedDistanceForLocation(hcInfoPoint.coordinates.toLatLng())
        binding.handicapFacilityDistanceTo.visibleIfMeaningfulText()

        binding.handicapFacilityIcon.setImageDrawable(
          ContextCompat.getDrawable(
            context, R.drawable.ic_handicap_drawer
          )
        )
        binding.handicapFacilityName.text = properties.address?.value
        // The label and info are shown only when the information value is non-null; the caption
        // serves as the label.
        if (properties.information?.value != null) {
          binding.handicapFacilityInfoLabel.text = properties.information.caption
          binding.handicapFacilityInfo.text = properties.information.value
          binding.handicapFacilityInfoLabel.visibility = View.VISIBLE
          binding.handicapFacilityInfo.visibility = View.VISIBLE
        } else {
          binding.handicapFacilityInfoLabel.visibility = View.GONE
          binding.handicapFacilityInfo.visibility = View.GONE
        }

        // A non-null image list shows the grid even when the list is empty. A tap opens the image
        // viewer with the full list and the tapped position.
        if (properties.images != null) {
          binding.handicapFacilityImagesGrid.adapter =
            ParkingFacilityDetailsViewImageAdapter(properties.images, context)
          binding.handicapFacilityImagesGrid.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
              ContextCompat.startActivity(
                context,
                ImageViewerActivity.createLaunchIntent(
                  context, properties.images, position
                ),
                null
              )
            }
          binding.handicapFacilityImagesGrid.visibility = View.VISIBLE
          binding.handicapFacilityImagesSection.visibility = View.VISIBLE
        } else {
          binding.handicapFacilityImagesGrid.visibility = View.GONE
          binding.handicapFacilityImagesSection.visibility = View.GONE
        }

        // Clears earlier rows first, so repeated binds do not pile up fields.
        binding.handicapInfoFieldsContainer.removeAllViews()
        fields.forEach { columbiaDisplayableValue ->
          createInfoFieldTextView(columbiaDisplayableValue)
        }

        // Hidden here because hideOrShowParkingFacilityElements does not cover the products
        // container.
        binding.parkingFacilityProductsContainer.isVisible = false
        hideOrShowHCElements(true)
        hideOrShowParkingFacilityElements(false)
      }
    }
  }

  /**
   * Builds "caption value". The caption and its separating space are black and medium weight; the
   * rest uses the regular face. For caption "Width" (5) and value "3 m", the string is "Width 3 m"
   * (9 chars): span 0..6 is styled as the caption and 6..9 as regular.
   */
  private fun createInfoFieldTextView(value: MapLayer.Point.Properties.ColumbiaDisplayableValue) {
    val fullString = SpannableString("${value.caption} ${value.value}").apply {
      setSpan(
        ForegroundColorSpan(Color.BLACK), 0, value.caption.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      setSpan(
        TypefaceSpan("sans-serif-medium"), 0, value.caption.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      setSpan(
        TypefaceSpan("sans-serif"), value.caption.length + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }

    val textView = TextView(binding.root.context)
    // getDimension already returns pixels, so the PX unit keeps the size from being scaled twice.
    textView.setTextSize(
      TypedValue.COMPLEX_UNIT_PX,
      textView.resources.getDimension(R.dimen.text_size_small_plus)
    )
    textView.setText(fullString, TextView.BufferType.SPANNABLE)
    binding.handicapInfoFieldsContainer.addView(textView)
  }

  private fun hideOrShowHCElements(visible: Boolean) {
    binding.handicapFacilityHeader.isVisible = visible
    binding.handicapDescriptionContainer.isVisible = visible
    binding.handicapInfoFieldsContainer.isVisible = visible
  }

  private fun hideOrShowParkingFacilityElements(visible: Boolean) {
    binding.parkingFacilityHeader.isVisible = visible
    binding.descriptionAndCapacityContainer.isVisible = visible
  }

  /**
   * Registers a listener that runs once, after the next layout pass, when the content container
   * has been measured. On a 2400 px display the cap is 1584 px: 2000 px of content gets a 1584 px
   * scroll view, and 1000 px of content wraps. The cap uses the whole display height from system
   * resources. The listener removes itself before calling show, so show runs once for each call.
   */
  fun updateBottomSheetHeightAndShow(show: () -> Unit) {

    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // Cap the scrollable content at two thirds of the display height
        val dispHeight = Resources.getSystem().displayMetrics.heightPixels
        val maxHeight = (dispHeight * 0.66).toInt()
        if (binding.parkingFacilityBottomSheetContentContainer.measuredHeight > maxHeight) {
          binding.parkingFacilityBottomSheetScrollView.layoutParams.height = maxHeight
        } else {
          binding.parkingFacilityBottomSheetScrollView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        binding.parkingFacilityBottomSheetScrollView.requestLayout()
        ViewTreeObserverCompat.removeOnGlobalLayoutListener(this@ParkingFacilityDetailsView, this)
        show()
      }
    })
  }
}
