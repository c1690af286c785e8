/*
 * A LinearLayout that inflates the connector list item into itself and fills it from one
 * Connector. The title is the connector id, the subtitle is the type plus an optional tariff, and
 * the status text and icon come from resource ids that ConnectorStatusHelper picks for the
 * connector status. A caller binds a connector and then attaches the click listener to the content
 * root.
 */
package no.evralia.cardboard.main.charging.view.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import no.evralia.cardboard.databinding.ConnectorListItemBinding
import no.evralia.cardboard.main.charging.domain.Connector
import no.evralia.cardboard.utils.ConnectorStatusHelper

class ConnectorItemLayout constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the item views become children of this layout itself.
     */
    private val binding: ConnectorListItemBinding = ConnectorListItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindConnector(connector: Connector) {
        binding.connectorListItemTitle.text = connector.id
        binding.connectorListItemSubtitle.text = getStringForTypeAndPrice(connector)
        binding.connectorStatusText.text = getStringForConnectorStatus(connector)
        binding.connectorIcon.setImageDrawable(getDrawableForConnectorStatus(connector))
    }

    fun setConnectorClickListener(clickListener: View.OnClickListener) {
        binding.connectorListItemContentRoot.setOnClickListener(clickListener)
    }

    private fun getStringForTypeAndPrice(connector: Connector): String {
        var text = connector.type
        // The tariff is appended only when it is neither null nor empty. For example, type "CCS"
        // with tariff "5 kr" gives "CCS: 5 kr", and an empty tariff gives just "CCS".
        if (!connector.tariffDefinition.isNullOrEmpty()) { text += ": " + connector.tariffDefinition }
        return text
    }

    private fun getStringForConnectorStatus(connector: Connector): String {
        val stringResourceForStatus = ConnectorStatusHelper.getStringResourceForStatus(connector.connectorStatus)
        return context.getString(stringResourceForStatus)
    }

    private fun getDrawableForConnectorStatus(connector: Connector): Drawable? {
        val drawableResourceForStatus = ConnectorStatusHelper.getDrawableResourceForStatus(connector.connectorStatus)
        // getDrawable may return null, and setImageDrawable then clears the icon.
        return ContextCompat.getDrawable(context, drawableResourceForStatus)
    }
}
