/*
 * Carries an app id and app token pair as two public strings.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TEstimoteConfiguration implements Serializable {
    public String appId;
    public String appToken;
}
