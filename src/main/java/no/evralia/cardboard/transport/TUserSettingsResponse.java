/*
 * Returns user settings, in a field named userProfile, with base fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TUserSettingsResponse extends TBaseResponse implements Serializable {
    public TUserSettings userProfile;
}
