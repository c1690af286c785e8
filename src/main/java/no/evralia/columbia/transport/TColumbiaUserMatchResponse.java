package no.evralia.columbia.transport;

import java.io.Serializable;

/**
 * Representation of partner and id of matching user.
 */
public class TColumbiaUserMatchResponse extends TColumbiaFormValidationResponse implements Serializable {

    /**
     * Validation errors are inherited, so a failed match may carry field errors.
     */
    public String partnerId;
    public String matchingUserId;

}
