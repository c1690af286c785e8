/*
 * Fixed set of fifteen color constants, in alphabetical order.
 */
package no.evralia.cardboard.transport;

public enum TColor {

    BEIGE,
    BLACK,
    BLUE,
    BROWN,
    GOLD,
    GRAY,
    GREEN,
    ORANGE,
    PINK,
    RED,
    SILVER,
    TURQUOISE,
    VIOLET,
    WHITE,
    YELLOW
}
