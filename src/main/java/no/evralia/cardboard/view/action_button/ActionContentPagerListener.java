/*
 * Callback telling the listener whether to show the more-actions button.
 */
package no.evralia.cardboard.view.action_button;

public interface ActionContentPagerListener {

    void configureMoreActionsButton(boolean show);
}
