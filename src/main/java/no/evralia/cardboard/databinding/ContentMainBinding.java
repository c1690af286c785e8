/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package no.evralia.cardboard.databinding;

public final class ContentMainBinding {}
