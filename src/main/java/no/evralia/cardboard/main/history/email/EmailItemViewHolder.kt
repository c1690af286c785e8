/*
 * Shows one email address in a list row and passes that address to the listener when the row is
 * tapped.
 */
package no.evralia.cardboard.main.history.email

import androidx.recyclerview.widget.RecyclerView
import no.evralia.cardboard.databinding.EmailItemBinding

class EmailItemViewHolder(private val itemBinding: EmailItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

    fun bind(email: String, clickListener: EmailListListener) {
        itemBinding.email.text = email
        itemBinding.root.setOnClickListener { clickListener.onEmailContentClicked(email) }
    }
}
