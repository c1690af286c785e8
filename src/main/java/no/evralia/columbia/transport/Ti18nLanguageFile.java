/*
 * Messages grouped under the locale they belong to.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class Ti18nLanguageFile implements Serializable {

    public Ti18nLocale locale;
    public Ti18nMessage[] messages;

}
