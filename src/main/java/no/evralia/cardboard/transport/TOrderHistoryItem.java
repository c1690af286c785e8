/*
 * Holds one order in history, with note and userNote kept apart and times as strings rather than
 * longs. Price and vat are boxed and may be null, and feeComponents gives the breakdown.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TOrderHistoryItem implements Serializable {
    public String id;
    public String name;
    public String description;
    public String note;
    public TUserNote userNote;
    public String startTime;
    public String endTime;
    public String aquiredAt;
    public TPayment payment;
    public Double price;
    public Double vat;
    public String paymentStatus;
    public TFeeComponent[] feeComponents;
    public TPermitCategory permitCategory;
}
