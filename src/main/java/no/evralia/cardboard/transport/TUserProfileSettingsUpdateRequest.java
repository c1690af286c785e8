/*
 * Sends new user settings, held in a field named userProfile.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TUserProfileSettingsUpdateRequest implements Serializable {
    public TUserSettings userProfile;
}
