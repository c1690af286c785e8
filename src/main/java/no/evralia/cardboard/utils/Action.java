/*
 * Callback holding one piece of work that another object runs later.
 */
package no.evralia.cardboard.utils;

public interface Action {
    void execute();
}
