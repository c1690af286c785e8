/*
 * Shows a list of waitlist reservations in a RecyclerView, with one WaitlistReservationCardView
 * row per reservation. setReservationList swaps the backing list. Each bind hands the row its
 * reservation together with the single action listener given to the adapter, so taps on every row
 * reach the same handler.
 */
package no.evralia.cardboard.waitlist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.evralia.cardboard.R
import no.evralia.cardboard.waitlist.domain.Reservation

class ReservationsAdapter(private val waitlistReservationActionListener: WaitlistReservationActionListener) :
    RecyclerView.Adapter<ReservationsAdapter.ReservationsViewHolder>() {

    private var reservationsList: List<Reservation> = emptyList()

    fun setReservationList(list: List<Reservation>) {
        // The list reference is stored as given, and notifyDataSetChanged then rebinds every
        // visible row, since no per-item difference is computed.
        this.reservationsList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationsViewHolder {
        return ReservationsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.waitlist_reservation_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ReservationsViewHolder, position: Int) {
        holder.reservationsItemView.bind(
            reservationsList[position], waitlistReservationActionListener
        )
    }

    override fun getItemCount(): Int {
        return reservationsList.size
    }

    class ReservationsViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The id is looked up through the R class of the no.evralia.parko.fredrikstad package,
         * not the adapter's own R.
         */
        val reservationsItemView: WaitlistReservationCardView =
            view.findViewById(no.evralia.parko.fredrikstad.R.id.waitlistReservationItem)
    }
}
