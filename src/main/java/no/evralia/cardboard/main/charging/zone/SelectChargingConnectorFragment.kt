/*
 * Shows the connectors of one charging zone: the zone name, an optional parking price line and a
 * RecyclerView backed by ChargingConnectorListAdapter. The zone item comes in through the
 * constructor, so every read of selectedItem is null-safe. Connector taps return through
 * onConnectorItemClicked and are forwarded to the hosting activity.
 */
package no.evralia.cardboard.main.charging.zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import no.evralia.cardboard.databinding.SelectChargingZoneConnectorBinding
import no.evralia.cardboard.main.charging.domain.Connector
import no.evralia.cardboard.main.charging.view.list.ChargingConnectorListAdapter
import no.evralia.cardboard.main.charging.view.list.ChargingZoneListItem
import no.evralia.parko.fredrikstad.R

class SelectChargingConnectorFragment(private val selectedItem: ChargingZoneListItem?) : Fragment(), OnConnectorSelectedCallback {

    /**
     * This is the no-argument constructor the framework uses when it re-creates the fragment. In
     * that case selectedItem is null, and the name view is given null text.
     */
    constructor() : this(null)

    private lateinit var binding: SelectChargingZoneConnectorBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SelectChargingZoneConnectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.locationName.text = selectedItem?.chargingZone?.name
        // The price explanation is set only for non-empty parking price information; otherwise
        // locationDetails keeps the text from the layout.
        if (selectedItem?.chargingZone?.parkingPriceInformation.isNullOrEmpty().not()) {
            binding.locationDetails.text = getString(R.string.start_charging_parking_price_explanation, selectedItem?.chargingZone?.parkingPriceInformation)
        }
        setListAdapter()
    }

    private fun setListAdapter() {
        binding.chargingLocationsRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter gets the zone, which may be null, and this fragment as the selection
        // callback.
        val adapter = ChargingConnectorListAdapter(selectedItem?.chargingZone, this)
        binding.chargingLocationsRecyclerView.adapter = adapter
    }

    /**
     * The cast assumes the fragment is hosted by SelectChargingZoneActivity; any other host throws
     * ClassCastException here.
     */
    override fun onConnectorItemClicked(item: Connector) {
        (activity as SelectChargingZoneActivity).connectorSelected(item)
    }
}
