/*
 * Returns products both as shops and as top-level product groups; shops also nest their own
 * groups.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPermitProductListResponse extends TBaseResponse implements Serializable {
    public TPermitShop[] shops;
    public TPermitProductGroup[] productGroups;
}
