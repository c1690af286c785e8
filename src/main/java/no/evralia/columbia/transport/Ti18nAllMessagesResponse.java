/*
 * Base response holding the language keys together with the message files for each locale.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class Ti18nAllMessagesResponse extends TBaseResponse implements Serializable {

    public Ti18nLanguageKey[] keys;
    public Ti18nLanguageFile[] files;

}
