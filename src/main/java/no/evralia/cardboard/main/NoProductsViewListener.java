package no.evralia.cardboard.main;

/**
 * Told, as home cards come and go, whether any card is left, which decides whether the home
 * screen shows its "no products" view.
 */
public interface NoProductsViewListener {

    /**
     * added is true while the list holds at least one card.
     */
    void onRemoveNoProducts(boolean added);
}
