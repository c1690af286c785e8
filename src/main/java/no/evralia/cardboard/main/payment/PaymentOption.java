/*
 * Holds one payment option as a serializable value whose identity is its reference id alone.
 * Equality and hashing both use only that id, so two options with the same id but different
 * captions or flags count as equal. hasEditableProperty combines the deletable flag with the note
 * and default-option capabilities to tell whether anything about the option can be changed.
 */
package no.evralia.cardboard.main.payment;

import java.io.Serializable;
import java.util.Date;

import no.evralia.cardboard.main.history.domain.UserNote;

public class PaymentOption implements Serializable {
    /**
     * The only final field, and the sole input to equals and hashCode.
     */
    private final String referenceId;
    public String sourceName;
    public String caption;
    public Date expiryDate;
    public boolean deletable;
    public PaymentOptionCategory category;
    public UserNote userNote;
    public DefaultPaymentOption defaultPaymentOption;

    public PaymentOption(final String referenceId,
                         final String sourceName,
                         final String caption,
                         final Date expiryDate,
                         final boolean deletable,
                         final PaymentOptionCategory category,
                         final UserNote userNote,
                         final DefaultPaymentOption defaultPaymentOption) {
        this.referenceId = referenceId;
        this.sourceName = sourceName;
        this.caption = caption;
        this.expiryDate = expiryDate;
        this.deletable = deletable;
        this.category = category;
        this.userNote = userNote;
        this.defaultPaymentOption = defaultPaymentOption;
    }

    public String getReferenceId() {
        return referenceId;
    }

    /**
     * True if any one of three holds: the option is deletable, a non-null note reports itself
     * editable, or a non-null default option can be set as default; a null note or default option
     * counts as not editable.
     */
    public boolean hasEditableProperty() {
        return (deletable
                || (userNote != null && userNote.getEditable())
                || (defaultPaymentOption != null && defaultPaymentOption.getCanBeSetAsDefault()));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentOption that = (PaymentOption) o;

        // Two options whose ids are both null compare equal.
        return referenceId != null ? referenceId.equals(that.referenceId) : that.referenceId == null;
    }

    @Override
    public int hashCode() {
        return referenceId.hashCode();
    }
}
