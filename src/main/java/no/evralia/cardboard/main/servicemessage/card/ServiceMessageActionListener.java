/*
 * Callbacks the card's presenter fires, passing its bound message, when the action or close button
 * is tapped.
 */
package no.evralia.cardboard.main.servicemessage.card;

import no.evralia.cardboard.main.servicemessage.domain.ServiceMessage;

public interface ServiceMessageActionListener {

    void executeServiceMessageAction(ServiceMessage serviceMessage);

    void removeServiceMessageCard(ServiceMessage serviceCardMessage);
}
