/*
 * Returns the user profile as form fields alongside base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TUserProfileResponse extends TBaseResponse implements Serializable {
    public TFormField[] fields;
}
