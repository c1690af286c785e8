/*
 * Feeds a fixed list of addresses to a RecyclerView, one EmailItemViewHolder per row, with every
 * row sharing the same click listener.
 */
package no.evralia.cardboard.main.history.email

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.evralia.cardboard.databinding.EmailItemBinding

class EmailListAdapter(private val emailClickListener: EmailListListener, private val emails: List<String>) : RecyclerView.Adapter<EmailItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmailItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = EmailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EmailItemViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: EmailItemViewHolder, position: Int) {
        // The position indexes straight into emails, which is valid because getItemCount reports
        // that same list's size.
        viewHolder.bind(emails[position], emailClickListener)
    }

    override fun getItemCount(): Int {
        return emails.size
    }
}
