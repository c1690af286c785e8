/*
 * Names an operator by id and name, with a logo URL string.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TOperator implements Serializable {
    public String id;
    public String name;

    public String logoUrl;
}
