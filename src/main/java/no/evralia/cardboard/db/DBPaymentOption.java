/*
 * Serializable value object for one stored payment option. It holds a reference id, source name,
 * caption, optional expiry date, category, user note and three optional flags. It has a
 * no-argument constructor, an all-field constructor and a getter and setter for each field.
 * DBPaymentOptionDao builds it from a table row through the all-field constructor and reads it
 * through the getters when binding a row.
 */
package no.evralia.cardboard.db;

import java.io.Serializable;
import java.util.Date;

import no.evralia.cardboard.main.history.domain.UserNote;
import no.evralia.cardboard.main.payment.PaymentOptionCategory;

public class DBPaymentOption implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String referenceId;
    private String sourceName;
    private String caption;
    private Date expiryDate;
    /**
     * Boolean objects rather than primitives, so an absent value stays null and is not confused
     * with false; the DAO keeps that by storing NULL.
     */
    private Boolean deletable;
    private PaymentOptionCategory category;
    /**
     * Java serialization of this object also writes userNote, so its runtime type must be
     * serializable or writing throws NotSerializableException.
     */
    private UserNote userNote;
    private Boolean isDefault;
    private Boolean canBeSetAsDefault;

    public DBPaymentOption() {
    }

    /**
     * Parameter order matches the column order in which DBPaymentOptionDao.readEntity passes
     * values, so reordering here needs the same change there.
     */
    public DBPaymentOption(String referenceId,
                           String sourceName,
                           String caption,
                           Date expiryDate,
                           Boolean deletable,
                           PaymentOptionCategory category,
                           UserNote userNote,
                           Boolean isDefault,
                           Boolean canBeSetAsDefault) {
        this.referenceId = referenceId;
        this.sourceName = sourceName;
        this.caption = caption;
        this.expiryDate = expiryDate;
        this.deletable = deletable;
        this.category = category;
        this.userNote = userNote;
        this.isDefault = isDefault;
        this.canBeSetAsDefault = canBeSetAsDefault;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Boolean getDeletable() {
        return deletable;
    }

    public void setDeletable(Boolean deletable) {
        this.deletable = deletable;
    }

    public PaymentOptionCategory getCategory() {
        return category;
    }

    public void setCategory(PaymentOptionCategory category) {
        this.category = category;
    }

    public UserNote getUserNote() {
        return userNote;
    }

    public void setUserNote(UserNote userNote) {
        this.userNote = userNote;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Boolean getCanBeSetAsDefault() {
        return canBeSetAsDefault;
    }

    public void setCanBeSetAsDefault(Boolean canBeSetAsDefault) {
        this.canBeSetAsDefault = canBeSetAsDefault;
    }
}
