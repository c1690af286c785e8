/*
 * Declares an empty final class with no fields, methods or lookups.
 */
package no.evralia.cardboard.databinding;

public final class SoftwareListItemBinding {}
