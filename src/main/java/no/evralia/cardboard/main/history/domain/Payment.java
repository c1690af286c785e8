/*
 * Holds a payment's display type and paid date as public mutable, serializable fields.
 */
package no.evralia.cardboard.main.history.domain;

import java.io.Serializable;
import java.util.Date;

public class Payment implements Serializable {

    public String displayType;
    public Date paidDate;
}
