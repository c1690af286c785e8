/*
 * Enumerates the three action button kinds: start parking, start charging and product shop.
 */
package no.evralia.cardboard.main.home.config;

public enum ActionButtonType {
    START_PARKING,
    START_CHARGING,
    PRODUCT_SHOP
}
