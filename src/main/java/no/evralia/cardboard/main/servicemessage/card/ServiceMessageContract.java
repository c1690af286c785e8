/*
 * Pairs the card's presenter and view types. The Presenter adds nothing to Lifecycle.ViewModel;
 * the View lists the setters the presenter calls while binding one message, covering title,
 * description, colours, action label and which buttons show.
 */
package no.evralia.cardboard.main.servicemessage.card;

import no.evralia.cardboard.main.charging.active.card.Lifecycle;
import no.evralia.cardboard.main.servicemessage.domain.ServiceMessageType;

public interface ServiceMessageContract {

    interface Presenter extends Lifecycle.ViewModel {
    }

    interface View extends Lifecycle.View {

        void setServiceMessageTitle(String title);

        void setServiceMessageDescription(String description);

        void setBackgroundForMessageType(ServiceMessageType messageType);

        void setTitleTextColor(ServiceMessageType messageType);

        void setSeparatorButtonVisibility(boolean isVisible);

        void setActionButtonText(String actionButtonText);

        void setActionButtonDefaultText();

        void setButtonVisibilities(boolean isCloseButtonVisible, boolean isActionButtonVisible);
    }

}
