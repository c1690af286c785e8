package no.evralia.cardboard.transport;

/**
 * Where an unlock action may be triggered.
 */
public enum TUnlockActionMode {
    ANYWHERE,           // Unlock from anywhere
    POSITION_BASED,     // Must be pressed very close to the unit
}
