package no.evralia.cardboard;

@SuppressWarnings("ALL")
public final class BuildConfig {
    public static final String TERMS_AND_CONDITIONS_LINK = null;
}
