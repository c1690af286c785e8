package no.evralia.cardboard.main;

/**
 * Declares no methods.
 */
public interface NoProductsViewListener {

}
