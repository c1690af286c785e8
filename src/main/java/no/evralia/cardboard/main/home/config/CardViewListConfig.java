/*
 * Base type for home card configurations; isStatic returns false unless a subclass overrides it.
 */
package no.evralia.cardboard.main.home.config;

public class CardViewListConfig {
    public boolean isStatic(){
        return false;
    }
}
