/*
 * Lists a fixed set of permit page elements, each row showing a title, a subtitle that
 * visibleIfMeaningfulText may hide, and an icon chosen from the element's category. The list is
 * given at construction and never changes, so positions index it directly. Only elements with a
 * path get a click listener, which hands the element to the bottom sheet callback.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.databinding.ParkingFacilityProductElementBinding
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityBottomSheetCallback
import no.evralia.cardboard.permit.domain.PermitPageElement
import no.evralia.cardboard.utils.PermitCategoryIconSelector
import no.evralia.cardboard.utils.visibleIfMeaningfulText

class ParkingFacilityProductsAdapter(private val products: List<PermitPageElement>, private val callback: ParkingFacilityBottomSheetCallback) :
    RecyclerView.Adapter<ParkingFacilityProductsAdapter.ParkingFacilityProductViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParkingFacilityProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ParkingFacilityProductViewHolder(ParkingFacilityProductElementBinding.inflate(inflater, parent, false))
    }

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ParkingFacilityProductViewHolder, position: Int) {
        holder.bindProduct(products[position], callback)
    }


    class ParkingFacilityProductViewHolder(private val itemBinding: ParkingFacilityProductElementBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bindProduct(product: PermitPageElement, callback: ParkingFacilityBottomSheetCallback) {
            itemBinding.productTitle.text = product.title
            itemBinding.productSubtitle.text = product.subtitle
            itemBinding.productSubtitle.visibleIfMeaningfulText()

            itemBinding.productIcon.setImageDrawable(PermitCategoryIconSelector.getListIconDrawable(product.category, itemBinding.root.context))
            // Passing null when the element has no path clears any listener a recycled row kept
            // from an earlier element, so tapping does nothing.
            itemBinding.root.setOnClickListener(product.path?.let { View.OnClickListener { callback.onElementClicked(product) } })
        }
    }
}
