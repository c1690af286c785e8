package no.evralia.cardboard.main.history.email;

/**
 * Receives the email address the user tapped.
 */
public interface EmailListListener {
    void onEmailContentClicked(final String email);
}
