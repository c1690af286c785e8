package no.evralia.cardboard.databinding;

/**
 * Declares an empty final binding class holding no views or methods.
 */
public final class CardListItemBinding {}
