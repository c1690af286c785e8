/*
 * Error message tied to one form field by its name.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class TColumbiaFormValidationError implements Serializable {

    public String fieldName;
    public String errorMessage;

}
