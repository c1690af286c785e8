/*
 * Declares an empty class with no fields or methods.
 */
package no.evralia.cardboard.main;

public class DrawerStore {

}
