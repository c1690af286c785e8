/*
 * Declares an empty public class with no fields or methods.
 */
package no.evralia.cardboard.utils;

public class ViewCollapser {

}
