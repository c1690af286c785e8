/*
 * Card payment agreement settings: the agreement's URL and its title.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceCCPay implements Serializable {

    public String agreementUrl;
    public String agreementTitle;
}
