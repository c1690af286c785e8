/*
 * Holds one price part, PRODUCT or ADDON, whose boxed vat, vatAmount and price may be null.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TFeeComponent implements Serializable {
    public TFeeComponentType type;
    public String name;
    public Integer vat;
    public Double vatAmount;
    public Double price;
}
