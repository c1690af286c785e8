package no.evralia.columbia.transport;

import java.io.Serializable;

/**
 * Possible forms for selecting a user.
 */
public class TColumbiaUserSelectionCriteriaFormResponse extends TBaseResponse implements Serializable {

    /**
     * Each form is one way of picking a user.
     */
    public TColumbiaForm[] formList;

}
