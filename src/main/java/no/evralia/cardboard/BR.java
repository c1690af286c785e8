package no.evralia.cardboard;

/**
 * Empty binding class with no members.
 */
@SuppressWarnings("unused")
public class BR {}
