/*
 * Declares the single entry point that injects dependencies into an existing
 * HistoryDetailsActivity.
 */
package no.evralia.cardboard.main.history.details;

public interface HistoryDetailsActivity_GeneratedInjector {
  void injectHistoryDetailsActivity(HistoryDetailsActivity activity);
}
