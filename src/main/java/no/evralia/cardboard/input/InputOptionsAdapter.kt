/*
 * Feeds a RecyclerView one row per InputFieldOption, in list order. Each row shows the option's
 * text, and a tap sends that option to the listener.
 */
package no.evralia.cardboard.input

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.evralia.cardboard.databinding.InputOptionItemBinding
import no.evralia.cardboard.input.field.InputFieldOption

class InputOptionsAdapter(
    private val inputFieldOptions: List<InputFieldOption>,
    private val listener: InputOptionListener) : RecyclerView.Adapter<InputOptionsAdapter.InputOptionViewHolder>() {


    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InputOptionViewHolder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        return InputOptionViewHolder(
            InputOptionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return inputFieldOptions.size
    }

    public override fun onBindViewHolder(holder: InputOptionViewHolder, position: Int) {
        val inputFieldOption = inputFieldOptions.get(position)
        holder.bindOption(inputFieldOption, listener)
    }

    class InputOptionViewHolder(private val itemBinding: InputOptionItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bindOption(inputFieldOption: InputFieldOption, listener: InputOptionListener) {
            itemBinding.optionItemTitle.setText(inputFieldOption.text)
            // Every bind sets a new click listener, so a recycled row always reports the option it
            // now shows.
            itemBinding.optionItemRoot.setOnClickListener { view -> listener.onOptionClicked(inputFieldOption) }
        }
    }
}
