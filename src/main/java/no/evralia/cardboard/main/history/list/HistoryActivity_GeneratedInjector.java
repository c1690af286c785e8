/*
 * Declares the single entry point that injects dependencies into an existing HistoryActivity.
 */
package no.evralia.cardboard.main.history.list;

public interface HistoryActivity_GeneratedInjector {
  void injectHistoryActivity(HistoryActivity activity);
}
