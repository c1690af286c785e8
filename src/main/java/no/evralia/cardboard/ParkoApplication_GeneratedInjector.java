package no.evralia.cardboard;

/**
 * Injection entry point for the application, called by Hilt_ParkoApplication.onCreate.
 */
public interface ParkoApplication_GeneratedInjector {
  /**
   * Receives the application itself, before its own onCreate setup runs.
   */
  void injectParkoApplication(ParkoApplication parkoApplication);
}
