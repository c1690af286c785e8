/*
 * An empty View marker, and a ViewModel that is told when its view starts and detaches.
 */
package no.evralia.cardboard.main.charging.active.card;

public interface Lifecycle {
    interface View {
    }

    interface ViewModel {
        void onViewStart();

        void onViewDetached();
    }

}
