/*
 * Terms settings holding the URL of the terms document.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceTerms implements Serializable {

    public String termsUrl;
}
