/*
 * Lists the point types a map layer can hold, and HC is the only value.
 */
package no.evralia.cardboard.transport;

public enum TMapLayerPointType {
    HC
}
