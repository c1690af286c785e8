/*
 * Lists the connectors of one charging zone in a RecyclerView, with one ConnectorItemLayout per
 * connector. Each connector goes to its ConnectorViewHolder together with the shared selection
 * callback. A null zone or a null connector list yields zero items.
 */
package no.evralia.cardboard.main.charging.view.list

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.main.charging.domain.ChargingZone
import no.evralia.cardboard.main.charging.domain.Connector
import no.evralia.cardboard.main.charging.zone.OnConnectorSelectedCallback

class ChargingConnectorListAdapter(
        private val chargingZone: ChargingZone?,
        private val connectorClickedCallback: OnConnectorSelectedCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = ConnectorItemLayout(viewGroup.context)
        return ConnectorViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return if (chargingZone != null && chargingZone.connectors != null) chargingZone.connectors!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val connector: Connector? = if (chargingZone != null && chargingZone.connectors != null)
            chargingZone.connectors!![position]
        else
            null
        // Changes the shared Connector object itself before binding, so the bound connector
        // carries its zone's name and id. A null zone writes nulls into both fields.
        connector?.facilityName = chargingZone?.name
        connector?.chargingZoneId = chargingZone?.id
        // The unchecked cast holds because onCreateViewHolder only creates ConnectorViewHolder.
        val connectorViewHolder = holder as ConnectorViewHolder
        connector?.let { connectorViewHolder.bind(it, connectorClickedCallback) }
    }
}
