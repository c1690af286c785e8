/*
 * Turns one ServiceMessage into display calls on its view and forwards button taps, with the bound
 * message, to an action listener. The view and the listener are both held through WeakReference,
 * so the presenter does not keep them alive. setServiceMessage writes every displayed property
 * each time, so rebinding replaces the whole card state.
 */
package no.evralia.cardboard.main.servicemessage.card;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

import no.evralia.cardboard.main.servicemessage.domain.ServiceMessage;

public class ServiceMessagePresenter implements ServiceMessageContract.Presenter {

    private final WeakReference weakActivity;
    private WeakReference weakRemoveListener;
    private ServiceMessage serviceMessage;

    public ServiceMessagePresenter(ServiceMessageContract.View activity) {
        weakActivity = new WeakReference(activity);
    }

    /**
     * Expects a non-null message; its fields are read without checks.
     */
    public void setServiceMessage(ServiceMessage serviceMessage){
        this.serviceMessage = serviceMessage;

        Boolean messageActionUrlExists = !TextUtils.isEmpty(serviceMessage.messageActionUrl);
        if(messageActionUrlExists) {
            // A pinned message hides the close button, while the action button shows whenever the
            // URL is non-empty; example: pinned with a URL gives close hidden, action visible.
            getActivity().setButtonVisibilities(!serviceMessage.messageIsPinned, true);

            Boolean messageActionTextExists = !TextUtils.isEmpty(serviceMessage.messageActionText);
            if(messageActionTextExists){
                getActivity().setActionButtonText(serviceMessage.messageActionText);
            }
            else{
                // A non-empty URL with empty text falls back to the view's default label.
                getActivity().setActionButtonDefaultText();
            }
        }
        else{
            getActivity().setButtonVisibilities(!serviceMessage.messageIsPinned, false);
        }

        // Uses a null check rather than isEmpty, so an empty URL string still counts; unpinned
        // messages always qualify.
        Boolean shouldHaveSeparatorButton = serviceMessage.messageActionUrl != null || !serviceMessage.messageIsPinned;
        getActivity().setSeparatorButtonVisibility(shouldHaveSeparatorButton);
        getActivity().setBackgroundForMessageType(serviceMessage.serviceMessageType);
        getActivity().setTitleTextColor(serviceMessage.serviceMessageType);
        getActivity().setServiceMessageTitle(serviceMessage.messageTitle);
        getActivity().setServiceMessageDescription(serviceMessage.messageDescription);
    }

    public void executeServiceMessageAction() {
        // The listener must be set before any tap; once it has been garbage collected, a tap does
        // nothing.
        if(weakRemoveListener.get() != null){
            ((ServiceMessageActionListener)weakRemoveListener.get()).executeServiceMessageAction(serviceMessage);
        }
    }

    public void removeServiceMessageCard(){
        if(weakRemoveListener.get() != null){
            ((ServiceMessageActionListener)weakRemoveListener.get()).removeServiceMessageCard(serviceMessage);
        }
    }

    private ServiceMessageContract.View getActivity() {
        return (ServiceMessageContract.View) weakActivity.get();
    }

    public void setServiceMessageActionListener(ServiceMessageActionListener listener) {
        weakRemoveListener = new WeakReference(listener);
    }

    /**
     * Nothing to start: the card only shows what setServiceMessage gave it.
     */
    @Override
    public void onViewStart() {
    }

    /**
     * Nothing to release: the view and the listener are held weakly.
     */
    @Override
    public void onViewDetached() {
    }
}
