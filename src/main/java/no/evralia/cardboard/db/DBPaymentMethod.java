/*
 * Holds the details of one payment method, including its category, as a plain Serializable object
 * with a getter and setter for each of six fields. It can be built empty and filled through
 * setters, or filled at once through the all-fields constructor.
 */
package no.evralia.cardboard.db;

import java.io.Serializable;

import no.evralia.cardboard.main.payment.PaymentOptionCategory;

public class DBPaymentMethod implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it makes instances serialized under
     * the old number fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String paymentMethodId;
    private String paymentMethodName;
    private String sourceName;
    private String agreementUrl;
    private PaymentOptionCategory category;
    /**
     * A wrapper Boolean, so it can be null as well as true or false; callers that unbox it must
     * check for null.
     */
    private Boolean allowMultiple;

    public DBPaymentMethod() {
    }

    /**
     * Takes values in the same order as the fields; none are checked, so any of them may be left
     * null.
     */
    public DBPaymentMethod(String paymentMethodId, String paymentMethodName, String sourceName, String agreementUrl,
                           PaymentOptionCategory category, Boolean allowMultiple) {
        this.paymentMethodId = paymentMethodId;
        this.paymentMethodName = paymentMethodName;
        this.sourceName = sourceName;
        this.agreementUrl = agreementUrl;
        this.category = category;
        this.allowMultiple = allowMultiple;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public PaymentOptionCategory getCategory() {
        return category;
    }

    public void setCategory(PaymentOptionCategory category) {
        this.category = category;
    }

    public Boolean getAllowMultiple() {
        return allowMultiple;
    }

    public void setAllowMultiple(Boolean allowMultiple) {
        this.allowMultiple = allowMultiple;
    }

}
