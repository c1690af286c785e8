/*
 * A single callback that asks the implementer to update how its toolbar behaves.
 */
package no.evralia.cardboard.main;

public interface ToolbarCallback {
    void updateToolbarBehaviour();
}
