/*
 * Wraps a ConnectorItemLayout as a RecyclerView row; bind fills it from a Connector and reports
 * taps on that connector to the callback.
 */
package no.evralia.cardboard.main.charging.view.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.main.charging.domain.Connector
import no.evralia.cardboard.main.charging.zone.OnConnectorSelectedCallback

class ConnectorViewHolder constructor(private val itemLayout: ConnectorItemLayout) : RecyclerView.ViewHolder(itemLayout) {

    fun bind(item: Connector, clickListener: OnConnectorSelectedCallback) {
        itemLayout.bindConnector(item)
        // A new listener is set on each bind, so a recycled row reports its current connector.
        itemLayout.setConnectorClickListener(View.OnClickListener {
            clickListener.onConnectorItemClicked(item)
        })
    }
}
