/*
 * Base response extended with per-field validation errors, which the user list response builds on.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class TColumbiaFormValidationResponse extends TBaseResponse implements Serializable {

    public TColumbiaFormValidationError[] validationErrors;

}
