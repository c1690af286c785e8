/*
 * Supplies fixed locales: currentLocale goes through the singleton and always returns a new nb-NO
 * locale, and finnishLocale returns a new fi-FI locale.
 */
package no.evralia.cardboard.utils;

import java.util.Locale;

public final class BuildConfigLocaleUtil {
  public static final BuildConfigLocaleUtil INSTANCE = new BuildConfigLocaleUtil();

  private BuildConfigLocaleUtil() {
  }

  public static final Locale currentLocale() {
    return INSTANCE.norwegianLocale();
  }

  private final Locale norwegianLocale() {
    return new Locale("nb", "NO");
  }

  public static final Locale finnishLocale() {
    return new Locale("fi", "FI");
  }
}
