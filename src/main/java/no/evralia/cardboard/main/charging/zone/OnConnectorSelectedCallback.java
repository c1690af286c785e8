/*
 * Single-method callback that reports a clicked Connector to its implementer.
 */
package no.evralia.cardboard.main.charging.zone;

import no.evralia.cardboard.main.charging.domain.Connector;

public interface OnConnectorSelectedCallback {
    void onConnectorItemClicked(Connector connector);
}
