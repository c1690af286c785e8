/*
 * Runs a PermittedAction and turns any SecurityException it throws into an IllegalStateException,
 * so a skipped permission check shows up as a state error.
 */
package no.evralia.cardboard.utils.permission;

public class PermissionGuard {

    public static void safeExecute(PermittedAction action) {
        try {
            action.execute();
        } catch (SecurityException e) {
            throw new IllegalStateException("This code should not have been executed without " +
                    "checking for permissions first.");
        }
    }
}
