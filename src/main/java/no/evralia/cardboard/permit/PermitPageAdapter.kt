/*
 * Connects the permit page view model to a RecyclerView. Each row inflates one data-binding layout
 * and gets the whole view model plus its own position, so the layout asks the view model for that
 * row's content. The item count is read again from the view model's visible elements each time it
 * is needed.
 */
package no.evralia.cardboard.permit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import no.evralia.cardboard.BR
import no.evralia.cardboard.R

class PermitPageAdapter(private val viewModel: PermitPageViewModel) : RecyclerView.Adapter<PermitPageAdapter.PermitPageElementViewHolder>() {
    class PermitPageElementViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindProduct(viewModel: PermitPageViewModel, position: Int) {
            binding.setVariable(BR.viewModel, viewModel)
            binding.setVariable(BR.position, position)
            binding.executePendingBindings()
        }
    }

    override fun onBindViewHolder(holder: PermitPageElementViewHolder, position: Int) {
        holder.bindProduct(viewModel, position)
    }

    /**
     * viewType is the layout resource id from getItemViewType, so it goes straight to inflate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermitPageElementViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        )
        return PermitPageElementViewHolder(binding)
    }

    override fun getItemCount(): Int = viewModel.allVisibleElementsFromCurrentPage().size

    /**
     * Redraws the new row and, when there was one, the previously selected row so it loses its
     * selected look.
     */
    fun setElementSelected(position: Int, previousPosition: Int?) {
        notifyItemChanged(position)
        previousPosition?.let { notifyItemChanged(it) }
    }

    override fun getItemViewType(position: Int) = R.layout.permit_page_element
}
