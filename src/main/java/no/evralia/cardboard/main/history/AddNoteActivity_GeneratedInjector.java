/*
 * Declares the hook through which an AddNoteActivity receives its dependencies.
 */
package no.evralia.cardboard.main.history;

public interface AddNoteActivity_GeneratedInjector {
    void injectAddNoteActivity(AddNoteActivity addNoteActivity);
}
