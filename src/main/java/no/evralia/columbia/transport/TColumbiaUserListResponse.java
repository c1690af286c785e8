/*
 * Validation response that also lists the ids of the users matching the criteria.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class TColumbiaUserListResponse extends TColumbiaFormValidationResponse implements Serializable {

    public String[] matchingUserIds;

}
