/*
 * Card configuration wrapping one service message; equality and hash code follow the message
 * alone, and two null messages count as equal.
 */
package no.evralia.cardboard.main.home.config.servicemessage;

import no.evralia.cardboard.main.home.config.CardViewListConfig;
import no.evralia.cardboard.main.servicemessage.domain.ServiceMessage;

public class ServiceMessageCardConfig extends CardViewListConfig {
    /**
     * Public and mutable, so reassigning it changes the config's hash code and equality.
     */
    public ServiceMessage serviceMessage;

    public ServiceMessageCardConfig(ServiceMessage serviceMessage) {
        this.serviceMessage = serviceMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceMessageCardConfig that = (ServiceMessageCardConfig) o;

        return serviceMessage != null ? serviceMessage.equals(that.serviceMessage) : that.serviceMessage == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null message so it stays consistent with equals.
        return serviceMessage != null ? serviceMessage.hashCode() : 0;
    }
}
