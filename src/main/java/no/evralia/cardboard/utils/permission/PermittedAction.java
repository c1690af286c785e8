/*
 * Single-method callback whose body PermissionGuard.safeExecute runs while guarding against
 * SecurityException.
 */
package no.evralia.cardboard.utils.permission;

public interface PermittedAction {
    void execute();
}
