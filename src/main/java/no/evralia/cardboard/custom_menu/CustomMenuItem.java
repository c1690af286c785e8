package no.evralia.cardboard.custom_menu;

import java.io.Serializable;

/**
 * One link of the custom menu: the text shown in the drawer and the URL it opens.
 */
public class CustomMenuItem implements Serializable {

    /**
     * Both fields are Strings, so serialization needs no custom handling.
     */
    private final String text;
    private final String url;

    /**
     * Values are kept as given, with no null or URL check.
     */
    public CustomMenuItem(final String text, final String url) {
        this.text = text;
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
