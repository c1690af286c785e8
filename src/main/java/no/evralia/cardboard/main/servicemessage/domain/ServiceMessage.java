/*
 * Holds one service message with mutable public fields, filled by the marshaller and the database
 * store. Equality is based on the id plus a timestamp.
 */
package no.evralia.cardboard.main.servicemessage.domain;

import java.io.Serializable;
import java.util.Date;

public class ServiceMessage implements Serializable {

    public String messageId;
    public ServiceMessageType serviceMessageType;
    public String messageTitle;
    public String messageDescription;
    public String messageCategory;
    public Date messageCreatedAt;
    public boolean messageIsPinned;
    public String messageActionText;
    public String messageActionUrl;
    public Date messageUpdatedAt;

    public ServiceMessage(String messageId, String title, String description, Date dateCreated, boolean isPinned) {
        this.messageId = messageId;
        this.messageTitle = title;
        this.messageDescription = description;
        this.messageCreatedAt = dateCreated;
        this.messageIsPinned = isPinned;

    }

    /**
     * Equal only when both ids are non-null and match, and then either both update times are
     * non-null and equal, or both are null and both creation times are non-null and equal. For
     * example, the same id with one update time set and the other null compares unequal. Messages
     * with null ids equal only themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceMessage that = (ServiceMessage) o;

        if (messageId != null && that.messageId != null && messageId.equals(that.messageId)) {
            if (messageUpdatedAt != null && that.messageUpdatedAt != null && messageUpdatedAt.equals(that.messageUpdatedAt)) {
                return true;
            } else if (messageUpdatedAt == null && that.messageUpdatedAt == null && messageCreatedAt != null && that.messageCreatedAt != null && messageCreatedAt.equals(that.messageCreatedAt)) {
                return true;
            }
        }

        return false;
    }
}
