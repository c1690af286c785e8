/*
 * Sends user profile changes as an array of form field values.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TUserProfileUpdateRequest implements Serializable {
    public TFormFieldValue[] fields;
}
