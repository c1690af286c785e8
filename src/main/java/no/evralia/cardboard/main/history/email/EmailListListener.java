package no.evralia.cardboard.main.history.email;

/**
 * Receives the URL of the email content the user tapped.
 */
public interface EmailListListener {
    void onEmailContentClicked(final String url);
}
