/*
 * Holds one row of the SERVICE_MESSAGES table as a mutable bean. DBServiceMessageDao creates it
 * with the empty constructor and fills every field through the setters when reading a cursor. When
 * binding an insert or update, it reads the fields back through the getters. messageId is the
 * primary key the DAO uses to find, update and delete the row, so it has to be set before the
 * entity is stored.
 */
package no.evralia.cardboard.db;

/**
 * A stored billboard service message.
 */
public class DBServiceMessage {

    /**
     * Primary key. The DAO's hasKey and getKey read only this field, and the table column rejects
     * null.
     */
    private String messageId;
    private String messageTitle;
    private String messageDescription;
    /**
     * Persisted as epoch milliseconds. A null date becomes a NULL column and reads back as null,
     * and messageUpdatedAt works the same way.
     */
    private java.util.Date messageCreatedAt;
    /**
     * Primitive, so it defaults to false and is never null. The DAO stores it as 1 or 0.
     */
    private boolean messageIsPinned;
    private String serviceMessageType;
    private String messageCategory;
    private java.util.Date messageUpdatedAt;
    private String messageActionUrl;
    private String messageActionText;

    public DBServiceMessage() {
    }


    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageDescription() {
        return messageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    public java.util.Date getMessageCreatedAt() {
        return messageCreatedAt;
    }

    public void setMessageCreatedAt(java.util.Date messageCreatedAt) {
        this.messageCreatedAt = messageCreatedAt;
    }

    public boolean getMessageIsPinned() {
        return messageIsPinned;
    }

    public void setMessageIsPinned(boolean messageIsPinned) {
        this.messageIsPinned = messageIsPinned;
    }

    public String getServiceMessageType() {
        return serviceMessageType;
    }

    public void setServiceMessageType(String serviceMessageType) {
        this.serviceMessageType = serviceMessageType;
    }

    public String getMessageCategory() {
        return messageCategory;
    }

    public void setMessageCategory(String messageCategory) {
        this.messageCategory = messageCategory;
    }

    public java.util.Date getMessageUpdatedAt() {
        return messageUpdatedAt;
    }

    public void setMessageUpdatedAt(java.util.Date messageUpdatedAt) {
        this.messageUpdatedAt = messageUpdatedAt;
    }

    public String getMessageActionUrl() {
        return messageActionUrl;
    }

    public void setMessageActionUrl(String messageActionUrl) {
        this.messageActionUrl = messageActionUrl;
    }

    public String getMessageActionText() {
        return messageActionText;
    }

    public void setMessageActionText(String messageActionText) {
        this.messageActionText = messageActionText;
    }
}
