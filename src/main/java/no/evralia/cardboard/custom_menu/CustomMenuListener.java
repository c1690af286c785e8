/*
 * Empty interface that declares no methods.
 */
package no.evralia.cardboard.custom_menu;

public interface CustomMenuListener {
}
