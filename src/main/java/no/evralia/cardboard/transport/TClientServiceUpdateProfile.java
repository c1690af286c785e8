/*
 * Profile update settings listing the form fields to show.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceUpdateProfile implements Serializable {

    public TFormField[] fields;
}
