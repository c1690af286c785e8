/*
 * Serializable message record holding an id, a category, a TJumbotronMessageType, the subject and
 * text, an action label and URL, string timestamps and a pinned flag.
 */
package no.evralia.jumbotron.transport;

import java.io.Serializable;

public class TJumbotronMessage implements Serializable {
    public String id;
    public String category;
    public TJumbotronMessageType type;
    public String subject;
    public String text;
    public String actionText;
    public String actionUrl;
    public String updatedAt;
    public String createdAt;
    public boolean pinned;
}
