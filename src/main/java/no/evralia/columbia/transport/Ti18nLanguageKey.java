/*
 * Metadata for a message key: its id, module, description and section, plus creation and deletion
 * timestamps stored as strings.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class Ti18nLanguageKey implements Serializable {

    public String id;
    public String module;
    public String description;
    public int section;
    public String createdAt;
    public String deletedAt;

}
